/*
 * Declares the column names shared by bill value objects as String constants. Implementing classes
 * such as BillField inherit them and return them from their field getters. The source-bill and
 * upstream-bill groups mirror each other, and each upstream name inserts "up" after the first
 * letter of its source counterpart. DR, PKORG, TS and VOSTATUS are declared here, but no BillField
 * getter returns them.
 */
package hd.muap.vo.field;

/**
 *
 * VO对象字段常量值
 *
 */

public interface IVOField {

	
	/**
	 * 审核日期
	 */
	public static final String APPROVEDATE = "dapprovedate";
	
	/**
	 * 审核人
	 */
	public static final String APPROVEID = "capproveid";
	
	
	/**
	 * 单据日期
	 */
	public static final String BILLDATE = "dbilldate";
	
	
	/**
	 * 单据编号
	 */
	public static final String BILLNO = "vbillno";
	
	/**
	 * 单据状态
	 */
	public static final String BILLSTATUS = "ibillstatus";
	
	
	/**
	 * 单据类型
	 */
	public static final String BILLTYPE = "pk_billtype";
	
	/**
	 * 业务类型
	 */
	public static final String BUSITYPE = "pk_busitype";
	
	 /**
	  * 删除标志
	  */
	 public static final String DR = "dr";
	
	
	 /**
	  * 登录公司
	  */
	 public static final String LOGINCORP = "pk_corp";
	
	/**
	 * 制单日期
	 */
	public static final String MAKEDATE = "dmakedate";
	
	
	/**
	 * 操作员
	 */
	public static final String OPERATOR = "coperatorid";
	
	
	/**
	 * 主键
	 */
	public static final String PK = "PK";
	
	
	/**
	 * 组织
	 */
	public static final String PKORG = "pk_org";
	
	
	/**
	 * 父主键
	 */
	public static final String PPK = "PPK";
	
	/**
	 * 源头单据主表主键
	 */
	public static final String SOURCEBILLID = "csourcebillid";
	
	
	/**
	 * 源头单据编号
	 */
	public static final String SOURCEBILLNO = "vsourcebillno";
	
	/**
	 * 源头单据子表主键
	 */
	public static final String SOURCEBILLROWID = "csourcebillrowid";
	

	
	/**
	 * 源头单据子表行号
	 */
	public static final String SOURCEBILLROWNO = "vsourcebillrowno";
	
	/**
	 * 源头单据主表类型
	 */
	public static final String SOURCEBILLTYPE = "vsourcebilltype";
	
	
	/**
	 * Column name "ts"; unlike most constants here, it has no matching getter in IBillField, so
	 * callers must read it directly.
	 */
	public static final String TS = "ts";
	
	
	/**
	 * 上游单据主表主键
	 */
	public static final String UPSOURCEBILLID = "cupsourcebillid";
	
	/**
	 * 上游单据编号
	 */
	public static final String UPSOURCEBILLNO = "vupsourcebillno";
	
	/**
	 * 上游单据子表主键
	 */
	public static final String UPSOURCEBILLROWID = "cupsourcebillrowid";
	
	/**
	 * 上游单据子表行号
	 */
	public static final String UPSOURCEBILLROWNO = "vupsourcebillrowno";
	
	/**
	 * 上游单据子表类型
	 */
	public static final String UPSOURCEBILLTYPE = "vupsourcebilltype";

	/**
	 * Column name "vostatus"; like TS, it is only reachable as a constant and no IBillField getter
	 * exposes it.
	 */
	public static final String VOSTATUS = "vostatus";
	
	
}
