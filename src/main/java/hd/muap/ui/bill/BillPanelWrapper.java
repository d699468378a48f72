/*
 * Builds the item model of a bill card from template rows held in a BillData, and reads the
 * current head values back out of it. loadUI, which initUI also calls, checks that template rows
 * exist and passes them to loadBillTemplate. That method groups the rows by "pos": group "0"
 * becomes the head items plus the subset shown on the card, and group "1" becomes body items
 * sorted by "orderindex" and split into per-tab arrays by "tabcode". getHeadVO later collects head
 * values from the items, so it depends on the template having been loaded into the same BillData
 * first.
 */
package hd.muap.ui.bill;

import android.app.Activity;

import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.view.UIComboBox;
import hd.muap.ui.view.UIRefPane;
import hd.muap.vo.billtemplet.BillTempletBVO;
import hd.muap.vo.pub.bill.BillData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class BillPanelWrapper {

	// 单据数据对象模型
	BillData billData = null;
	Activity activity = null;

	public BillPanelWrapper(Activity activity, BillData billData) {
		this.activity = activity;
		this.billData = billData;
	}

	/**
	 * Throws when billData, its template VO or the row array is null, or when the array is empty,
	 * so loadBillTemplate is only reached with at least one row.
	 */
	public void loadUI() throws Exception {
		BillTempletBVO[] billTemplateBVOs = null;
		if (billData != null && billData.getBilltempletVO() != null) {
			billTemplateBVOs = billData.getBilltempletVO().getBillTempletBVOs();
		}
		 if(billTemplateBVOs==null || billTemplateBVOs.length ==0)
			throw new Exception("查询单据模板数据为空！");
		loadBillTemplate(billTemplateBVOs);
	}

	public void initUI() throws Exception {
		//构建卡片
		loadUI();
	}

	/**
	 * Each head item adds its value under its item code, so the result holds one entry per head
	 * item plus the extra keys for reference and combo items. headItems is null until a template
	 * with a "0" group has been loaded, and this loop needs it set.
	 */
	public Serializable getHeadVO() {
		BillItem[] headItems = billData.getHeadItems();
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < headItems.length; i++) {
			map.put(headItems[i].getItemcode(), headItems[i].getValueObject());
			// 5: 参照
			if(headItems[i].getDatatype() == 5){
				// A datatype 5 item must hold a UIRefPane component; for item code "dept" with a
				// selected reference the map gains dept, dept_name, dept_code and dept_showvalue.
				UIRefPane refpane = (UIRefPane)headItems[i].getComponent();
				if(refpane.getCurrentRefVO() != null){
					map.put(headItems[i].getItemcode()+"_name", refpane.getCurrentRefVO().getName());
					map.put(headItems[i].getItemcode()+"_code", refpane.getCurrentRefVO().getCode());
					map.put(headItems[i].getItemcode()+"_showvalue", refpane.getCurrentRefVO().getShowvalue());
				}

			}
			// 6: 下拉框
			else if(headItems[i].getDatatype() == 6){
				map.put(headItems[i].getItemcode()+"_name", BillTools.getString((((UIComboBox)headItems[i].getComponent()).getText())));
			}
		}
		return map;
	}

	public void loadBillTemplate(BillTempletBVO[] billtempletBVOs)
			throws Exception {
		// Items are built only while head items are unset, so once a template with a "0" group has
		// been loaded, later calls leave the existing items untouched.
		if (billData.getHeadItems() == null) {
			// 根据图形模型分组
			HashMap<String, ArrayList<Serializable>> map = PubTools
					.getGroupByKeys(new String[] { "pos" },
							billtempletBVOs);

			// 表头
			if (map.get("0") != null) {
				BillItem[] headItems = PubTools.createBillItems(map.get(
						"0").toArray(new BillTempletBVO[0]), activity);
				// The full head array is kept on BillData for value collection, while only items
				// flagged for card display go into the card-show array.
				ArrayList<BillItem> listItem = new ArrayList<BillItem>();
				for (int i = 0; i < headItems.length; i++) {
					if (headItems[i].getIscardshow())
						listItem.add(headItems[i]);
				}

				BillItem[] headCardShowItems = listItem
						.toArray(new BillItem[0]);
				billData.setHeadItems(headItems);
				billData.setHeadCardShowItems(headCardShowItems);
			}
			// 表体
			if (map.get("1") != null)
				{
				BillItem[] bodyItems = PubTools.createBillItems(map.get(
						"1").toArray(new BillTempletBVO[0]), activity);
				PubTools.sortVO(bodyItems, new String[]{"orderindex"});
				billData.setBodyItems(bodyItems);
				HashMap<String, ArrayList<Serializable>> bodyItemMap = PubTools
						.getGroupByKeys(new String[] { "tabcode" }, bodyItems);
				// Each distinct tabcode among the body items gets its own array in BillData, keyed
				// by that code.
				String[] tabCodes = bodyItemMap.keySet().toArray(new String[0]);
				for(int i =0;i<tabCodes.length;i++)
					{
					billData.setTabItem(tabCodes[i], bodyItemMap.get(tabCodes[i]).toArray(new BillItem[0]));
					}
				}

		}
	}
	
	public BillData getBillData() {
		return billData;
	}

	
}
