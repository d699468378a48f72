/*
 * Serializable envelope for one transfer. The payload travels as a string in data, tagged by bill
 * type, data type and action. It also carries the sending device, account set and user, a check
 * code, and status and message strings. It only holds values: there are no initializers and no
 * checks, so every field is null until a setter runs, and nothing here relates data to datatype.
 */
package hd.vo.connector.pub;

import java.io.Serializable;

/**
 * JSON传输参数VO
 */
public class JsonParamVO implements Serializable {
	private String data; // 数据
	private String billtype; // 单据类型
	private String datatype; // 数据类型
	private String action; // 动作
	private String devtype; // 设备类型
	private String devid; // 设备号
	private String account; // 账套
	private String userid; // 用户
	/**
	 * Kept as an opaque string; nothing in this class computes or verifies it against the other
	 * fields.
	 */
	private String checkcode; // 校验码
	private String status; // 状态
	private String message; // 消息

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getBilltype() {
		return billtype;
	}

	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getDevtype() {
		return devtype;
	}

	public void setDevtype(String devtype) {
		this.devtype = devtype;
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
