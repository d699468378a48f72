/*
 * Integer codes from 0 to 4 for UI layouts: card, list, list with row numbers, and two single
 * master-detail views.
 */
package hd.itf.muap.pub;

public interface IUIType {
	/**
	 * 卡片管理界面
	 */
	public static final int CARD = 0;

	/**
	 * 列表管理界面
	 */
	public static final int LIST = 1;

	/**
	 * 列表管理界面（带行号）
	 */
	public static final int MANAGE = 2;

	/**
	 * 单主子表管理
	 */
	public static final int MANAGE_SINGLE_HEAD = 3;

	/**
	 * 单主子表子表管理
	 */
	public static final int SINGLE_BODY = 4;
}
