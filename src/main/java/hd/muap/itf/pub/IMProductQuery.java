/*
 * Lists the installed products for an account as a MenuListVO.
 */
package hd.muap.itf.pub;

import hd.vo.muap.pub.MenuListVO;

/**
 * 获取所有安装的产品
 *
 */
public interface IMProductQuery {
	public MenuListVO queryAllInstallProducts(String account) throws Exception;
}
