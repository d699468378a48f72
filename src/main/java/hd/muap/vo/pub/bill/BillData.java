/*
 * Holds what the UI needs to build a screen from a bill template: the template VO, the head and
 * body item arrays, the head items shown in card view, and item arrays kept per tab code. Callers
 * fill it through the setters. setBilltempletVO must run before getBodyTabCodeList or
 * getBodyTabCodeNameMap, because on first use both read the template's child rows. Each of the two
 * tab caches is filled only while it is empty, so a later template change does not refresh a cache
 * that is already filled.
 */
package hd.muap.vo.pub.bill;

import hd.muap.ui.bill.BillItem;
import hd.muap.vo.billtemplet.BillTempletBVO;
import hd.muap.vo.billtemplet.BillTempletVO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
* @Title: BillData
* @Description: 封装界面根据模板动态生成时需要的数据项
 */
public class BillData {
	
	BillTempletVO billtempletVO = null;
	
	BillItem[] headItems = null;
    BillItem[] bodyItems = null;
    
    BillItem[] headCardShowItems = null;
    
    /**
     * Keyed by tab code. setTabItem replaces any earlier array for the same code, and getTabItem
     * returns null for a code never set.
     */
    HashMap<String,BillItem[]> itemMap = new HashMap<String,BillItem[]>();
    
    ArrayList<String> bodyTabCodeList = new ArrayList<String>();
    HashMap<String,String> bodyTabCodeNameMap = new HashMap<String,String>();
    
    public BillItem[] getHeadItems() {
		return headItems;
	}

	public void setHeadItems(BillItem[] headItems) {
		this.headItems = headItems;
	}
	
	public BillItem[] getTabItem(String tabcode) {
		return itemMap.get(tabcode);
	}
	
	public void setTabItem(String tabcode,BillItem[] items) {
		itemMap.put(tabcode, items);
	}
	public BillItem[] getHeadCardShowItems() {
		return headCardShowItems;
	}
	public void setHeadCardShowItems(BillItem[] headCardShowItems) {
		this.headCardShowItems = headCardShowItems;
	}
	
	public BillItem[] getBodyItems() {
		return bodyItems;
	}

	public void setBodyItems(BillItem[] bodyItems) {
		this.bodyItems = bodyItems;
	}

	public BillTempletVO getBilltempletVO() {
		return billtempletVO;
	}

	public void setBilltempletVO(BillTempletVO billtempletVO) {
		this.billtempletVO = billtempletVO;
	}
	
	/**
	 * 返回当前模板需要显示的子表
	 */
	public ArrayList<String> getBodyTabCodeList()
	{
		// A row qualifies when pos is 1 and its card or list flag is true; a null flag counts as
		// false and a null pos throws. The first row of each tab code fixes that tab's place in
		// the list. Example: rows (b1, pos 1, card), (b1, pos 1), (head, pos 0) give ["b1"]. If no
		// row qualifies, the scan runs again on every call.
		if(bodyTabCodeList == null || bodyTabCodeList.size()==0)
		{
			BillTempletBVO[] bodyVOs = getBilltempletVO().getBillTempletBVOs();
			for(int i=0;i<bodyVOs.length;i++)
			{
				if(!bodyTabCodeList.contains(bodyVOs[i].getTabcode())
						&& bodyVOs[i].getPos().intValue() == 1	
						&& (((bodyVOs[i].getIscardshow()!=null && bodyVOs[i].getIscardshow()) 
								|| (bodyVOs[i].getIslistshow()!=null && bodyVOs[i].getIslistshow()))))
					bodyTabCodeList.add(bodyVOs[i].getTabcode());
			}
		}
		// The internal list itself is returned, so a caller that changes it changes the cache.
		return bodyTabCodeList;
	}
	
	/**
	 * 返回当前模板需要显示的子表和子表名称
	 */
	public HashMap<String,String> getBodyTabCodeNameMap()
	{
		if(bodyTabCodeNameMap == null || bodyTabCodeNameMap.size()==0)
		{
			BillTempletBVO[] bodyVOs = getBilltempletVO().getBillTempletBVOs();
			for(int i=0;i<bodyVOs.length;i++)
			{
				// Uses the same filter as getBodyTabCodeList. The first qualifying row of each tab
				// code supplies the tab name.
				if(!bodyTabCodeNameMap.containsKey(bodyVOs[i].getTabcode())
						&& bodyVOs[i].getPos().intValue() == 1	
						&& (((bodyVOs[i].getIscardshow()!=null && bodyVOs[i].getIscardshow()) 
								|| (bodyVOs[i].getIslistshow()!=null && bodyVOs[i].getIslistshow()))))
					bodyTabCodeNameMap.put(bodyVOs[i].getTabcode(), bodyVOs[i].getTabname());
			}
		}
		return bodyTabCodeNameMap;
	}
}
