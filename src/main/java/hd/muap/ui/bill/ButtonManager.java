/*
 * Creates Android buttons from ButtonDefVO definitions keyed by action id, then switches their
 * enabled state and visibility by status. A definition comes either from addPrivateButton or, on
 * first build, from ButtonVOFactory. Built buttons are cached only by getButtonAry, so getButton,
 * setButtonEnable and the three update methods act only on buttons already fetched through
 * getButtonAry. Each update method compares one status against a status array on the button's
 * definition, and an entry of 7 matches any status.
 */
package hd.muap.ui.bill;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import hd.muap.pub.tools.ButtonVOFactory;
import hd.muap.vo.button.ButtonDefVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @类功能描述: 按钮处理类
 */
public class ButtonManager {
	
	/**
	 * Cache of built buttons keyed by action id; getButtonAry is the only method that fills it.
	 */
	private HashMap<Integer, Button> btnkeyButtonMap = new HashMap<Integer, Button>();
    /**
     * Definitions keyed by action id; an entry placed here before a button is built takes priority
     * over the factory default.
     */
    private HashMap<Integer, ButtonDefVO> btnkeyVOMap = new HashMap<Integer, ButtonDefVO>();

    Context context;
    
    public ButtonManager(Context context) {
		this.context = context;
	}

    /**
     * A second call for the same action replaces the earlier definition; it only affects buttons
     * built after it.
     */
    public void addPrivateButton(ButtonDefVO btnVO) {
        if (btnVO != null)
            btnkeyVOMap.put(Integer.valueOf(btnVO.getAction()), btnVO);
    }
    
    /**
     * 根据action构建button
     * @param action
     * @return
     */
    private Button buildButton(int action) {
        // 取得按钮VO定义
        ButtonDefVO btnVO;
        if (btnkeyVOMap.containsKey(Integer.valueOf(action))) {
            btnVO = btnkeyVOMap.get(Integer.valueOf(action));
        } else {
            // 按照按钮ActionId构建按钮VO
            btnVO = ButtonVOFactory.build(action);
            // 将默认按钮VO存入表中
            btnkeyVOMap.put(Integer.valueOf(action), btnVO);
        }
        
        // Child actions are built recursively, which also stores their definitions in btnkeyVOMap;
        // the child buttons are gathered only in this local list and the parent button alone is
        // returned.
        ArrayList<Button> childUIBtn_list = new ArrayList<Button>();
        // 用VO初始化按钮
        Button bo = btnVO.buildButton(context);

        // 初始化子按钮
        // 子按钮ActionId是组合按钮定义中的子按钮
        int[] childAction = btnVO.getChildBtnAction();
        if (childAction != null && childAction.length > 0) {
            for (int i = 0; i < childAction.length; i++) {
                Button childUIBtn = buildButton(childAction[i]);
                childUIBtn_list.add(childUIBtn);
            }
        }
        return bo;
    }
    
    
    /**
     * Returns null for any action not yet built through getButtonAry.
     */
    public final Button getButton(int action) {
    	return btnkeyButtonMap.containsKey(Integer.valueOf(action))?btnkeyButtonMap.get(Integer.valueOf(action)):null;
    }
    
    /**
     * Cached buttons are reused and the rest are built and cached. The result follows the
     * requested order, so a repeated action yields the same Button instance twice.
     */
    public final Button[] getButtonAry(int[] actionAry) {
        if (null == actionAry) {
             return null;
        } else {
            List<Button> btnAry = new ArrayList<Button>();
            for (int i = 0; i < actionAry.length; i++) {
                Button btn = btnkeyButtonMap.get(Integer.valueOf(actionAry[i]));
                if (btn == null) {
                    btn = buildButton(actionAry[i]);
                }
                if (btn != null) {
                    btnAry.add(btn);
                    btnkeyButtonMap.put(Integer.valueOf(actionAry[i]), btn);
                }
            }
            return btnAry.toArray(new Button[btnAry.size()]);

        }
    }
    public void setButtonEnable(int action,boolean enable){
    	Button bo = getButton(action);
    	if(bo!=null)
    		bo.setEnabled(enable);
    }
    
