/*
 * Supplies the cancel button definition, labelled "取消", with the cancel action, a hint message and
 * operate states 2, 1 and 4.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

public class CancelBtnVO implements IButtonVO {
    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO=new ButtonDefVO();
        btnVO.setBtnName("取消");
        btnVO.setAction(IBillButton.Cancel);
        btnVO.setHintMessage("取消操作");
        btnVO.setOperateStatus(new int[]{2, 1, 4});
        return btnVO;
    }
}
