/*
 * Keeps a process-wide shopping cart in static state. list holds cart items in insertion order,
 * map and mapAssist index those items and their quantity and selection records by
 * org-plus-material key, and allMaterialList is the catalogue searched by code. Adding, removing
 * and clearing must change list, map and mapAssist together, since lookups go through the key.
 * calcTotalMoney and updateTrolleyListView write into cardView, so setCardView must be given a
 * layout holding tv_total and material_list before clear, clearSelectedMaterial or
 * unSelectAllMaterial run.
 */
package hd.vo.muap.pub;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.adapter.TrolleyListAdpator;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.view.LinnearListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车管理类
 * 
 * 
 */
public class TrolleyMan {

	/**
	 * Only handed out by getListSelectView; no method here adds to it or clears it.
	 */
	private static ArrayList<CheckBox> listSelectView = new ArrayList<CheckBox>();
	private static ArrayList<MaterialVO> list = new ArrayList<MaterialVO>();// 添加到购物车的商品
	/**
	 * Maps each key to the same MaterialVO object held in list; add relies on this identity to
	 * find the list slot to overwrite.
	 */
	private static HashMap<String, MaterialVO> map = new HashMap<String, MaterialVO>();
	private static HashMap<String, MaterialAssistVO> mapAssist = new HashMap<String, MaterialAssistVO>();// 商品key和商品辅助信息的映射
	private static ArrayList<MaterialVO> allMaterialList = new ArrayList<MaterialVO>();
	private static View cardView = null;
	/**
	 * A separate key-to-row store for putBodyVO and getBodyVO; clear and remove never touch it, so
	 * entries stay until overwritten.
	 */
	private static HashMap<String, HashMap<String, Object>> materialMap = new HashMap<String, HashMap<String,Object>>();

	public static void putBodyVO(String key,HashMap<String, Object> map){
		materialMap.put(key, map);
	}
	
	public static HashMap<String, Object> getBodyVO(String key){
		return materialMap.get(key);
	}
	
	/**
	 * 获取映射key
	 * @param vo
	 * @return
	 */
	public static String getKey(MaterialVO vo){
		// Key is pk_org followed directly by pk_material; for example, org "O1" and material "M7"
		// give "O1M7".
		return vo.getHeadvo().getPk_org() + vo.getHeadvo().getPk_material();
	}
	public static String getKey(MaterialAssistVO vo){
		return vo.getPk_org() + vo.getPk_material();
	}
	
	/**
	 * 添加商品
	 * 
	 * @param vo
	 * @param select
	 */
	public static void add(MaterialVO vo, boolean select) {
		String key = getKey(vo);
		// A repeat add keeps the existing quantities. The list and map entries are replaced by
		// the new object and the selection flag changes.
		if (!map.containsKey(key)) {
			list.add(vo);
			map.put(key, vo);
			mapAssist.put(key, createAssistVO(vo, select));
		} else {
			// map.put returns the previously stored object, and that object's index in list is the
			// slot to overwrite; if list no longer held it, indexOf gives -1 and set throws.
			list.set(list.indexOf(map.put(key, vo)), vo);
			MaterialAssistVO vo3 = mapAssist.get(key);
			if (vo3 != null) {
				vo3.setSelected(select);
			}
		}
	}

	/**
	 * 添加商品
	 * 
	 * @param code
	 * @return 添加是否成功
	 */
	public static boolean add(String code) {
		// Linear scan in which the first header whose code equals the argument is added as
		// selected; false means no entry matched or the catalogue is empty.
		for (int i = 0; i < allMaterialList.size(); i++) {
			if (allMaterialList.get(i).getHeadvo().getCode().equals(code)) {
				TrolleyMan.add(allMaterialList.get(i), true);
				return true;
			}
		}
		return false;
	}

