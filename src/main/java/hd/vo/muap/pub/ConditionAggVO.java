/*
 * Serializable holder for an array of condition records; the public field and the accessors share
 * it.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 条件VO
 */
public class ConditionAggVO implements Serializable {
	public ConditionVO[] conditionVOs;

	public ConditionVO[] getConditionVOs() {
		return conditionVOs;
	}

	public void setConditionVOs(ConditionVO[] conditionVOs) {
		this.conditionVOs = conditionVOs;
	}
}
