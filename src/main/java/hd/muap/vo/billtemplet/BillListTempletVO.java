/*
 * A serializable holder for one list HTML template string, with a plain getter and setter.
 */
package hd.muap.vo.billtemplet;

import java.io.Serializable;

/**
 * 列表Html模板vo
 */
public class BillListTempletVO implements Serializable { 
	
	private String listHtmlTemplet; //列表模板

	public String getListHtmlTemplet() {
		return listHtmlTemplet;
	}

	public void setListHtmlTemplet(String listHtmlTemplet) {
		this.listHtmlTemplet = listHtmlTemplet;
	}

}
