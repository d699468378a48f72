/*
 * Supplies the unapprove button definition, labelled "弃审", with the unapprove action, a hint
 * message, and operate state 3 only, as approve has.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

public class UnApproveBtnVO implements IButtonVO{

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("弃审");
        btnVO.setAction(IBillButton.UnApprove);
        btnVO.setHintMessage("弃审数据");       
        btnVO.setOperateStatus(new int[] { 3 });
        return btnVO;
    }

}
