/*
 * A serializable bean describing one business plugin: its id, node and action codes and names, the
 * plugin class name, a run-location number, the system type id and a note. Every field has a plain
 * getter and setter that store and return the value unchanged, with no checks, defaults or
 * conversion.
 */
package hd.muap.vo.busiplugin;

import java.io.Serializable;

/**
 * 业务插件vo
 */
public class BusiPluginVO implements Serializable { 
	
	private String cbusipluginid; //业务插件id
	/**
	 * Integer, so it stays null until set, and unboxing a null value throws.
	 */
	private Integer dr;
	/**
	 * A boxed number with no range check here; any meaning of its values is decided elsewhere.
	 */
	private Integer irunlocation;
	private String ts;
	private String vactioncode;
	private String vactionname;
	private String vnodecode;
	private String vnodename;
	/**
	 * Stored only as text; nothing here loads or runs the class.
	 */
	private String vpluginclass;
	private String csystemtypeid; //系统类型id
	private String vnote; //备注
	
	public String getCbusipluginid() {
		return cbusipluginid;
	}
	public void setCbusipluginid(String cbusipluginid) {
		this.cbusipluginid = cbusipluginid;
	}
	public Integer getDr() {
		return dr;
	}
	public void setDr(Integer dr) {
		this.dr = dr;
	}
	public Integer getIrunlocation() {
		return irunlocation;
	}
	public void setIrunlocation(Integer irunlocation) {
		this.irunlocation = irunlocation;
	}
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	public String getVactioncode() {
		return vactioncode;
	}
	public void setVactioncode(String vactioncode) {
		this.vactioncode = vactioncode;
	}
	public String getVactionname() {
		return vactionname;
	}
	public void setVactionname(String vactionname) {
		this.vactionname = vactionname;
	}
	public String getVnodecode() {
		return vnodecode;
	}
	public void setVnodecode(String vnodecode) {
		this.vnodecode = vnodecode;
	}
	public String getVnodename() {
		return vnodename;
	}
	public void setVnodename(String vnodename) {
		this.vnodename = vnodename;
	}
	public String getVpluginclass() {
		return vpluginclass;
	}
	public void setVpluginclass(String vpluginclass) {
		this.vpluginclass = vpluginclass;
	}
	public String getCsystemtypeid() {
		return csystemtypeid;
	}
	public void setCsystemtypeid(String csystemtypeid) {
		this.csystemtypeid = csystemtypeid;
	}
	public String getVnote() {
		return vnote;
	}
	public void setVnote(String vnote) {
		this.vnote = vnote;
	}
}
