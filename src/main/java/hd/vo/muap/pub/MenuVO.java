package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 首页菜单信息主要信息VO
 *
 */
public class MenuVO implements Serializable {
	/**
	 * All fields are public Strings, and the getters return them as stored, including null.
	 */
	public String menucode;// 菜单显示编码
	public String menuname;// 菜单显示名称
	/**
	 * This is kept as text rather than a Boolean, so readers must compare its value as a string.
	 */
	public String isbuttonpower;// 是否有权限
	public String funccode; // 节点编码
	public String pk_billtype; // 单据类型
	/**
	 * The level is text, so comparing levels as strings puts "10" before "9".
	 */
	public String level;// 层级
	public String uistyle;//节点uistyle
	public String showstyle;//节点显示类型描述

	/**
	 * 获得菜单编码数据初始化方法
	 * @return 菜单编码
	 */
	public String getMenucode() {
		return menucode;
	}

	/**
	 * 获得菜单编码数据set方法
	 * @param menucode 菜单编码
	 */
	public void setMenucode(String menucode) {
		this.menucode = menucode;
	}

	/**
	 * 获得菜单名称数据初始化方法
	 * @return 菜单名称
	 */
	public String getMenuname() {
		return menuname;
	}

	/**
	 * 获得菜单名称数据set方法
	 * @param menuname 菜单名称
	 */
	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}

	/**
	 * 获得菜单的按钮权限数据初始化方法
	 * @return 菜单按钮权限
	 */
	public String getIsbuttonpower() {
		return isbuttonpower;
	}

	/**
	 * 获得菜单的按钮权限数据set方法
	 * 
	 * @param isbuttonpower 菜单按钮权限
	 */
	public void setIsbuttonpower(String isbuttonpower) {
		this.isbuttonpower = isbuttonpower;
	}

	/**
	 * 获得节点编码数据初始化方法
	 * 
	 * @return 节点编码
	 */
	public String getFunccode() {
		return funccode;
	}

	/**
	 * 获得节点编码数据set方法
	 * @param funccode 节点编码
	 */
	public void setFunccode(String funccode) {
		this.funccode = funccode;
	}

	
	/**
	 * This returns the stored bill type unchanged, or null if it was never set.
	 */
	public String getPk_billtype() {
		return pk_billtype;
	}

	/**
	 * 设置单据类型编码数据set方法
	 * 
	 * @param pk_billtype 单据类型编码
	 */
	public void setPk_billtype(String pk_billtype) {
		this.pk_billtype = pk_billtype;
	}

	/**
	 * 获得层级数据初始化方法
	 * 
	 * @return 层级
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * 获得层级数据set方法
	 * @param level 层级
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * 获得uistyle数据初始化方法
	 * @return uistyle
	 */
	public String getUistyle() {
		return uistyle;
	}

	/**
	 * 获得uistyle数据set方法
	 * @param uistyle uistyle
	 */
	public void setUistyle(String uistyle) {
		this.uistyle = uistyle;
	}

	/**
	 * 获得显示描述数据初始化方法
	 * @return 描述
	 */
	public String getShowstyle() {
		return showstyle;
	}

	/**
	 * 获得显示描述数据set方法
	 * @param showstyle 描述
	 */
	public void setShowstyle(String showstyle) {
		this.showstyle = showstyle;
	}

}
