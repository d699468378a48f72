package hd.muap.vo.field;

/**
 *
 *与UFHtml中默认取值函数对应的值
 *
 */

public interface IDefaultConstant {

	
	/**
	 * 当前系统时间
	 */
	public static final String CUR_DATETIME = "CUR_DATETIME";
	
	/**
	 * 当前用户所属部门PK
	 */
	public static final String CUR_DEPTDOC = "CUR_DEPTDOC";
	
	/**
	 * 当前登录日期
	 */
	public static final String CUR_LOGINDATE = "CUR_LOGINDATE";
	
	/**
	 * 当前登录日期的月份
	 */
	public static final String CUR_MONTH = "CUR_MONTH";
	
	/**
	 * 当前登录用户所属的集团
	 */
	public static final String CUR_ORG = "CUR_ORG";
	
	
	/**
	 * 当前用户所属的人员pk
	 */
	public static final String CUR_PSNDOC= "CUR_PSNDOC";
	
	/**
	 * 当前登录用户所属组织PK
	 */
	public static final String CUR_PSNORG = "CUR_PSNORG";
	
	
	/**
	 * 当前登录日期时间
	 */
	public static final String CUR_TIME = "CUR_TIME";
	
	
	
	/**
	 * 当前登录日期的年份
	 */
	public static final String CUR_YEAR = "CUR_YEAR";
	
	/**
	 * 当前登录日期的年月,格式为"YYYY-MM"
	 */
	public static final String CUR_YEARMONTH = "CUR_YEARMONTH";
	
	
	/**
	 * 登录用户名称
	 */
	public static final String LOGIN_USER_NAME = "LOGIN_USER_NAME";
	
	/**
	 * 登录用户pk
	 */
	public static final String LOGIN_USER_PK = "LOGIN_USER_PK";
	
	/**
	 * 操作状态
	 */
	public static final String OP_STATUS = "OP_STATUS";
	
	
}
