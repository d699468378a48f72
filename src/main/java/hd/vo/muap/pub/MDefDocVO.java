/*
 * Serializable row of a user-defined archive: a key, a code, a name, a separate display value, the
 * archive type, and twenty free string slots def1 to def20. It holds values only. Nothing ties
 * showvalue to code or name, and no slot has a type or meaning fixed in this class, so readers and
 * writers of the object must agree on them between themselves.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 自定义档案VO
 */
public class MDefDocVO implements Serializable {
	private String pk; // 主键
	private String code; // 编码
	private String name; // 名称
	/**
	 * Stored independently of code and name; the class never derives it from them, so a caller
	 * that wants a display text must set it explicitly.
	 */
	private String showvalue; // 显示值
	private String billtype; // 档案类型
	/**
	 * The slots are numbered 1 to 20, each with its own getter and setter, and there is no indexed
	 * access. Code that walks all slots must call each accessor by name.
	 */
	private String def1; // 自定义项1
	private String def2; // 自定义项2
	private String def3; // 自定义项3
	private String def4; // 自定义项4
	private String def5; // 自定义项5
	private String def6; // 自定义项6
	private String def7; // 自定义项7
	private String def8; // 自定义项8
	private String def9; // 自定义项9
	private String def10; // 自定义项10
	private String def11; // 自定义项11
	private String def12; // 自定义项12
	private String def13; // 自定义项13
	private String def14; // 自定义项14
	private String def15; // 自定义项15
	private String def16; // 自定义项16
	private String def17; // 自定义项17
	private String def18; // 自定义项18
	private String def19; // 自定义项19
	private String def20; // 自定义项20

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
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

	public String getShowvalue() {
		return showvalue;
	}

	public void setShowvalue(String showvalue) {
		this.showvalue = showvalue;
	}

	public String getBilltype() {
		return billtype;
	}

	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}

	/**
	 * Each def getter returns the stored string as is, null when it was never set; no trimming or
	 * defaulting happens.
	 */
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

	public String getDef8() {
		return def8;
	}

	public void setDef8(String def8) {
		this.def8 = def8;
	}

	public String getDef9() {
		return def9;
	}

	public void setDef9(String def9) {
		this.def9 = def9;
	}

	public String getDef10() {
		return def10;
	}

	public void setDef10(String def10) {
		this.def10 = def10;
	}

	public String getDef11() {
		return def11;
	}

	public void setDef11(String def11) {
		this.def11 = def11;
	}

	public String getDef12() {
		return def12;
	}

	public void setDef12(String def12) {
		this.def12 = def12;
	}

	public String getDef13() {
		return def13;
	}

	public void setDef13(String def13) {
		this.def13 = def13;
	}

	public String getDef14() {
		return def14;
	}

	public void setDef14(String def14) {
		this.def14 = def14;
	}

	public String getDef15() {
		return def15;
	}

	public void setDef15(String def15) {
		this.def15 = def15;
	}

	public String getDef16() {
		return def16;
	}

	public void setDef16(String def16) {
		this.def16 = def16;
	}

	public String getDef17() {
		return def17;
	}

	public void setDef17(String def17) {
		this.def17 = def17;
	}

	public String getDef18() {
		return def18;
	}

	public void setDef18(String def18) {
		this.def18 = def18;
	}

	public String getDef19() {
		return def19;
	}

	public void setDef19(String def19) {
		this.def19 = def19;
	}

	public String getDef20() {
		return def20;
	}

	public void setDef20(String def20) {
		this.def20 = def20;
	}
}
