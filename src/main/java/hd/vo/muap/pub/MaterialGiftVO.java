/*
 * Serializable record linking a material to a gift. It carries two unit ids with their names, the
 * hsl and hsl2 values, code, name, spec and type, a measure document id and name, two picture
 * fields and two quantities. Most values are strings, including hsl and hsl2. Only nsalenum and
 * nnum are boxed Doubles, and they read null when unset. No setter checks or relates its value to
 * any other field.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

public class MaterialGiftVO implements Serializable {

	public String pk_material;
	public String pk_gift;
	public String castunitid;
	/**
	 * Name stored beside its id. The two are set independently, so nothing keeps them consistent.
	 * The same holds for csaleunitid_name and measdoc_name.
	 */
	public String castunitid_name;
	/**
	 * Kept as text, so any arithmetic needs parsing first. A null or non-numeric string fails when
	 * parsed with Double.parseDouble. The same applies to hsl2.
	 */
	public String hsl;
	public String csaleunitid;
	public String csaleunitid_name;
	public String hsl2;

	public String code;
	public String name;
	public String materialspec;
	public String materialtype;
	/**
	 * Boxed, so null when unset; unboxing an unset value into a double throws
	 * NullPointerException.
	 */
	public Double nsalenum;//销售套数
	
	public String pk_measdoc;
	public String measdoc_name;
	/**
	 * vpicture and pictureurl are independent strings; setting one never fills the other.
	 */
	public String vpicture;
	public String pictureurl;
	/**
	 * Separate from nsalenum; the class keeps no relation between the two quantities.
	 */
	public Double nnum;

	/**
	 * Each accessor reads or writes the public field directly, with no copying or validation.
	 */
	public String getPk_material() {
		return pk_material;
	}

	public void setPk_material(String pk_material) {
		this.pk_material = pk_material;
	}

	public String getPk_gift() {
		return pk_gift;
	}

	public void setPk_gift(String pk_gift) {
		this.pk_gift = pk_gift;
	}

	public String getCastunitid() {
		return castunitid;
	}

	public void setCastunitid(String castunitid) {
		this.castunitid = castunitid;
	}

	public String getCastunitid_name() {
		return castunitid_name;
	}

	public void setCastunitid_name(String castunitid_name) {
		this.castunitid_name = castunitid_name;
	}

	public String getHsl() {
		return hsl;
	}

	public void setHsl(String hsl) {
		this.hsl = hsl;
	}

	public String getCsaleunitid() {
		return csaleunitid;
	}

	public void setCsaleunitid(String csaleunitid) {
		this.csaleunitid = csaleunitid;
	}

	public String getCsaleunitid_name() {
		return csaleunitid_name;
	}

	public void setCsaleunitid_name(String csaleunitid_name) {
		this.csaleunitid_name = csaleunitid_name;
	}

	public String getHsl2() {
		return hsl2;
	}

	public void setHsl2(String hsl2) {
		this.hsl2 = hsl2;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMaterialspec() {
		return materialspec;
	}

	public void setMaterialspec(String materialspec) {
		this.materialspec = materialspec;
	}

	public String getMaterialtype() {
		return materialtype;
	}

	public void setMaterialtype(String materialtype) {
		this.materialtype = materialtype;
	}


	public Double getNsalenum() {
		return nsalenum;
	}

	public void setNsalenum(Double nsalenum) {
		this.nsalenum = nsalenum;
	}

	public Double getNnum() {
		return nnum;
	}

	public void setNnum(Double nnum) {
		this.nnum = nnum;
	}

	public String getPk_measdoc() {
		return pk_measdoc;
	}

	public void setPk_measdoc(String pk_measdoc) {
		this.pk_measdoc = pk_measdoc;
	}

	public String getMeasdoc_name() {
		return measdoc_name;
	}

	public void setMeasdoc_name(String measdoc_name) {
		this.measdoc_name = measdoc_name;
	}

	public String getVpicture() {
		return vpicture;
	}

	public void setVpicture(String vpicture) {
		this.vpicture = vpicture;
	}

	public String getPictureurl() {
		return pictureurl;
	}

	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}
}
