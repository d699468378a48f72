package hd.itf.muap.pub;

/**
 * 界面传递时使用key
 * 
 *
 */
public interface IntentKey {
	/* 菜单VO */
	String MENUVO = "menuVO";
	/* 父菜单VO */
	String PMENUVO = "pmenuVO";
	/* 菜单Code */
	String MENUCODE = "menucode";
	/* 父菜单Code */
	String PMENUCODE = "pmenucode";
	/* 菜单Name*/
	String MENU = "menu";
	/* 父菜单Name */
	String PMENUNAME = "pmenuname";
	/* 界面标题 */
	String TITLE = "title";
	/* 操作状态 */
	String OPSTATUS = "operatestatus";
	/* AggVO 对象 */
	String AGGVO = "aggVO";
	/* MainTable 对象 */
	String MAINTABLE = "maintable";
	/* 按钮集合 */
	String BTNLISTVO = "btnListVO";
	/* conaggVO */
	String CONAGGVO = "conAggVO";
	
	/* bigDataItems*/
	String BIGDATAITEMS = "bigDataItems";
	
	/* billstatus */
	String BILLSTATUS = "billstatus";
	/* from */
	String FROM = "FROM";
	
	/**
	 * Like FROM, these values are upper case. Extras are looked up by exact string, so the case
	 * must be kept.
	 */
	String SCANKEY = "SCANKEY";
	
	String SCANRESULT = "SCANRESULT";
	
}
