/*
 * Serializable wrapper around an array of button definitions, null until setBtnVOs runs.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

public class ButtonListVO implements Serializable {
	// 按钮列表
	private ButtonVO[] btnVOs;

	public ButtonVO[] getBtnVOs() {
		return btnVOs;
	}

	public void setBtnVOs(ButtonVO[] btnVOs) {
		this.btnVOs = btnVOs;
	}

	
}
