/*
 * Serializable form data for registering a user: code, name, password and its confirmation, phone,
 * email and company key, all as strings. Both password fields are stored separately and never
 * compared, so a pair that differs is not rejected by this class; matching them is up to the
 * caller.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 用户注册VO
 */
public class MRegisterVO implements Serializable {
	private String usercode; // 用户编码
	private String username; // 用户名称
	/**
	 * Held exactly as given, as a plain string; nothing here hashes or masks it.
	 */
	private String password; // 密码
	private String confirmpassword; // 确认密码
	private String phone; // 电话
	private String email; // 邮箱
	private String pk_corp; // 公司

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getConfirmpassword() {
		return confirmpassword;
	}

	public void setConfirmpassword(String confirmpassword) {
		this.confirmpassword = confirmpassword;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPk_corp() {
		return pk_corp;
	}

	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}
}
