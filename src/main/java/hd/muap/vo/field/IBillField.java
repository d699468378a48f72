package hd.muap.vo.field;

/**
 *单据VO字段集接口 
 */

public interface IBillField {
	
	/**
	 *	获得单据编号字段名   
	 */
	public abstract String getField_billno();

	
	/**
	 * 获得单据日期字段名
	 * @return
	 */
	public abstract String getField_billdate();
	
	
	
	/**
	 *	获得单据类型编码字段名   
	 */
	public abstract String getField_billtype();

	/**
	 * 获得业务类型
	 * @return
	 */
	public abstract String getField_busitype();
	

	/**
	 * 获得当前登录公司在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_logincorp();
	
	
	/**
	 * 获取当前制单时间在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_makedate();
	
	
	/**
	 * 获得当前登录操作员在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_operator();
	
	/**
	 * 获取源头单据主表主键在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_sourcebillid();
	

	/**
	 * 获取源头单据编号在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_sourcebillno();

	
	/**
	 * 获取源头单据子表主键在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_sourcebillrowid();
	
	/**
	 * 获取源头单据子表行号在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_sourcebillrowno();


	/**
	 * 获取源头单据子表类型在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_sourcebilltype();
	

	/**
	 * 获取上游单据主表主键在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_upsourcebillid();

	/**
	 * 获取上游单据编号在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_upsourcebillno();

	/**
	 * 获取上游单据子表主键在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_upsourcebillrowid();
	

	/**
	 * 获取上游单据子表行号在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_upsourcebillrowno();
	
	/**
	 * 获取上游单据表类型在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_upsourcebilltype();


	/**
	 * 获取单据状态在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_billstatus();


	/**
	 * 获取单据签字日期在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_approvedate();
	
	/**
	 * 获取单据签字人在单据上对应的字段名
	 * @return
	 */
	public abstract String getField_approveid();
	
	
	/**
	 * 获取 主键 在单据上对应的字段名 pk
	 * @return
	 */
	public abstract String getField_PK();
	
	/**
	 * 获取 父主键 在单据上对应的字段名 ppk
	 * @return
	 */
	public abstract String getField_PPK();

}
