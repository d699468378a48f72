/*
 * Supplies the pay button definition, labelled "付款", with the pay action, a hint message and
 * operate state 3 as its only state.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

/**
 * 按钮-付款
 * 
 *
 */
public class PayBtnVO implements IButtonVO{
	@Override
	public ButtonDefVO getButtonVO() {
		ButtonDefVO btnVO = new ButtonDefVO();
		btnVO.setBtnName("付款");
		btnVO.setAction(IBillButton.Pay);
		btnVO.setHintMessage("正在付款");
		btnVO.setOperateStatus(new int[] { 3 });
		return btnVO;
	}

}
