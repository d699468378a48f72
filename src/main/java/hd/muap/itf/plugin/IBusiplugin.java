/*
 * Hooks around an action on a BillVO: one runs before it, one after it, each keyed by busitype.
 */
package hd.muap.itf.plugin;

import hd.vo.muap.pub.BillVO;

/**
 * 业务插件执行
 *
 */
public interface IBusiplugin {
	public void beforeAction(String busitype, BillVO billVO) throws Exception;

	public void afterAction(String busitype, BillVO billVO) throws Exception;
}
