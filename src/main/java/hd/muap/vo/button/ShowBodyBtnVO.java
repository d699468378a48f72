/*
 * Supplies the show-body button definition, labelled "显示表体", with no hint message and operate
 * state 7 as its only state.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

public class ShowBodyBtnVO implements IButtonVO {

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO=new ButtonDefVO();
        btnVO.setBtnName("显示表体");
        btnVO.setAction(IBillButton.ShowBody);
        btnVO.setOperateStatus(new int[]{7});
        return btnVO;
    }
}
