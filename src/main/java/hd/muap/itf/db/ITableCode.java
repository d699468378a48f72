/*
 * Holds physical table names as constants so code refers to tables by symbol rather than by
 * literal. Prefixes group them: sys_ system tables, bd_ basic data, pub_ shared platform tables,
 * and single tables under sm_, co_ and app_. A _b suffix in a value marks a child table paired
 * with the table of the same base name.
 */
package hd.muap.itf.db;

/**
 * 表编码常量接口
 *
 */
public interface ITableCode {
	// 组织机构
	public static final String ORG = "org_orgs";
	/**
	 * The user table; USERROLE and USERDATAOBJ below are link tables keyed off it.
	 */
	public static final String USER = "sys_user";

	/**
	 * The only constant with the sm_ prefix.
	 */
	public static final String FUNCREGISTRY = "sm_funcregistry";
	public static final String ROLE = "sys_role";
	public static final String POWER = "sys_power";
	public static final String USERDATAOBJ = "sys_user_dataobj";
	public static final String USERROLE = "sys_user_role";
	public static final String CAR = "bd_car";
	public static final String MAILSET = "sys_mailset";
	public static final String MAILMANAGE = "sys_mailmanage";
	public static final String SMSSERVER = "sys_smsserver";
	/**
	 * The constant name SMSSEND differs from its value sys_sendshortmsg, so look up tables by
	 * constant, not by guessing the name.
	 */
	public static final String SMSSEND = "sys_sendshortmsg";
	public static final String FETIONSET = "sys_fetionset";
	/**
	 * The only co_ table.
	 */
	public static final String OID = "co_oid";
	public static final String APPLOG = "app_log";
	/**
	 * 单据类型表
	 */
	public static final String BILLTYPE = "bd_billtype";
	/**
	 * 交易类型表
	 */
	public static final String BUSITYPE = "bd_busitype";
	/**
	 * 单据模板表
	 */
	public static final String BILLTEMPLET = "pub_billtemplet";
	/**
	 * 单据模板子表
	 */
	public static final String BILLTEMPLET_B = "pub_billtemplet_b";
	/**
	 * 单据来源配置表
	 */
	public static final String SOURCEBILL = "pub_sourcebill";
	/**
	 * 单据来源关系表
	 */
	public static final String BILLSOURCEREF = "pub_billsourceref";
	/**
	 * 数据对象配置
	 */
	public static final String DATAOBJECT = "pub_dataobject";
	/**
	 * 业务动作
	 */
	public static final String BUSIACTION = "bd_billbusiaction";
	/**
	 * 业务插件
	 */
	public static final String BUSIPLUGIN = "pub_busiplugin";
	/**
	 * 参照信息表
	 */
	public static final String REFINFO = "bd_refinfo";

	/**
	 * 参照关系表
	 */
	public static final String REFRELATION = "bd_refrelation";
	
	/**
	 * 存货分类
	 */
	public static final String INVCL = "bd_invcl";
	
	/**
	 * 系统型号
	 */
	public static final String SYSTYPE = "sys_systemtype";
	
	/**
	 * 数据模型
	 */
	public static final String DM = "sys_datamodel";
	/**
	 * 流程节点对应单据
	 */
	public static final String PROCESSBILL = "pub_processbill";
	
	/**
	 * SYSFORMULA and PARATMP have no doc comment; their values are the table names sys_formula and
	 * sys_paratemplet.
	 */
	public static final String SYSFORMULA = "sys_formula";
	
	public static final String PARATMP = "sys_paratemplet";
	
	public static final String RESOURCEPOWER = "pub_resourcepower";//按钮权限主表
	public static final String RESOURCEREGISTRY = "pub_resourceregistry";//按钮权限对照表
	
	/**
	 * Child of RESOURCEPOWER, following the _b convention.
	 */
	public static final String RESOURCEPOWER_B = "pub_resourcepower_b";//按钮权限子表
	
	public static final String UILAYOUT = "sys_uilayout";
	/**
	 * The constant name drops the underscore (UILAYOUTB), but the value keeps the _b child-table
	 * suffix.
	 */
	public static final String UILAYOUTB = "sys_uilayout_b";
	

	/**
	 * 数据字典
	 */
	public static final String DATADICT = "sys_datadictionary";
	/**
	 * 快捷方式
	 */
	public static final String SHORTCUT = "sys_usershortcutmap";
	
}