	/**
	 * 移除商品
	 * 
	 * @param vo
	 */
	public static void remove(MaterialVO vo) {
		String key = getKey(vo);
		// MaterialVO does not override equals, so this removes only the very object stored in the
		// cart.
		list.remove(vo);
		map.remove(key);
		mapAssist.remove(key);
	}

	public static void remove(String key) {
		// For an absent key, map.get returns null and list.remove(null) removes nothing.
		list.remove(map.get(key));
		map.remove(key);
		mapAssist.remove(key);
	}

	/**
	 * 清空购物车时候，清除所有listView的勾
	 */
	public static void clear() {
		list.clear();
		map.clear();
		mapAssist.clear();
		updateTrolleyListView();
	}

	/**
	 * 清空已选商品,listview的勾和所选商品
	 */
	public static void clearSelectedMaterial() {
		// Walks backwards so list.remove(i) doesn't shift the items still to be visited.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (TrolleyMan.getMaterialAssistVO(list.get(i)).getSelected()) { //获取每个选中产品数据
				String key = TrolleyMan.getKey(list.get(i));			
				map.remove(key);
				mapAssist.remove(key);
				list.remove(i);
			}
		}
		calcTotalMoney();
		updateTrolleyListView();
	}

	/**
	 * 取消所有已选中的商品，将listview的勾号也去掉
	 */
	public static void unSelectAllMaterial() {
		ArrayList<MaterialVO> selectMaterialList = getAllSelectedMaterial();
		if (selectMaterialList != null && selectMaterialList.size() > 0) {
			for (int i = 0; i < selectMaterialList.size(); i++) {
				MaterialAssistVO materialAssistVO = TrolleyMan.getMaterialAssistVO(selectMaterialList.get(i));
				// totalassistnum becomes 1.0 here, not the hsl2 × hsl product createAssistVO uses,
				// and the cleared price makes the item count as 0 in totals until a price is set
				// again.
				materialAssistVO.setPakagenum(1.0);
				materialAssistVO.setTotalassistnum(1.0);
				materialAssistVO.setSelected(false);
				selectMaterialList.get(i).getHeadvo().setNprice(null);
				
			}
		}
		calcTotalMoney();
		updateTrolleyListView();
	}

	/**
	 * 获取所有商品信息
	 * 
	 * @return
	 */
	public static ArrayList<MaterialVO> getAllMaterial() {
		return list;
	}

	/**
	 * 获取所有已选中的商品,合计里面所选的东西
	 */
	public static ArrayList<MaterialVO> getAllSelectedMaterial() {
		ArrayList<MaterialVO> selectedList = new ArrayList<MaterialVO>();
		for (int i = 0; i < list.size(); i++) {
			// An item counts only when it is selected and has pakagenum above 0. An item with
			// pakagenum 0 is therefore skipped by the total, by getSelectMaterialByKey and by
			// unSelectAllMaterial.
			if (TrolleyMan.getMaterialAssistVO(list.get(i)).getSelected() && TrolleyMan.getMaterialAssistVO(list.get(i)).getPakagenum() > 0.0) {
				selectedList.add(list.get(i));
			}
		}
		return selectedList;
	}

	/**
	 * 创建材料辅助VO
	 * 
	 * @param vo
	 * @param select
	 * @return
	 */
	public static MaterialAssistVO createAssistVO(MaterialVO vo, boolean select) {
		MaterialAssistVO mAssistVO = new MaterialAssistVO();
		mAssistVO.setPk_org(vo.getHeadvo().getPk_org());
		mAssistVO.setPk_material(vo.getHeadvo().getPk_material());
		mAssistVO.setPakagenum(1.0);
		mAssistVO.setSelected(select);
		Double hsl2 = vo.getHeadvo().getHsl2();
		Double hsl = vo.getHeadvo().getHsl();
		if(hsl2 == null){
			hsl2= (0.0);
		}
		if(hsl == null){
			hsl = (0.0);
		}
		// Example: hsl2 2 and hsl 12 give 24.
		Double totalassistnum = hsl2 * 1.0 * hsl;
		mAssistVO.setTotalassistnum(totalassistnum);
		return mAssistVO;
	}

	/**
	 * 获取添加到购物车里面的商品数量
	 */
	public static MaterialAssistVO getMaterialAssistVO(MaterialVO vo) {
		return mapAssist.get(getKey(vo));
	}

	/**
	 * 这里给购物车界面局部刷新时用得到
	 * 
	 * @return
	 */
	public static ArrayList<CheckBox> getListSelectView() {
		return listSelectView;
	}

	/**
	 * 删除已选中的商品
	 */
	public static void deleteSelectMaterial() {
		// Keys are copied to an array first because remove(String) deletes from mapAssist, and
		// doing that while iterating the live key set would throw ConcurrentModificationException.
		String[] keyArr = mapAssist.keySet().toArray(new String[] {});
		for (int i = 0; i < keyArr.length; i++) {
			if (mapAssist.get(keyArr[i]).getSelected()) {
				remove(keyArr[i]);
			}
		}
	}

	/**
	 * 返回所有的商品列表vo
	 * 
	 * @return
	 */
	public static ArrayList<MaterialVO> getAllMaterialList() {
		return allMaterialList;
	}


	public static void setAllMaterialList(ArrayList<MaterialVO> allMaterialList) {
		TrolleyMan.allMaterialList = allMaterialList;
	}

	/**
	 * 返回key代表的值
	 * 
	 * @param key
	 * @return
	 */
	public static MaterialVO getSelectMaterialByKey(String key) {
		// Each pass rebuilds the selected list through getAllSelectedMaterial. The method returns
		// null when no selected item with positive pakagenum has this key.
		for (int i = 0; i < getAllSelectedMaterial().size(); i++) {
			String valueKey = getKey(getAllSelectedMaterial().get(i));
			if (key.equals(valueKey)) {
				return getAllSelectedMaterial().get(i);
			}
		}
		return null;
	}

	/**
	 * 设置购物车布局
	 * @param cardView
	 */
	public static void setCardView(View cardView) {
		TrolleyMan.cardView = cardView;
	}

	/**
	 * 获取购物车界面
	 * @return
	 */
	public static View getCardView() {
		return cardView;
	}

	/**
	 * 计算总价,合计的东西
	 */
	public static void calcTotalMoney() {
		Double sumMoney = 0.0;
		// Sums totalassistnum × nprice over selected items, e.g. 24 × 3.5 + 2 × 10 = 104, then
		// writes it through PubTools.format with 2 as the digits argument.
		for (int i = 0; i < getAllSelectedMaterial().size(); i++) {
			MaterialVO materialVO = getAllSelectedMaterial().get(i);
			Double totalassistnum = getMaterialAssistVO(getAllSelectedMaterial().get(i)).getTotalassistnum();
			getMaterialAssistVO(getAllSelectedMaterial().get(i));
			Double price = materialVO.getHeadvo().getNprice();
			if(price == null){
				 price = (0.0);
			}
			//计算数量*单价
			Double money = (totalassistnum * (price));
			sumMoney += money;
		}
		((TextView) cardView.findViewById(R.id.tv_total)).setText("合计：¥"+ PubTools.format(sumMoney.doubleValue(),2));
	}
	/**
	 * 刷新购物车里面的listview
	 */
	public static void updateTrolleyListView(){
		LinnearListView mListView = (LinnearListView)cardView.findViewById(R.id.material_list);
		 TrolleyListAdpator adapter =(TrolleyListAdpator) mListView.getAdapter();
		 // Copies the cart into a new list before setData, so the adapter gets a separate list
		 // object rather than TrolleyMan's own list; the total is then recalculated.
		 ArrayList<Serializable> list = new ArrayList<Serializable> ();
		 list.addAll(getAllMaterial());
		 adapter.setData(list);
		 calcTotalMoney();
	}
}
