/*
 * Supplies the edit-row button definition, labelled "编辑行", with no hint message set and operate
 * states 1, 4 and 2.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

public class EditBodyBtnVO implements IButtonVO {

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO=new ButtonDefVO();
        btnVO.setBtnName("编辑行");
        btnVO.setAction(IBillButton.EditBody);
        btnVO.setOperateStatus(new int[]{1, 4, 2});
        return btnVO;
    }
}
