/*
 * Orders value objects by one attribute read through BillTools.getAttributeValue; setOrderKey must
 * be called before sorting. Numbers compare as doubles and Dates by milliseconds. A null value
 * sorts first, and anything else compares by toString.
 */
package hd.muap.pub.tools;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class VOComparator implements Comparator<Serializable> {
	/** 要排序的属性 */
	String orderKey = null;

	/** 设置要排序的属性 */
	public void setOrderKey(String orderKeys) {
		this.orderKey = orderKeys;
	}

	/**
	 * @描述 排序方法实现
	 */
	public int compare(Serializable o1, Serializable o2) {
		Object value1 = getKey(o1, orderKey);
		Object value2 = getKey(o2, orderKey);
		if (value1 instanceof Number && value2 instanceof Number) {
			return compare((Number) value1, (Number) value2);
		} else if (value1 instanceof Date && value2 instanceof Date) {
			return compare((Date) value1, (Date) value2);
		} else if (value1 == null || value2 == null) {
			// A null value sorts before any value, e.g. (null, 5) gives -1 and (null, null) gives
			// 0.
			return value1 == null ? (value2 == null ? 0 : -1) : 1;
		} else {
			// Mixed types reach this line and compare as text, so the number 10 sorts before the
			// string "9".
			return value1.toString().compareTo(value2.toString());
		}
	}

	/**
	 * @描述 获取排序属性的值
	 */
	public Object getKey(Serializable vo, String key) {
		Object obj = null;
		try {
			obj = BillTools.getAttributeValue(vo, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/** 比较两个Number的大小 */
	public int compare(Number o1, Number o2) {
		// Comparing as doubles loses precision for long values above 2^53.
		double n1 = o1.doubleValue();
		double n2 = o2.doubleValue();
		return (n1 < n2) ? -1 : ((n1 > n2) ? 1 : 0);
	}

	/** 比较两个日期的大小 */
	public int compare(Date o1, Date o2) {
		long n1 = o1.getTime();
		long n2 = o2.getTime();
		return (n1 < n2) ? -1 : ((n1 > n2) ? 1 : 0);
	}
}
