/*
 * Returns a new definition for the save button: save action, label "保存", a hint message, and
 * operate states 2, 1 and 4.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

/**
 * 按钮-保存
 *
 */
public class SaveBtnVO implements IButtonVO {

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("保存");
        btnVO.setAction(IBillButton.Save);
        btnVO.setHintMessage("保存数据成功");
        btnVO.setOperateStatus(new int[] { 2, 1 ,4});
        return btnVO;
    }

}
