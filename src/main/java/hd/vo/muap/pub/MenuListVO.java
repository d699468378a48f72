package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 首页菜单列表VO
 */
public class MenuListVO implements Serializable {
	/**
	 * This is null until set, so readers must handle null as well as an empty array.
	 */
	public MenuVO[] menuVOs = null;// 首页菜单信息

	/**
	 * 首页菜单信息数据初始化方法
	 * 
	 * @return 首页菜单信息
	 */
	public MenuVO[] getMenuVOs() {
		return menuVOs;
	}

	/**
	 * 首页菜单信息数据set方法
	 * @param menuVOs 首页菜单信息
	 */
	public void setMenuVOs(MenuVO[] menuVOs) {
		this.menuVOs = menuVOs;
	}

}
