/*
 * Returns a new definition for the delete button: delete action, label "删除", a hint message, and
 * operate state 3 as its only state.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

/**
 * 按钮-删除
 *
 */
public class DeleteBtnVO implements IButtonVO {

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("删除");
        btnVO.setAction(IBillButton.Delete);
        btnVO.setHintMessage("删除数据");
        btnVO.setOperateStatus(new int[] { 3 });
        return btnVO;
    }

}
