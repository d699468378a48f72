/*
 * Holds a total message count plus per-menu counts; getMsgcount reports an unset total as 0, while
 * getMsgCountVOs may return null.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 消息数主要信息VO
 * 
 */
public class MsgCountVO implements Serializable {
	private Integer msgcount;
	private MenuMsgCountVO[] msgCountVOs = null;// 菜单消息数详细信息

	/**
	 * 获得菜单消息数详细信息数据初始化方法
	 * @return 菜单消息数详细信息
	 */
	public MenuMsgCountVO[] getMsgCountVOs() {
		return msgCountVOs;
	}

	/**
	 * 设置菜单消息数详细信息数据set方法
	 * @param msgCountVOs 菜单消息数详细信息
	 */
	public void setMsgCountVOs(MenuMsgCountVO[] msgCountVOs) {
		this.msgCountVOs = msgCountVOs;
	}

	public Integer getMsgcount() {
		// A null field yields Integer 0, so callers can unbox safely.
		return this.msgcount == null ? Integer.valueOf(0) : this.msgcount;
	}

	public void setMsgcount(Integer msgcount) {
		this.msgcount = msgcount;
	}

}
