/*
 * Holds one organisation's data for a material: a package quantity, a total quantity, a selection
 * flag, pricing identifiers and a price. It is not Serializable. Only setTotalassistnum alters its
 * input. It stores the result of PubTools.format(value, 6) rather than the argument itself. Each
 * other setter stores its value unchanged.
 */
package hd.vo.muap.pub;

import hd.muap.pub.tools.PubTools;

public class MaterialAssistVO{
	private String pk_org;//组织id
	private String pk_material;//物料id
	private Double pakagenum;//整包装数
	private Double totalassistnum;//总数
	/**
	 * Starts as false, so an unset selection reads false rather than null; it can still become
	 * null through setSelected(null).
	 */
	private Boolean selected=false;
	
	
	private String cpriceformid;//价格表单id
	private String cpricepolicyid;//价格策略id
	private String cpriceitemid;//价格项目id
	private String cpriceitemtableid;//价格物料策略表id
	private Double nprice;//价格 
	
	
	public String getPk_org() {
		return pk_org;
	}
	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}
	
	public String getPk_material() {
		return pk_material;
	}
	public void setPk_material(String pk_material) {
		this.pk_material = pk_material;
	}
	
	
	public Double getPakagenum() {
		return pakagenum;
	}
	public void setPakagenum(Double pakagenum) {
		this.pakagenum = pakagenum;
	}
	public Boolean getSelected() {
		return selected;
	}
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
	public Double getTotalassistnum() {
		return totalassistnum;
	}
	public void setTotalassistnum(Double totalassistnum) {
		// Reading the total back gives the formatted value, not necessarily the exact argument
		// passed in; direct field access is impossible here because the field is private.
		this.totalassistnum = PubTools.format(totalassistnum, 6);
	}
	public String getCpriceformid() {
		return cpriceformid;
	}
	public void setCpriceformid(String cpriceformid) {
		this.cpriceformid = cpriceformid;
	}
	public String getCpricepolicyid() {
		return cpricepolicyid;
	}
	public void setCpricepolicyid(String cpricepolicyid) {
		this.cpricepolicyid = cpricepolicyid;
	}
	public String getCpriceitemid() {
		return cpriceitemid;
	}
	public void setCpriceitemid(String cpriceitemid) {
		this.cpriceitemid = cpriceitemid;
	}
	public String getCpriceitemtableid() {
		return cpriceitemtableid;
	}
	public void setCpriceitemtableid(String cpriceitemtableid) {
		this.cpriceitemtableid = cpriceitemtableid;
	}
	public Double getNprice() {
		return nprice;
	}
	/**
	 * Stored as given; unlike the total, the price is not passed through PubTools.format.
	 */
	public void setNprice(Double nprice) {
		this.nprice = nprice;
	}
	
}
