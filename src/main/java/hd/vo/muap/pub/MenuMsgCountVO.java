package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 首页菜单信息主要信息VO
 *
 */
public class MenuMsgCountVO implements Serializable {
	public String menucode;//菜单编码
	public String pk_billtype;//单据类型
	/**
	 * This is an Integer and may be null. Unlike MsgCountVO.getMsgcount, this getter does not turn
	 * null into 0, so unboxing it directly can throw.
	 */
	public Integer msgcount;//消息提醒数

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
	 * 获得菜单关联的单据类型主键数据初始化方法
	 * @return 单据类型主键
	 */
	public String getPk_billtype() {
		return pk_billtype;
	}

	/**
	 * 设置菜单关联的单据类型主键数据set方法
	 * @param pk_billtype 单据类型主键
	 */
	public void setPk_billtype(String pk_billtype) {
		this.pk_billtype = pk_billtype;
	}

	/**
	 * 获得消息数数据初始化方法
	 * @return 消息数
	 */
	public Integer getMsgcount() {
		return msgcount;
	}

	/**
	 * 设置消息数数据set方法
	 * @param msgcount 消息数
	 */
	public void setMsgcount(Integer msgcount) {
		this.msgcount = msgcount;
	}

}
