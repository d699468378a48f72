/*
 * Serializable pair of an account set's code and display name, held as plain strings with no
 * validation. Both are null until set.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 账套VO
 */
public class MAccountVO implements Serializable {
	private String accountcode; // 账套编码
	private String accountname; // 账套名称

	public String getAccountcode() {
		return accountcode;
	}

	public void setAccountcode(String accountcode) {
		this.accountcode = accountcode;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}
}
