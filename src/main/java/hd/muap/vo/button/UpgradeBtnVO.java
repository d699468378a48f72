/*
 * Returns a new definition for the upgrade button: the IBillButton.UpGrade action, label "升级", a
 * hint message, and operate state 3 as its only state.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

/**
 * 按钮-升级
 *
 */
public class UpgradeBtnVO implements IButtonVO {

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("升级");
        btnVO.setAction(IBillButton.UpGrade);
        btnVO.setHintMessage("升级数据");
        btnVO.setOperateStatus(new int[] { 3 });
        return btnVO;
    }

}
