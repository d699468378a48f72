/*
 * Serializable bean holding one bill template item: its template key, tab, item code and name,
 * layout values, edit and display flags, reference and formula texts, and numbered def fields.
 * Each field is private, with a plain getter and setter that store and return values as given,
 * with no checks or defaults, so every field is null until set. Flags use Boolean and numbers use
 * Integer, so callers must handle null before unboxing.
 */
package hd.muap.vo.billtemplet;

import java.io.Serializable;

/**
 * 单据模板表体VO
 */
public class BillTempletBVO implements Serializable {
	private String pk_billtemplet; // 单据模板主键
	private String tabcode; // 页签编码
	private String tabname; // 页签名称
	private String itemcode; // 编码
	private String itemname; // 名称
	private Integer pos; // 显示位置
	private Integer datatype; // 数据类型
	private String refdata; // 参照
	private String defaultvalue; // 默认值
	/**
	 * Boolean flags here have three states: true, false, and null when never set; using the
	 * getter's result directly in an if throws NullPointerException when it is null.
	 */
	private Boolean isedit; // 是否可以编辑
	private Boolean ismust; // 是否必输
	private String conditionmust;
	private String conditionedit;
	private String editformulas; // 编辑公式
	private Boolean iscardshow; // 是否卡片显示
	private Boolean islistshow; // 是否列表显示
	private Integer beanwidth; // 占用宽度
	private Integer beanheight; // 占用高度
	private Integer orderindex; // 显示顺序
	private Boolean isquery; // 是否是查询项
	private Boolean istotal; // 是否合计
	/**
	 * Integer values such as decimallength may be null; code that uses them as int must check
	 * first.
	 */
	private Integer decimallength; // 小数点长度
	private String defplugin;
	private Boolean isstrictcheck; // 是否验证strictcheck
	private Integer refshowtype;
	private String filter;
	private String def1;
	private String def2; // 查询必输
	private String def3; // 过滤条件
	private String def4; // 默认值
	private String def5; // 标签颜色
	private String def6;
	private String def7;
	private Integer dr; // 删除标志

	public String getPk_billtemplet() {
		return pk_billtemplet;
	}

	/**
	 * Setters store the given reference as is; passing null clears the field.
	 */
	public void setPk_billtemplet(String pk_billtemplet) {
		this.pk_billtemplet = pk_billtemplet;
	}

	public String getTabcode() {
		return tabcode;
	}

	public void setTabcode(String tabcode) {
		this.tabcode = tabcode;
	}

	public String getTabname() {
		return tabname;
	}

	public void setTabname(String tabname) {
		this.tabname = tabname;
	}

	public String getItemcode() {
		return itemcode;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public Integer getPos() {
		return pos;
	}

	public void setPos(Integer pos) {
		this.pos = pos;
	}

	public Integer getDatatype() {
		return datatype;
	}

	public void setDatatype(Integer datatype) {
		this.datatype = datatype;
	}

	public String getRefdata() {
		return refdata;
	}

	public void setRefdata(String refdata) {
		this.refdata = refdata;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	/**
	 * Boolean getters are named getIs... rather than is..., so bean tools see the properties as
	 * isedit, ismust and so on.
	 */
	public Boolean getIsedit() {
		return isedit;
	}

	public void setIsedit(Boolean isedit) {
		this.isedit = isedit;
	}

	public Boolean getIsmust() {
		return ismust;
	}

	public void setIsmust(Boolean ismust) {
		this.ismust = ismust;
	}

	public String getConditionmust() {
		return conditionmust;
	}

	public void setConditionmust(String conditionmust) {
		this.conditionmust = conditionmust;
	}

	public String getConditionedit() {
		return conditionedit;
	}

	public void setConditionedit(String conditionedit) {
		this.conditionedit = conditionedit;
	}

	public String getEditformulas() {
		return editformulas;
	}

	public void setEditformulas(String editformulas) {
		this.editformulas = editformulas;
	}

	public Boolean getIscardshow() {
		return iscardshow;
	}

	public void setIscardshow(Boolean iscardshow) {
		this.iscardshow = iscardshow;
	}

	public Boolean getIslistshow() {
		return islistshow;
	}

	public void setIslistshow(Boolean islistshow) {
		this.islistshow = islistshow;
	}

	public Integer getBeanwidth() {
		return beanwidth;
	}

	public void setBeanwidth(Integer beanwidth) {
		this.beanwidth = beanwidth;
	}

	public Integer getBeanheight() {
		return beanheight;
	}

	public void setBeanheight(Integer beanheight) {
		this.beanheight = beanheight;
	}

	public Integer getOrderindex() {
		return orderindex;
	}

	public void setOrderindex(Integer orderindex) {
		this.orderindex = orderindex;
	}

	public Boolean getIsquery() {
		return isquery;
	}

	public void setIsquery(Boolean isquery) {
		this.isquery = isquery;
	}

	public Boolean getIstotal() {
		return istotal;
	}

	public void setIstotal(Boolean istotal) {
		this.istotal = istotal;
	}

	public Integer getDecimallength() {
		return decimallength;
	}

	public void setDecimallength(Integer decimallength) {
		this.decimallength = decimallength;
	}

	public String getDefplugin() {
		return defplugin;
	}

	public void setDefplugin(String defplugin) {
		this.defplugin = defplugin;
	}

	public Boolean getIsstrictcheck() {
		return isstrictcheck;
	}

	public void setIsstrictcheck(Boolean isstrictcheck) {
		this.isstrictcheck = isstrictcheck;
	}

	public Integer getRefshowtype() {
		return refshowtype;
	}

	public void setRefshowtype(Integer refshowtype) {
		this.refshowtype = refshowtype;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getDef1() {
		return def1;
	}

	public void setDef1(String def1) {
		this.def1 = def1;
	}

	public String getDef2() {
		return def2;
	}

	public void setDef2(String def2) {
		this.def2 = def2;
	}

	public String getDef3() {
		return def3;
	}

	public void setDef3(String def3) {
		this.def3 = def3;
	}

	public String getDef4() {
		return def4;
	}

	public void setDef4(String def4) {
		this.def4 = def4;
	}

	public String getDef5() {
		return def5;
	}

	public void setDef5(String def5) {
		this.def5 = def5;
	}

	public String getDef6() {
		return def6;
	}

	public void setDef6(String def6) {
		this.def6 = def6;
	}

	public String getDef7() {
		return def7;
	}

	public void setDef7(String def7) {
		this.def7 = def7;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}
}
