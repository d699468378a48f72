/*
 * Holds a bill as one header map plus arrays of child-table row maps, keyed by table code.
 * setTableVO replaces any rows already under that code. getTableVO returns null for an unknown
 * code.
 */
package hd.vo.muap.pub;

import java.io.Serializable;
import java.util.HashMap;

public class BillVO implements Serializable {
	/**
	 * Null until setHeadVO is called, whereas the body map starts empty.
	 */
	private HashMap<String, Object> headVO;
	
	private HashMap<String,HashMap<String, Object>[]> bodyVOsMap=new HashMap<String,HashMap<String, Object>[]>();
	
	public HashMap<String, Object> getHeadVO() {
		return headVO;
	}

	public void setHeadVO(HashMap<String, Object> headVO) {
		this.headVO = headVO;
	}

	public void setTableVO(String tableCode, HashMap<String, Object>[] vos) {
		this.bodyVOsMap.put(tableCode, vos);
	}

	public HashMap<String, Object>[] getTableVO(String tableCode) {
		return bodyVOsMap.get(tableCode);
	}
	/**
	 * Returns the live map, so changes made through it alter this bill.
	 */
	public HashMap<String,HashMap<String, Object>[]> getBodyVOsMap() {
		return bodyVOsMap;
	}
	
	
}
