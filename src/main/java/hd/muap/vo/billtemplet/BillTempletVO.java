/*
 * A serializable pair of one bill template header object and an array of body objects. The fields
 * are public and stay null until set.
 */
package hd.muap.vo.billtemplet;

import java.io.Serializable;

public class BillTempletVO implements Serializable{
	
	public BillTempletHVO billTempletHVO = null;
	
	/**
	 * Null until set, so callers must check before reading its length.
	 */
	public BillTempletBVO[] billTempletBVOs = null;

	public BillTempletHVO getBillTempletHVO() {
		return billTempletHVO;
	}

	public void setBillTempletHVO(BillTempletHVO billTempletHVO) {
		this.billTempletHVO = billTempletHVO;
	}

	public BillTempletBVO[] getBillTempletBVOs() {
		return billTempletBVOs;
	}

	public void setBillTempletBVOs(BillTempletBVO[] billTempletBVOs) {
		this.billTempletBVOs = billTempletBVOs;
	}
}
