/*
 * Supplies the reference-add button definition, labelled "参照增加", with a hint message and the same
 * operate states as the add button, 0 and 3.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

public class RefAddBtnVO implements IButtonVO {
    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO=new ButtonDefVO();
        btnVO.setBtnName("参照增加");
        btnVO.setAction(IBillButton.RefAdd);
        btnVO.setHintMessage("参照增加数据");
        btnVO.setOperateStatus(new int[]{0, 3});
        return btnVO;
    }
}
