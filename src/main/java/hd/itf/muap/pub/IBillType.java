/*
 * String keys naming kinds of system records and bill types, and each value is spelled exactly
 * like its constant name. Interface fields are implicitly public static final, so these are
 * compile-time constants that can serve as switch case labels. FUNC and USER carry the same
 * strings as IMobileBillType.FUNC and IMobileBillType.USER, so a value alone does not show which
 * interface it came from.
 */
package hd.itf.muap.pub;

public interface IBillType {

	/**
	 * 菜单VO
	 */
	public static final String FUNC = "FUNC";
	
	/**
	 * 登录用户
	 */
	public static final String USER = "USER";
	
	/**
	 * 角色
	 */
	public static final String ROLE = "ROLE";
	
	/**
	 * 助记码
	 */
	public static final String DM = "DM";
	
	/**
	 * 对象注册信息
	 */
	public static final String DATAOBJECT = "DATAOBJECT";
	public static final String BILLATTRIBUTE = "BILLATTRIBUTE";
	public static final String SYSFORMULA ="SYSFORMULA";
	
	/**
	 * 系统参数模版
	 */
	public static final String SYSPARATMP ="SYSPARATMP";
	
	/**
	 * 系统参数
	 */
	public static final String SYSPARA ="SYSPARA";
	
	/**
	 * 系统类型(模块)
	 */
	public static final String SYSTYPE ="SYSTYPE";
	
	public static final String COMPROP ="COMPROP";
	
	/**
	 * 单据模板
	 */
	public static final String TEMPLET ="TEMPLET";	
	
	
	public static final String BUSITYPE ="BUSITYPE";	
	
	public static final String BUSIACTION ="BUSIACTION";	
	
	public static final String BILLTYPE ="BILLTYPE";	
	
	public static final String RESOURCEREGISTRY ="RESOURCEREGISTRY";	
	
	public static final String CODEGEN ="CODEGEN";	
	
	public static final String SMSSERVER = "SMSSERVER";
	
	public static final String SMSSEND = "SMSSEND";
	
	public static final String FETIONSET = "FETIONSET";
	
	public static final String MAILSET = "MAILSET";
	
	public static final String MAILMANAGE = "MAILMANAGE";

	public static final String PROCESSDEF = "PROCESSDEF";
	
	public static final String BUSIPLUGIN = "BUSIPLUGIN";

	public static final String REFRELATION = "REFRELATION";

	public static final String BILLSOURCEREF = "BILLSOURCEREF";
	
	public static final String CORP = "CORP";
	
	public static final String RESOURCEPOWER = "RESOURCEPOWER";
	
	public static final String INVCL = "INVCL";

	public static final String CAR = "CAR";
	
	/**
	 * The name and the value are both spelled QUERYTEPLATE, and callers must match that spelling
	 * exactly.
	 */
	public static final String QUERYTEPLATE = "QUERYTEPLATE";
}
