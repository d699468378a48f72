/*
 * Builds a fresh ButtonDefVO on every call for the add action, labelled "增加", with a hint message
 * and operate states 0 and 3.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

public class AddBtnVO implements IButtonVO {
    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO=new ButtonDefVO();
        btnVO.setBtnName("增加");
        btnVO.setAction(IBillButton.Add);
        btnVO.setHintMessage("增加数据");
        btnVO.setOperateStatus(new int[]{0, 3});
        return btnVO;
    }
}
