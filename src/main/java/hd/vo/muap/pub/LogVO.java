/*
 * Serializable record of one logged message. It holds the bill type, action and user it concerns,
 * the request and response payloads as strings each tagged with its own data type, a key and an
 * Integer delete flag. There are getters and setters only and no defaults, so all fields, dr
 * included, start null.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 消息记录VO
 */
public class LogVO implements Serializable {
	private String pk_log; // 主键
	private String billtype; // 单据类型
	private String action; // 动作
	private String userid; // 用户
	/**
	 * Payload text is kept verbatim; its data type travels in a separate field and is never
	 * checked against it here.
	 */
	private String request_data; // 请求数据
	private String requestdatatype; // 请求数据类型
	private String response_data; // 返回数据
	private String responsedatatype; // 返回数据类型
	private Integer dr; // 删除标志

	public String getPk_log() {
		return pk_log;
	}

	public void setPk_log(String pk_log) {
		this.pk_log = pk_log;
	}

	public String getBilltype() {
		return billtype;
	}

	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getRequest_data() {
		return request_data;
	}

	public void setRequest_data(String request_data) {
		this.request_data = request_data;
	}

	public String getRequestdatatype() {
		return requestdatatype;
	}

	public void setRequestdatatype(String requestdatatype) {
		this.requestdatatype = requestdatatype;
	}

	public String getResponse_data() {
		return response_data;
	}

	public void setResponse_data(String response_data) {
		this.response_data = response_data;
	}

	public String getResponsedatatype() {
		return responsedatatype;
	}

	public void setResponsedatatype(String responsedatatype) {
		this.responsedatatype = responsedatatype;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}
}
