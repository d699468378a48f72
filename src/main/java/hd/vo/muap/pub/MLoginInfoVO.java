/*
 * Serializable result of a login: the user, the organisation array, a product menu list, two
 * string-keyed maps of menu lists and a message-count record. Every field starts null and no
 * setter checks its input. The maps are stored and returned by reference. A lookup on an absent
 * key returns null.
 */
package hd.vo.muap.pub;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 登陆信息VO
 */
public class MLoginInfoVO implements Serializable {
	// 用户信息
	public MUserVO userVO;
	// 集团公司信息
	public MOrgVO[] orgVOs;
	// 产品信息
	public MenuListVO productVO;
	// 产品下面的模块信息
	public HashMap<String, MenuListVO> moduleVOMap;
	// 模块下面的菜单信息
	public HashMap<String, MenuListVO> menuVOMap;
	// 消息数量 
    public MsgCountVO msgCountVO;
	public MUserVO getUserVO() {
		return userVO;
	}

	public void setUserVO(MUserVO userVO) {
		this.userVO = userVO;
	}

	public MOrgVO[] getOrgVOs() {
		return orgVOs;
	}

	public void setOrgVOs(MOrgVO[] orgVOs) {
		this.orgVOs = orgVOs;
	}

	public MenuListVO getProductVO() {
		return productVO;
	}

	public void setProductVO(MenuListVO productVO) {
		this.productVO = productVO;
	}

	/**
	 * Returns the live map, so a caller's put or remove changes this object's module entries.
	 */
	public HashMap<String, MenuListVO> getModuleVOMap() {
		return moduleVOMap;
	}

	public void setModuleVOMap(HashMap<String, MenuListVO> moduleVOMap) {
		this.moduleVOMap = moduleVOMap;
	}

	/**
	 * Like the module map, it is returned live and may be null if never set.
	 */
	public HashMap<String, MenuListVO> getMenuVOMap() {
		return menuVOMap;
	}

	public void setMenuVOMap(HashMap<String, MenuListVO> menuVOMap) {
		this.menuVOMap = menuVOMap;
	}

	public MsgCountVO getMsgCountVO() {
		return msgCountVO;
	}

	public void setMsgCountVO(MsgCountVO msgCountVO) {
		this.msgCountVO = msgCountVO;
	}
	

}
