/*
 * Holds one button's definition: an action code, a label, a hint and several int arrays of states.
 * It can turn the action and label into an Android Button. The button classes in this package
 * create one per call and fill it through its setters.
 */
package hd.muap.vo.button;

import android.content.Context;
import android.widget.Button;

public class ButtonDefVO{
    /**
     * Action code; buildButton also uses it as the view id, so two buttons with the same action
     * get the same id.
     */
    private int action;
    private String btnName;
    private int[] operateStatus;//场景所对应的状态
    private int[] childBtnAction;//当前按钮可以扩展的子按钮
    private String hintMessage;//按钮提示信息
    private int[] extendStatus;//业务自身的状态
    private int[] businessStatus;//单据状态

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    /**
     * Creates a new Button for the given context with only its id and text set; the hint and state
     * arrays are not applied.
     */
    public Button buildButton(Context context){
        Button btn=new Button(context);
        btn.setId(getAction());
        btn.setText(getBtnName());
        return btn;
    }

    public int[] getOperateStatus() {
        return operateStatus;
    }

    /**
     * Keeps the caller's array itself rather than a copy, as do the other array setters.
     */
    public void setOperateStatus(int[] operateStatus) {
        this.operateStatus = operateStatus;
    }

    public int[] getChildBtnAction() {
        return childBtnAction;
    }

    public void setChildBtnAction(int[] childBtnAction) {
        this.childBtnAction = childBtnAction;
    }

    public String getHintMessage() {
        return hintMessage;
    }

    public void setHintMessage(String hintMessage) {
        this.hintMessage = hintMessage;
    }

    public int[] getExtendStatus() {
        return extendStatus;
    }

    public void setExtendStatus(int[] extendStatus) {
        this.extendStatus = extendStatus;
    }

    public int[] getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(int[] businessStatus) {
        this.businessStatus = businessStatus;
    }
}
