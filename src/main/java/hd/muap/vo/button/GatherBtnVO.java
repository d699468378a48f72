/*
 * Supplies the gather button definition, labelled "收款", with the gather action, a hint message and
 * operate state 3 as its only state.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

public class GatherBtnVO implements IButtonVO{

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("收款");
        btnVO.setAction(IBillButton.Gather);
        btnVO.setHintMessage("正在收款");
        btnVO.setOperateStatus(new int[] { 3 });
        return btnVO;
    }

}