    /**
     * A cached button whose operate-status array contains operateStatus or 7 is enabled and made
     * VISIBLE; otherwise it is disabled and made GONE when the last entry fails. For example, with
     * {1,3} and status 3 the button is shown at p=1, while with status 2 it is hidden at p=1. A
     * null or empty array leaves the button unchanged.
     */
    public void updateButtonStatus(int operateStatus) {
        Integer[] btnKey = btnkeyButtonMap.keySet().toArray(new Integer[0]);
        for (int i = 0; i < btnKey.length; i++) {
            ButtonDefVO btnVO = btnkeyVOMap.get(btnKey[i]);
            int operate[] = btnVO.getOperateStatus();
            if (operate != null) {
                for (int p = 0; p < operate.length; p++) {
                    if (operate[p] == operateStatus || operate[p] == 7) {
                        btnkeyButtonMap.get(btnKey[i]).setEnabled(true);
                        btnkeyButtonMap.get(btnKey[i]).setVisibility(View.VISIBLE);
                        break;
                    } else if (p == operate.length - 1) {
                        btnkeyButtonMap.get(btnKey[i]).setEnabled(false);
                        btnkeyButtonMap.get(btnKey[i]).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 根据扩展状态设置按钮的可用性
     * @param extendStatus
     */
    public void updateButtonStatusByExtendStatus(int extendStatus) {
        // An extendStatus of -1 means no extend status, and every button is left as it is.
        if (extendStatus != -1) {
            Integer[] btnKey = btnkeyButtonMap.keySet().toArray(new Integer[0]);
            for (int i = 0; i < btnKey.length; i++) {
                ButtonDefVO btnVO = btnkeyVOMap.get(btnKey[i]);
                // Uses the same matching rule as updateButtonStatus, applied to the definition's
                // extend-status array.
                int operate[] = btnVO.getExtendStatus();
                if (operate != null && extendStatus!=-1) {
                    for (int p = 0; p < operate.length; p++) {
                        if (operate[p] == extendStatus || operate[p] == 7) {
                            btnkeyButtonMap.get(btnKey[i]).setEnabled(true);
                            btnkeyButtonMap.get(btnKey[i]).setVisibility(View.VISIBLE);
                            break;
                        } else if (p == operate.length - 1) {
                            btnkeyButtonMap.get(btnKey[i]).setEnabled(false);
                            btnkeyButtonMap.get(btnKey[i]).setVisibility(View.GONE);
                        }
                    }
                } 
            }
        }
    }

    /**
     * 根据业务状态设置按钮的可用性
     * @param billStatus
     */
    public void updateButtonStatusByBillStatus(int billStatus) {
            Integer[] btnKey = btnkeyButtonMap.keySet().toArray(new Integer[0]);
            for (int i = 0; i < btnKey.length; i++) {
                ButtonDefVO btnVO = btnkeyVOMap.get(btnKey[i]);
                int operate[] = btnVO.getBusinessStatus();
                // When billStatus is -1 or the business-status array is null, the button keeps its
                // current state; otherwise the matching rule with wildcard 7 applies.
                if (operate != null&&billStatus!=-1) {
                    for (int p = 0; p < operate.length; p++) {
                        if (operate[p] == billStatus || operate[p] == 7) {
                            btnkeyButtonMap.get(btnKey[i]).setEnabled(true);
                            btnkeyButtonMap.get(btnKey[i]).setVisibility(View.VISIBLE);
                            break;
                        } else if (p == operate.length - 1) {
                            btnkeyButtonMap.get(btnKey[i]).setEnabled(false);
                            btnkeyButtonMap.get(btnKey[i]).setVisibility(View.GONE);
                        }
                    }
                }
            }
    }
    /**
     * Returns null for an action that has no registered or factory-built definition.
     */
    public ButtonDefVO getButtonVO(Integer action) {
        return btnkeyVOMap.get(action);
    }
}
