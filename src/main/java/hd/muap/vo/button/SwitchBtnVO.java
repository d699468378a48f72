/*
 * Supplies the switch button definition, labelled "切换", with the switch action, no hint message,
 * and operate states 3 and 0.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

public class SwitchBtnVO implements IButtonVO{

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("切换");
        btnVO.setAction(IBillButton.Switch);
        btnVO.setOperateStatus(new int[] { 3, 0 });
        return btnVO;
    }

}
