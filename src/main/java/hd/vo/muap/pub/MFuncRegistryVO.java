/*
 * Serializable registration record of a function node. It holds key, code, name, an Integer node
 * type, a Boolean switch for button permissions and an Integer delete flag, with plain accessors
 * only.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 功能节点注册VO
 */
public class MFuncRegistryVO implements Serializable {
	private String nodeid; // 节点主键
	private String nodecode; // 节点编码
	private String nodename; // 节点名称
	private Integer nodetype; // 节点类型
	/**
	 * Boxed Boolean with three states: unset reads back as null, and unboxing it in an if or with
	 * ! then throws NullPointerException.
	 */
	private Boolean bisusebtnpower; // 是否启用按钮权限
	private Integer dr; // 删除标志

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public String getNodecode() {
		return nodecode;
	}

	public void setNodecode(String nodecode) {
		this.nodecode = nodecode;
	}

	public String getNodename() {
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	public Integer getNodetype() {
		return nodetype;
	}

	public void setNodetype(Integer nodetype) {
		this.nodetype = nodetype;
	}

	public Boolean getBisusebtnpower() {
		return bisusebtnpower;
	}

	public void setBisusebtnpower(Boolean bisusebtnpower) {
		this.bisusebtnpower = bisusebtnpower;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}
}
