/*
 * Serializable record for one message type, together with its name, level, sender, message
 * content, status, date, module code, display style, count and button-permission value. Each field
 * is public and also has a getter and setter on the same storage, so both direct access and
 * accessors see the same value. No setter validates or converts anything. Dates, levels and
 * permissions stay plain strings exactly as given.
 */
package hd.vo.muap.message;

import java.io.Serializable;

public class MMessageTypeVO implements Serializable {
	public String vmsgtype;//消息类型

	public String vmsgtypename;//消息类型名称

	public String level;//消息级别

	public String sendman;//发送人


	public String vmessage;//消息内容

	/**
	 * Boxed, so an unset status reads as null, and unboxing it into an int throws
	 * NullPointerException.
	 */
	public Integer imsgstatus;//消息状态

	public String dmsgdatetime;//消息日期

	public String funccode;//模块编码

	public String uistyle;//显示类型
	
	/**
	 * Also boxed, so a count that was never set is null rather than zero.
	 */
	public Integer msgcount;//消息数量
	
	public String isbuttonpower;//按钮权限

	/**
	 * Leaves every field null; callers fill them through setters or direct field access.
	 */
	public MMessageTypeVO() {

	}

	public String getVmsgtype() {
		return vmsgtype;
	}

	public void setVmsgtype(String vmsgtype) {
		this.vmsgtype = vmsgtype;
	}

	public String getVmsgtypename() {
		return vmsgtypename;
	}

	public void setVmsgtypename(String vmsgtypename) {
		this.vmsgtypename = vmsgtypename;
	}

	public String getSendman() {
		return sendman;
	}

	public void setSendman(String sendman) {
		this.sendman = sendman;
	}

	public String getVmessage() {
		return vmessage;
	}

	public void setVmessage(String vmessage) {
		this.vmessage = vmessage;
	}

	public Integer getImsgstatus() {
		return imsgstatus;
	}

	public void setImsgstatus(Integer imsgstatus) {
		this.imsgstatus = imsgstatus;
	}

	public String getDmsgdatetime() {
		return dmsgdatetime;
	}

	public void setDmsgdatetime(String dmsgdatetime) {
		this.dmsgdatetime = dmsgdatetime;
	}

	public String getFunccode() {
		return funccode;
	}

	public void setFunccode(String funccode) {
		this.funccode = funccode;
	}

	public String getUistyle() {
		return uistyle;
	}

	public void setUistyle(String uistyle) {
		this.uistyle = uistyle;
	}
	
	public Integer getMsgcount() {
		return msgcount;
	}

	public void setMsgcount(Integer msgcount) {
		this.msgcount = msgcount;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getIsbuttonpower() {
		return isbuttonpower;
	}

	public void setIsbuttonpower(String isbuttonpower) {
		this.isbuttonpower = isbuttonpower;
	}
	
}
