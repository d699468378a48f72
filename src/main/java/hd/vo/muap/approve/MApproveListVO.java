/*
 * Serializable wrapper around an array of MApproveVO rows; the array is null until set.
 */
package hd.vo.muap.approve;

import java.io.Serializable;

public class MApproveListVO implements Serializable {
	private MApproveVO[] approveVOs = null;

	public MApproveVO[] getApproveVOs() {
		return approveVOs;
	}

	public void setApproveVOs(MApproveVO[] approveVOs) {
		this.approveVOs = approveVOs;
	}
}
