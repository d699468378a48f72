/*
 * One query condition made of field, operator and value strings plus an Integer data type code.
 * The value stays text whatever datatype says, so any conversion happens wherever the condition is
 * read.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 条件VO
 */
public class ConditionVO implements Serializable {
	private String field; // 字段
	private String operate; // 操作符
	private String value; // 值
	private Integer datatype; // 数据类型

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getDatatype() {
		return datatype;
	}

	public void setDatatype(Integer datatype) {
		this.datatype = datatype;
	}
}
