/*
 * Supplies the IBillField contract by returning, for each getter, the matching column-name
 * constant inherited from IVOField. Callers that work through IBillField therefore get the
 * standard bill column names. One shared instance is created lazily by getInstance and then
 * reused. The class has no other state, so each getter returns the same constant on every call.
 */
package hd.muap.vo.field;

/**
 *后台涉及到VO字段全的可直接用此类
 */

public class BillField implements IBillField, IVOField,java.io.Serializable{
	
	
	/**
	 * Shared instance; it stays null until getInstance is first called.
	 */
	private static BillField billField=null;
	
	/**
	 * Creates the instance only while the field is still null, so every later call returns that
	 * same object.
	 */
	public static BillField getInstance(){
		if(null==billField){
			billField=new BillField();
		}
		return billField;
	}
	
	@Override
	public String getField_billno() {
		return BILLNO;
	}

	@Override
	public String getField_billdate() {
		return BILLDATE;
	}

	@Override
	public String getField_billtype() {
		return BILLTYPE;
	}

	@Override
	public String getField_busitype() {
		return BUSITYPE;
	}

	@Override
	public String getField_logincorp() {
		return LOGINCORP;
	}

	@Override
	public String getField_makedate() {
		return MAKEDATE;
	}

	@Override
	public String getField_operator() {
		return OPERATOR;
	}

	@Override
	public String getField_sourcebillid() {
		return SOURCEBILLID;
	}

	@Override
	public String getField_sourcebillno() {
		return SOURCEBILLNO;
	}

	@Override
	public String getField_sourcebillrowid() {
		return SOURCEBILLROWID;
	}

	@Override
	public String getField_sourcebillrowno() {
		return SOURCEBILLROWNO;
	}

	@Override
	public String getField_sourcebilltype() {
		return SOURCEBILLTYPE;
	}

	@Override
	public String getField_upsourcebillid() {
		return UPSOURCEBILLID;
	}

	@Override
	public String getField_upsourcebillno() {
		return UPSOURCEBILLNO;
	}

	@Override
	public String getField_upsourcebillrowid() {
		return UPSOURCEBILLROWID;
	}

	@Override
	public String getField_upsourcebillrowno() {
		return UPSOURCEBILLROWNO;
	}

	@Override
	public String getField_upsourcebilltype() {
		return UPSOURCEBILLTYPE;
	}

	@Override
	public String getField_billstatus() {
		return BILLSTATUS;
	}

	@Override
	public String getField_approvedate() {
		return APPROVEDATE;
	}

	@Override
	public String getField_approveid() {
		return APPROVEID;
	}

	/**
	 * Returns "PK", and getField_PPK below returns "PPK"; both are uppercase, unlike the other
	 * lowercase column names returned here.
	 */
	@Override
	public String getField_PK() {
		return PK;
	}

	@Override
	public String getField_PPK() {
		return PPK;
	}


	
	
}
