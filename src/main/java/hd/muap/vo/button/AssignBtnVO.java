/*
 * Supplies the assign button definition with the assign action, label "分配", a hint message and
 * operate state 3 as its only listed state.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

/**
 * 按钮-分配
 *
 */
public class AssignBtnVO implements IButtonVO {

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("分配");
        btnVO.setAction(IBillButton.Assign);
        btnVO.setHintMessage("分配数据成功");
        btnVO.setOperateStatus(new int[] { 3 });
        return btnVO;
    }

}
