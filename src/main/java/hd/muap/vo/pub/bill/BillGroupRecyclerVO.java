/*
 * A serializable pair of a menu VO and any serializable payload, both null until set.
 */
package hd.muap.vo.pub.bill;

import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;

public class BillGroupRecyclerVO implements Serializable{
	private MenuVO menuVO = null;
	private Serializable vo = null;
	public MenuVO getMenuVO() {
		return menuVO;
	}
	public void setMenuVO(MenuVO menuVO) {
		this.menuVO = menuVO;
	}
	public Serializable getVo() {
		return vo;
	}
	public void setVo(Serializable vo) {
		this.vo = vo;
	}
	
}
