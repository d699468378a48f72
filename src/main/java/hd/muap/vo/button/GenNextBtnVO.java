/*
 * Returns a new definition for the generate-next button, whose label and hint are the same text,
 * with operate state 3 as its only listed state.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

/**
 * 按钮-生成下游单据 按钮
 *
 */
public class GenNextBtnVO implements IButtonVO {

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("生成下游单据");
        btnVO.setAction(IBillButton.GenNext);
        btnVO.setHintMessage("生成下游单据");
        btnVO.setOperateStatus(new int[] { 3 });
        return btnVO;
    }

}
