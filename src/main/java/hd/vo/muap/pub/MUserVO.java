/*
 * Serializable user record with key, code, name, password, three def slots and an Integer delete
 * flag. The login helpers in the tests read getUsercode and getDef5 from the returned object. def5
 * comes back holding the phone number saved on the settings screen.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 用户VO
 */
public class MUserVO implements Serializable {
	private String cuserid; // 用户主键
	private String usercode; // 用户编码
	private String username; // 用户名称
	private String password; // 密码
	private String def3;
	/**
	 * A message count stored as a string, so callers must parse it before doing arithmetic; null
	 * means it was never set.
	 */
	private String def4; // 消息数
	private String def5; // 手机号
	private Integer dr; // 删除标志

	public String getCuserid() {
		return cuserid;
	}

	public void setCuserid(String cuserid) {
		this.cuserid = cuserid;
	}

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

	public String getDef3() {
		return def3;
	}

	public void setDef3(String def3) {
		this.def3 = def3;
	}

	public String getDef4() {
		return def4;
	}

	public void setDef4(String def4) {
		this.def4 = def4;
	}

	public String getDef5() {
		return def5;
	}

	public void setDef5(String def5) {
		this.def5 = def5;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}
}
