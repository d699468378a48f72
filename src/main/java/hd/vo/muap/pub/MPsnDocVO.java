/*
 * Serializable personnel record that carries only a mobile number string.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 人员档案VO
 */
public class MPsnDocVO implements Serializable {
	private String mobile; // 手机号

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
