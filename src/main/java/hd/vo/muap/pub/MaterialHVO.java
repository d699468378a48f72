/*
 * Holds one product's header data as a serializable bean whose public fields each have a plain
 * getter and setter that read or write them with no checks. TrolleyMan reads it through
 * MaterialVO.getHeadvo(). There, pk_org plus pk_material form the cart key, code is matched by
 * add(String), hsl and hsl2 set the quantity, and nprice sets the total.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 商品表头VO
 * 
 */
public class MaterialHVO implements Serializable {
	/**
	 * Second half of TrolleyMan's cart key, appended right after pk_org with no separator.
	 * Changing it while the item is in the cart makes TrolleyMan.getKey return a key its maps
	 * don't hold.
	 */
	public String pk_material;// 主键
	/**
	 * First half of that key; a null value is concatenated as the text "null" rather than failing.
	 */
	public String pk_org;// 库存组织
	public String org_name;// 库存组织名称
	/**
	 * TrolleyMan.add(String) calls equals on this field, so a null code here throws
	 * NullPointerException during its catalogue scan.
	 */
	public String code;// 商品编码
	public String name;// 商品名称
	public String materialspec;// 规格型号
	public String materialtype;// 型号名称
	public String biove;// 是否启用
	public String pk_marbasclass;// 物料分类
	public String marbasclass_name;// 物料分类名称
	public String pk_measdoc;// 主计量单位
	public String measdoc_name;// 主计量单位名称
	public String castunitid;// 换算率1
	public String castunitid_name;// 换算率1名称
	public String csaleunitid;// 换算率2
	public String csaleunitid_name;// 换算率2名称
	/**
	 * Multiplied with hsl2 in TrolleyMan.createAssistVO to give a new cart line's totalassistnum,
	 * with null counted as 0. For example, hsl 12 and hsl2 2 give 24, but a null in either gives
	 * 0.
	 */
	public Double hsl;// 换算率1
	public Double hsl2;// 换算率2
	/**
	 * Unit price used by TrolleyMan.calcTotalMoney, where null counts as 0;
	 * TrolleyMan.unSelectAllMaterial sets it back to null.
	 */
	public Double nprice;// 参考售价
	public String pk_custclass;// 销售价组
	/**
	 * Boxed, so it may be null as well as true or false; unboxing a null throws.
	 */
	public Boolean existgift;// 有赠品
	public String pk_brand;// 品牌
	public String brand_name;// 品牌名称
	public String vpicture;// 图片路径
	public String[] pictureurl;//图片地址 多张

	
	public String getPk_custclass() {
		return pk_custclass;
	}

	public void setPk_custclass(String pk_custclass) {
		this.pk_custclass = pk_custclass;
	}

	public String getPk_material() {
		return pk_material;
	}

	public void setPk_material(String pk_material) {
		this.pk_material = pk_material;
	}

	public String getBiove() {
		return biove;
	}

	public void setBiove(String biove) {
		this.biove = biove;
	}
	
	public String getPk_org() {
		return pk_org;
	}

	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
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

	public String getPk_marbasclass() {
		return pk_marbasclass;
	}

	public void setPk_marbasclass(String pk_marbasclass) {
		this.pk_marbasclass = pk_marbasclass;
	}

	public String getMarbasclass_name() {
		return marbasclass_name;
	}

	public void setMarbasclass_name(String marbasclass_name) {
		this.marbasclass_name = marbasclass_name;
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

	public Double getHsl() {
		return hsl;
	}

	public void setHsl(Double hsl) {
		this.hsl = hsl;
	}

	public Double getHsl2() {
		return hsl2;
	}

	public void setHsl2(Double hsl2) {
		this.hsl2 = hsl2;
	}

	public Double getNprice() {
		return nprice;
	}

	public void setNprice(Double nprice) {
		this.nprice = nprice;
	}

	public String getPk_brand() {
		return pk_brand;
	}

	public void setPk_brand(String pk_brand) {
		this.pk_brand = pk_brand;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getVpicture() {
		return vpicture;
	}

	public void setVpicture(String vpicture) {
		this.vpicture = vpicture;
	}

	public Boolean getExistgift() {
		return existgift;
	}

	public void setExistgift(Boolean existgift) {
		this.existgift = existgift;
	}

	public String[] getPictureurl() {
		return pictureurl;
	}

	/**
	 * Stores the caller's array reference as is, so later writes into that array show up here.
	 */
	public void setPictureurl(String[] pictureurl) {
		this.pictureurl = pictureurl;
	}
	
	
}
