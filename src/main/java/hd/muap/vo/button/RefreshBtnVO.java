/*
 * Returns a new definition for the refresh button with label "刷新", the refresh action, no hint
 * message, and operate state 3 only.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

/**
 * 按钮-刷新
 *
 */
public class RefreshBtnVO implements IButtonVO {

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("刷新");
        btnVO.setAction(IBillButton.Refresh);
        btnVO.setOperateStatus(new int[] { 3 });
        return btnVO;
    }

}
