/*
 * Supplies the approve button definition, labelled "审批", with the approve action, a hint message
 * and operate state 3 as its only listed state.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

public class ApproveBtnVO implements IButtonVO{

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("审批");
        btnVO.setAction(IBillButton.Approve);
        btnVO.setHintMessage("审批数据");       
        btnVO.setOperateStatus(new int[] { 3 });
        return btnVO;
    }

}
