/*
 * Serializable wrapper around an array of WorkFlowNoteInfoVO entries; the public field can be set
 * directly or through the setter.
 */
package hd.vo.muap.approve;

import java.io.Serializable;

public class WorkFlowNoteInfoListVO implements Serializable {
	public WorkFlowNoteInfoVO[] wfNoteInfoVOs = null;

	public WorkFlowNoteInfoVO[] getWfNoteInfoVOs() {
		return wfNoteInfoVOs;
	}

	public void setWfNoteInfoVOs(WorkFlowNoteInfoVO[] wfNoteInfoVOs) {
		this.wfNoteInfoVOs = wfNoteInfoVOs;
	}
}
