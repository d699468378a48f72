/*
 * Supplies the delete-line button definition, labelled "删行", with a hint equal to its label and
 * operate states 2, 1 and 4.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

public class DelLineBtnVO implements IButtonVO {
    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO=new ButtonDefVO();
        btnVO.setBtnName("删行");
        btnVO.setAction(IBillButton.DelLine);
        btnVO.setHintMessage("删行");
        btnVO.setOperateStatus(new int[]{2, 1, 4});
        return btnVO;
    }
}
