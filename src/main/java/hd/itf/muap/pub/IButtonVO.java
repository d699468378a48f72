/*
 * Lets a component expose the ButtonDefVO that defines its button.
 */
package hd.itf.muap.pub;

import hd.muap.vo.button.ButtonDefVO;

/**
 * 按钮VO接口
 *
 */

public interface IButtonVO {
		
	ButtonDefVO getButtonVO();
}
