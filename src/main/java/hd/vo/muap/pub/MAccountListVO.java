/*
 * Serializable wrapper for an array of account records. It is null until setAccountVOs or a direct
 * assignment fills it.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 账户列表VO
 */
public class MAccountListVO implements Serializable {
	// 账户列表
	public MAccountVO[] accountVOs=null;// 账户内容

	public MAccountVO[] getAccountVOs() {
		return accountVOs;
	}

	public void setAccountVOs(MAccountVO[] accountVOs) {
		this.accountVOs = accountVOs;
	}
	
	
}
