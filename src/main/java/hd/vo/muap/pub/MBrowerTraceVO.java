/*
 * Serializable record of one browsing entry: the user's id and name, plus the content's category,
 * title, URL and id. Fields are public and also reachable through accessors. Values are stored as
 * given, with no check that the URL or ids are well formed.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 浏览记录VO
 */
public class MBrowerTraceVO implements Serializable {
	
	public String cuserid;//用户ID
	public String vusername;//用户名称
	public String vclassname;//内容分类
	public String vtitle;//标题
	public String vurl;//URL
	public String vcontentid;//内容ID
	
	public String getVusername() {
		return vusername;
	}
	public void setVusername(String vusername) {
		this.vusername = vusername;
	}
	public String getCuserid() {
		return cuserid;
	}
	public void setCuserid(String cuserid) {
		this.cuserid = cuserid;
	}
	public String getVclassname() {
		return vclassname;
	}
	public void setVclassname(String vclassname) {
		this.vclassname = vclassname;
	}
	public String getVtitle() {
		return vtitle;
	}
	public void setVtitle(String vtitle) {
		this.vtitle = vtitle;
	}
	public String getVurl() {
		return vurl;
	}
	public void setVurl(String vurl) {
		this.vurl = vurl;
	}
	public String getVcontentid() {
		return vcontentid;
	}
	public void setVcontentid(String vcontentid) {
		this.vcontentid = vcontentid;
	}
	
	
}
