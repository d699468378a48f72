/*
 * Serializable organisation record with key, code, name and an Integer delete flag. It has plain
 * accessors only, so every field, dr included, is null until a setter runs.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 组织VO
 */
public class MOrgVO implements Serializable {
	private String pk_org; // 组织主键
	private String code; // 组织编码
	private String name; // 组织名称
	private Integer dr; // 删除标志

	public String getPk_org() {
		return pk_org;
	}

	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}
}
