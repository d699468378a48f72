/*
 * Returns a new definition for the query button: query action, label "查询", a hint message, and
 * operate states 3 and 0.
 */
package hd.muap.vo.button;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;

/**
 * 查询
 *
 */
public class QueryBtnVO implements IButtonVO {

    @Override
    public ButtonDefVO getButtonVO() {
        ButtonDefVO btnVO = new ButtonDefVO();
        btnVO.setBtnName("查询");
        btnVO.setAction(IBillButton.Query);
        btnVO.setHintMessage("查询成功");
        btnVO.setOperateStatus(new int[] {3 , 0});
        return btnVO;
    }

}
