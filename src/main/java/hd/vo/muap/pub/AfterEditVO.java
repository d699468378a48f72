/*
 * Carries one field edit on a bill: the field key, its new and old values, the child table code,
 * the row position and the bill itself. It is not Serializable and performs no checks.
 */
package hd.vo.muap.pub;

public class AfterEditVO {

	private String key;//编辑的字段标识
	private Object value;//编辑后的字段值
	private Object oldvalue;//编辑前的字段值
	private String tabcode;//所属子表标识
	/**
	 * Defaults to -1 when setPos is never called, so an unset position differs from row 0.
	 */
	private int pos=-1;//行号
	/**
	 * Bill the edit belongs to, held by reference.
	 */
	private BillVO vo;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	public Object getOldvalue() {
		return oldvalue;
	}
	public void setOldvalue(Object oldvalue) {
		this.oldvalue = oldvalue;
	}
	public String getTabcode() {
		return tabcode;
	}
	public void setTabcode(String tabcode) {
		this.tabcode = tabcode;
	}
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	public BillVO getVo() {
		return vo;
	}
	public void setVo(BillVO vo) {
		this.vo = vo;
	}
	
}
