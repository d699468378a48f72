/*
 * Builds a fresh definition for the add-line button, labelled "增行", whose hint repeats its label
 * and whose operate states are 2 and 1.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

public class AddLineBtnVO implements IButtonVO {
    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO=new ButtonDefVO();
        btnVO.setBtnName("增行");
        btnVO.setAction(IBillButton.AddLine);
        btnVO.setHintMessage("增行");
        btnVO.setOperateStatus(new int[]{2, 1});
        return btnVO;
    }
}
