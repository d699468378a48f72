/*
 * Static lookups from VO class names and from menu or bill type codes to table and field names,
 * plus a map of list templates. Each method compares its argument against fixed values and falls
 * back to null or a default field name. The argument must not be null.
 */
package hd.muap.pub.data;

import hd.muap.vo.billtemplet.BillTempletBVO;
import hd.muap.vo.billtemplet.BillTempletHVO;
import hd.muap.vo.billtype.BillTypeVO;
import hd.muap.vo.refrelation.RefrelationVO;
import hd.vo.muap.pub.LogVO;
import hd.vo.muap.pub.MFuncRegistryVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MUserVO;
import hd.vo.muap.pub.MenuVO;

import java.util.HashMap;

public class VOTableCache {
	public static HashMap<String, String> billListTempletMap = new HashMap<String, String>();//缓存的列表模板，key为menucode+pk_billtype
	/**
	 * Matches the fully qualified class name, and an unlisted class gives null. MenuVO and
	 * MFuncRegistryVO map to the same table.
	 */
	public static String getTableCode(String vo)
			throws Exception {
		String tablecode = null;

		if (vo.equals(MUserVO.class.getName())) {
			tablecode = "sys_user";
		}else if (vo.equals(RefrelationVO.class.getName())) {
			tablecode = "bd_refrelation";
		}
		else if (vo.equals(MOrgVO.class.getName())) {
			tablecode = "org_orgs";
		}else if (vo.equals(MFuncRegistryVO.class.getName())) {
			tablecode = "sm_funcregistry";
		}
		else if(vo.equals(BillTempletHVO.class.getName())){
			tablecode="pub_billtemplet";
		}
		else if(vo.equals(BillTempletBVO.class.getName())){
			tablecode="pub_billtemplet_b";
		}
		else if(vo.equals(BillTypeVO.class.getName())){
			tablecode="bd_billtype";
		}
		else if(vo.equals(MenuVO.class.getName())){
			tablecode="sm_funcregistry";
		}
		else if(vo.equals(LogVO.class.getName())){
			tablecode="app_log";
		}
		return tablecode;
	}
	
	/**
	 * Three classes have their own pk column, and every other name gets "PK".
	 */
	public static String getPkFieldName(String vo)
			throws Exception {
		String field = null;
		if (vo.equals(MUserVO.class.getName())) {
			field = "cuserid";
		}
		else if (vo.equals(MFuncRegistryVO.class.getName())) {
			field = "nodeid";
		}
		else if(vo.equals(LogVO.class.getName())){
			field= "pk_log";
		}
		else {
			field = "PK";
		}

		return field;
	}
	
	/**
	 * For MUserVO the parent field is its own pk column; other unlisted names get "PPK".
	 */
	public static String getParentPkFieldName(String vo)
			throws Exception {
		String field = null;
		if (vo.equals(MUserVO.class.getName())) {
			field = "cuserid";
		}
		else if (vo.equals(MFuncRegistryVO.class.getName())) {
			field = "parentid";
		}
		else {
			field = "PPK";
		}	
		return field;
	}
	/**
	 * Prefix match on the menu code, so any code starting with MOBA152005 gets csaleid.
	 */
	public static String getParentPkFieldNameByMenuCode(String menucode)
			throws Exception {
		String field = null;
		if (menucode.startsWith("MOBA152005"))
			field = "csaleid";
		else {
			field = "PPK";
		}	
		return field;
	}
	/**
	 * Only codes starting with that menu code followed by so_sale_b get csale_bid; all others get
	 * "PK".
	 */
	public static String getPkFieldNameByMenuCode(String menucode)
			throws Exception {
		String field = null;
		if (menucode.startsWith("MOBA152005so_sale_b"))
			field = "csale_bid";
		else {
			field = "PK";
		}	
		return field;
	}
	/**
	 * Returns null for bill types not starting with M60.
	 */
	public static String getNodeCode(String billtype)
			throws Exception {
		String field = null;
		if (billtype.startsWith("M60"))
			field = "MOBA152005";
			return field;
	}
	/**
	 * Returns the cached template for menucode+pk_billtype, or null when none is stored.
	 */
	public static String getListHtmlTemplet(
			MenuVO menuVO) throws Exception {
		String templet;
		if (billListTempletMap.containsKey(menuVO.getMenucode() + menuVO.getPk_billtype()))
			templet = billListTempletMap.get(menuVO.getMenucode() + menuVO.getPk_billtype());
		else {
			templet = null;
		}
		
		return templet;
	}
}
