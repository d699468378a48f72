/*
 * A serializable menu VO with paging counters: totalcount is the total data count and pagenum the
 * current page number. Both counters start at 0 rather than null.
 */
package hd.muap.vo.pub.bill;

import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;

public class GroupActionVO implements Serializable{
	private MenuVO menuVO = null;
	private Integer totalcount = 0;//总数据量
	private Integer pagenum = 0;	//当前页数（当前页码）
	public MenuVO getMenuVO() {
		return menuVO;
	}
	public void setMenuVO(MenuVO menuVO) {
		this.menuVO = menuVO;
	}
	public Integer getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(Integer totalcount) {
		this.totalcount = totalcount;
	}
	public Integer getPagenum() {
		return pagenum;
	}
	public void setPagenum(Integer pagenum) {
		this.pagenum = pagenum;
	}
}
