/*
 * Returns a new definition for the unassign button: unassign action, label "取消分配", a hint message,
 * and operate state 3 as its only state.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

/**
 * 按钮-取消分配
 *
 */
public class UnAssignBtnVO implements IButtonVO {

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("取消分配");
        btnVO.setAction(IBillButton.UnAssign);
        btnVO.setHintMessage("取消分配数据成功");
        btnVO.setOperateStatus(new int[] { 3 });
        return btnVO;
    }

}
