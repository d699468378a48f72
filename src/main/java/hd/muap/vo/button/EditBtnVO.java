/*
 * Returns a new definition for the edit button: edit action, label "修改", a hint message, and
 * operate state 3 as its only state.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

/**
 * 按钮-修改
 *
 */
public class EditBtnVO implements IButtonVO {

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("修改");
        btnVO.setAction(IBillButton.Edit);
        btnVO.setHintMessage("编辑数据");
        btnVO.setOperateStatus(new int[] { 3 });
        return btnVO;
    }

}
