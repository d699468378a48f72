/*
 * Static helpers for bill screens: null-tolerant conversion of values to text and numbers, date
 * differences, and generic reading and writing of VO attributes. Attribute access goes through
 * getAttributeValue and setAttributeValue, which handle HashMap, BillVO (through its head map) and
 * plain beans through getters and setters. Grouping, HTML tables, totals, cloning and the
 * large-field helpers are all built on those two methods. The static map is a shared stash:
 * clearBigData moves large field values into it keyed by field name and blanks them on the VO, and
 * recoverBigData later writes them back, so the two calls must be paired for the same field names.
 */
package hd.muap.pub.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import hd.muap.pub.data.VOTableCache;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ButtonListVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillTools {
	/**
	 * Shared by every caller through put, get and remove; keys are bare field names, so clearing
	 * the same field on a second VO overwrites the value stashed for the first.
	 */
	public static HashMap<String, Object> map = new HashMap<String, Object>();

	public static void put(String key, Object object) {
		map.put(key, object);
	}
	public static Object get(String key){
		return map.get(key);
	}
	public static void remove(String key) {
		map.remove(key);
	}
	/*
	 * 获得状态说明
	 */
	public static String getStatusText(String status) {
		// Maps status codes held as strings: "-1" free, "3" submitted, "1" approved, "2" approval
		// in progress, "0" not approved; null and any other text get their own fallback labels.
		if (status == null) {
			return "状态为空";
		} else if (status.equals(String.valueOf(-1))) {
			return "自由";
		} else if (status.equals(String.valueOf(3))) {
			return "提交";
		} else if (status.equals(String.valueOf(1))) {
			return "审批通过";
		} else if (status.equals(String.valueOf(2))) {
			return "审批进行中";
		} else if (status.equals(String.valueOf(0))) {
			return "审批未通过";
		} else {
			return "未知状态";
		}
	}
	/*
	 * 判断字符串是否为空 或者为 null
	 */
	public static boolean isNull(Object strvalue) {
		// Whitespace-only text also counts as null, so "  " returns true; the test goes through
		// toString, so any object type can be checked.
		return strvalue==null||strvalue.toString().trim().length() == 0;
	}
	/**
	 * 获得字符串
	 * @param strvalue
	 * @return
	 */
	public static String getString(Object strvalue){
		if(strvalue!=null&&strvalue.toString().trim().length()>0){
			// Double's own toString switches to scientific notation for large values; a
			// default-locale NumberFormat with grouping off turns 1234567.0 into "1234567" instead
			// of "1.234567E6", keeping at most three fraction digits by default.
			if(strvalue instanceof Double){//单独处理这种情况
				NumberFormat nf = NumberFormat.getInstance();
				nf.setGroupingUsed(false);
				
				strvalue=""+nf.format((Double) strvalue);
			}
			return strvalue.toString();
		}else{
			return "";
		}
	}
	/**
	 * 获取Double数据
	 * @param dValue
	 * @return
	 */
	public static Double getDouble(Object dValue){
		// Blank input yields 0.0; non-numeric text makes Double.parseDouble throw
		// NumberFormatException.
		if(dValue!=null&&dValue.toString().trim().length()>0){
			return Double.parseDouble(dValue.toString());
		}
		return 0D;
	}
	/**
	 * 获取Integer数据
	 * @param intValue
	 * @return
	 */
	public static int getInt(Object intValue){
		// Blank input yields -1, not 0, so a missing value can be told apart from zero;
		// non-integer text such as "1.5" throws NumberFormatException.
		if(intValue!=null&&intValue.toString().trim().length()!=0){
			return Integer.parseInt(intValue.toString());
		}
		return -1;
	}
	/**
	 * Parses both strings with a date-time pattern, or date-only when type is exactly "d", and
	 * returns the difference as text. Type "d" returns whole days plus one, so two consecutive
	 * days give "2"; type "h" returns total hours; any other type returns min.
	 */
	public static String dateDiff(CharSequence start, CharSequence end,String type) {
		SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if(type.equals("d")){
			sd=new SimpleDateFormat("yyyy-MM-dd");
		}
        long nd = 1000 * 24 * 60 * 60;//一天的毫秒数
        long nh = 1000 * 60 * 60;//一小时的毫秒数
        long nm = 1000 * 60;//一分钟的毫秒数
        long ns = 1000;
        long day = 0;//计算差多少天
        long hour = 0;//计算差多少小时
        long min = 0;//计算差多少分钟
        long sec = 0;//计算差多少秒
        String strresult="";
        //获得两个时间的毫秒时间差异
		try {
			long diff = sd.parse(getString(end)).getTime() - sd.parse(getString(start)).getTime();
			day = diff / nd;//计算差多少天
			// Adds back the whole days, so a 26-hour gap gives day 1 and hour 2+24=26, the total
			// hour count rather than the remainder.
			hour = diff % nd / nh+24*day;//计算差多少小时
			min = diff % nd % nh / nm+24*day*60;//计算差多少分钟
			sec = diff % nd % nh % nm / ns;//计算差多少秒
			//输出结果
			System.out.println("时间相差："+day+"天"+(hour-24*day)+"小时"+(min-24*day*60)+"分钟"+sec+"秒。");
			System.out.println("hour="+hour+",min="+min);
			if(type.equalsIgnoreCase("d")){
				strresult=getString(day+1);
			}else if(type.equalsIgnoreCase("h")){
				strresult=getString(hour);
			}else{
				strresult=getString(min);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			if(type.equalsIgnoreCase("h")){
				strresult=getString(hour);
			}else{
				strresult=getString(min);
			}
		}
        return strresult;
    }

	public static String getDateString(String strdatetime){
		if(strdatetime!=null&&strdatetime.trim().length()>0){
			// Keeps the first ten characters, the yyyy-MM-dd part of a yyyy-MM-dd HH:mm:ss value;
			// shorter non-blank text throws StringIndexOutOfBoundsException.
			return strdatetime.substring(0,10);
		}
		return null;
	}
	public static String getCurrentDatetime(){
		// Only the date part is produced; the result carries no time of day.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		return df.format(new Date());// new Date()为获取当前系统时间
	}
	/**
	 * 将字符串[]按照指定的分隔符组合成一个字符串
	 * @param strlist
	 * @param split
	 * @return
	 */
	public static String getConcatStr(String strlist[],String split){
		// A null or empty array returns null rather than an empty string; otherwise the separator
		// goes only between elements, so {"a","b"} with "," gives "a,b".
		if(strlist==null||strlist.length==0){
			return null;
		}else{
			String constr="";
			for(int i=0;i<strlist.length;i++){
				if(i==strlist.length-1){
					constr=constr+strlist[i];
				}else{
					constr=constr+strlist[i]+split;
				}
			}
			return constr;
		}
	}
	/*
	 * 获取vo 中的 主键
	 */
	public static String getPrimaryKey(Serializable vo) throws Exception {
		if (vo == null) {
			return "";
		} else {
			// The key field name comes from VOTableCache by the VO's class name; a blank key value
			// is reported as an empty string, the same as a null VO.
			Object pk = getAttributeValue(vo, getPkFieldName(vo));
			if (isNull(pk)) {
				return "";
			} else {
				return pk.toString();
			}
		}
	}

	/*
	 * 获取VO 类的 主键属性名称
	 */
	public static String getPkFieldName(Serializable vo) throws Exception {
		// VOTableCache is looked up by the VO's runtime class name, not by a declared type.
		String classcode=vo.getClass().getName();
		String tablePk=VOTableCache.getPkFieldName(classcode);
		return tablePk;
	}
	/*
	 * 获取VO 类的 父主键属性名称
	 */
	public static String getParentPkFieldName(Serializable vo) throws Exception {
		String classcode=vo.getClass().getName();
		String tablePk=VOTableCache.getParentPkFieldName(classcode);
		return tablePk;
	}
	/*
	 * 获取表名称
	 */
	public static String getTableCode(Serializable vo) throws Exception {
		String classcode=vo.getClass().getName();
		String tableCode=VOTableCache.getTableCode(classcode);
		return tableCode;
	}

	/*
	 * 获取VO 对象的属性值
	 */
	public static Object getAttributeValue(Serializable vo, String key)
			throws Exception {
		Object o = null;
		// A null vo or key gives null. Maps and BillVO heads are read by key; any other object is
		// read through a public no-argument getter named "get" plus the key with its first letter
		// upper-cased, so "billcode" becomes getBillcode.
		if (vo == null) {
		} else if (key == null) {
		} else if (vo instanceof HashMap) {
			o = ((HashMap<?, ?>) vo).get(key);
		} else if(vo instanceof BillVO){
			o=((BillVO) vo).getHeadVO().get(key);
		} else { // 使用反射机制调动
			String mname = "get" + ("" + key.charAt(0)).toUpperCase()
					+ key.substring(1);
			Class c = vo.getClass();
			Method m;
			try {
				m = c.getMethod(mname);
			} catch (NoSuchMethodException e) {
				// A missing getter yields null, the same as an unset value, rather than an
				// exception.
				return null;
			}
			o = m.invoke(vo);
		}
		return o;
	}

	/*
	 * 获得VO类中声明的全部字段名称
	 */
	public static String[] getAttributes(Serializable vo) throws Exception {
		Class c = vo.getClass();
		// Only fields declared by the VO's own class are listed, including private and static
		// ones; superclass fields are left out.
		Field[] field = c.getDeclaredFields();
		ArrayList<String> listField = new ArrayList<String>();
		for (int i = 0; i < field.length; i++) {
			listField.add(field[i].getName());
		}
		return listField.toArray(new String[0]);
	}

	/*
	 * 设置VO属性值
	 */
	public static void setAttributeValue(Serializable vo, String key, Object value)
			throws Exception {
		// For maps and BillVO heads a blank value removes the key instead of storing it, so a
		// later read returns null.
		if (vo instanceof HashMap) {
			if(isNull(value)){
				((HashMap<?, ?>) vo).remove(key);
			}else{
				((HashMap<Object, Object>) vo).put(key, value);
			}
			
		} else if(vo instanceof BillVO){
			if(isNull(value)){
				((BillVO)vo).getHeadVO().remove(key);
			}else{
				((BillVO) vo).getHeadVO().put(key, value);
			}
		} else { // 使用反射机制调动
			String mname = "set" + ("" + key.charAt(0)).toUpperCase()
					+ key.substring(1);
			Class c = vo.getClass();
			Field field;
			try {
				// The bean path needs a field of exactly this name declared on the class itself
				// and a public setter taking that field's type; without either, the call returns
				// silently and nothing is set.
				field = c.getDeclaredField(key);
			} catch (NoSuchFieldException e) {
				return;
			}
			Class fieldtype = field.getType();
			Method m;
			try {
				m = c.getMethod(mname, new Class[] { fieldtype });
			} catch (NoSuchMethodException e) {
				return;
			}

			// String fields receive ""+value, so numbers become text while null stays null; other
			// field types get value unchanged, which must already match the setter's parameter
			// type.
			m.invoke(vo, new Object[] { fieldtype.getName().equals(
					String.class.getName())?value==null?value:""
					+ value:value });
		}
	}
	 /**
	   * 匹配是否为电话号码
	   * @param mobiles
	   * @return
	   */
	  public static boolean isMobileNO(String mobiles){
		 // Only the length is checked: any 11-character string passes, and null throws
		 // NullPointerException.
		 return mobiles.length()==11;
	  }
	  /**
	   * 判断字符串是否为数字
	   * @param str
	   * @return
	   */
	  public static boolean isNumber(String str){
		  // The * quantifier also accepts the empty string, so "" counts as a number.
		  Pattern p = Pattern.compile("[0-9]*"); 
		  Matcher m = p.matcher(str);
		  return m.matches();
	  }
	  public static boolean isCardID(String str){
		  Pattern p;
		  // Lengths other than 18 accept any non-empty all-digit string; 18 characters must be 17
		  // digits followed by a digit or an upper-case X.
		  if(str.length()!=18){
			  p = Pattern.compile("^[0-9]\\d*$");
		  }else{
			  if(str.length()!=18){
				  return false;
			  }
			  p = Pattern.compile("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$");
		  }
		  Matcher m = p.matcher(str);
		  return m.matches();
	  }
	/**
	 * 将VO列表根据key 进行聚集
	 * @param vos
	 * @param keys
	 * @return
	 * @throws Exception
	 */
	public static HashMap<String,ArrayList<Serializable>>  groupByKeys(Serializable vos[],String keys[])
			throws Exception {
		// Each group keeps input order because each VO is appended to its key's list as it is met.
		HashMap<String,ArrayList<Serializable>>  map=new HashMap<String, ArrayList<Serializable>> ();
		for(int i=0;i<vos.length;i++){
			String key=getKey(vos[i],keys);
			if(map.containsKey(key)){
				map.get(key).add(vos[i]);
			}else{
				ArrayList<Serializable> list=new ArrayList<Serializable>();
				list.add(vos[i]);
				map.put(key, list);
			}
		}
		return map;
	}
	/**
	 * 将各key对应的属性值拼接成分组键
	 * @param vo
	 * @param keys
	 * @return
	 * @throws Exception
	 */
	public static String getKey(Serializable vo,String keys[]) throws Exception{
		// Values are joined with no separator and null values appear as "null", so values "ab","c"
		// and "a","bc" both give the key "abc".
		String key="";
		for(int i=0;i<keys.length;i++){
			key=key+getAttributeValue(vo, keys[i]);
		}
		return key;
	}
	
	public static void initSystemBar(Activity activity, int res) {
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		// Only the translucent-status bit is set or cleared, other window flags are kept, and
		// setAttributes is needed for the change to take effect.
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	/**
	 * 判断某个按钮是否被配置
	 * @param btnCode
	 * @param curmenuVO
	 * @param btnListVO
	 * @return
	 */
	public static boolean isBtnVisible(String btnCode,
			MenuVO curmenuVO, ButtonListVO btnListVO) {
		// No current menu means no button restriction, so every button shows; with a menu, a
		// button shows only if its code appears in the configured list.
		if(curmenuVO==null){
			return true;
		}
		if(btnListVO==null||btnListVO.getBtnVOs()==null){
			return false;
		}
		for (int i = 0; i < btnListVO.getBtnVOs().length; i++) {
			if (btnCode.equals(btnListVO.getBtnVOs()[i].getBtncode())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 检索 Vo中大的属性域
	 * @param vo
	 * @return
	 * @throws Exception 
	 */
	public static boolean isLoadBigData(Serializable vo,String bigDatas[]) throws Exception{
		// Returns true when every listed field is blank, meaning the large data is absent and must
		// be loaded; the first field holding a value returns false. A null list also returns true.
		if(bigDatas!=null){
			for(int i=0;i<bigDatas.length;i++){
				if(!isNull(getAttributeValue(vo, bigDatas[i]))){
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * 清除Vo中的大值对象数据，避免占用内存
	 * @param vo
	 * @throws Exception
	 */
	public static void clearBigData(Serializable vo,String bigDatas[]) throws Exception{
		if(bigDatas!=null){
			for(int i=0;i<bigDatas.length;i++){
				String key=bigDatas[i];
				Object value=null;
				// Each non-blank value is stashed under its field name and the field is nulled on
				// the VO; a blank value removes any old stash entry, so a later recoverBigData
				// writes null back instead of a stale value.
				if(vo!=null){
					value=getAttributeValue(vo, bigDatas[i]);
				}
				if(!BillTools.isNull(value)){
					BillTools.put(key, value);
					BillTools.setAttributeValue(vo, bigDatas[i], null);
				}else{
					BillTools.remove(key);
				}
			}
		}
	}
	/**
	 * 回复Vo 大属性数据值
	 * @param vo
	 * @throws Exception
	 */
	public static void recoverBigData(Serializable vo,String bigDataItems[]) throws Exception{
		// Writes back whatever the shared map holds for each field, null where nothing was
		// stashed; entries stay in the map after recovery.
		if(vo!=null&&bigDataItems!=null){
			for(int i=0;i<bigDataItems.length;i++){
				String key=bigDataItems[i];
				BillTools.setAttributeValue(vo, bigDataItems[i], BillTools.get(key));
			}
		}
	}
	/**
	 * 将列表数据展示为  html
	 * @param list
	 * @param titles
	 * @param keys
	 * @return
	 * @throws Exception 
	 */
	public static StringBuffer getHtmlString(ArrayList<Serializable> list,String titles[],String keys[]) throws Exception {
		StringBuffer sb=new StringBuffer();
		// Titles give the header row and keys the cells of each data row; the two arrays are not
		// checked to have the same length.
		sb.append("<table style=\"border:1px solid black; width:100%;border-collapse:collapse\" >");
		sb.append("<tr>");
		for(int i=0;i<titles.length;i++){
			sb.append("<td align=\"center\" style=\"border: 1px solid black;\">");
			sb.append(titles[i]);
			sb.append("</td>");
		}
		sb.append("</tr>");
		for (int count = 0; count < list.size(); count++) {
			Serializable temp = list.get(count);
			ArrayList<String> valueList=new ArrayList<String>();
			for(int i=0;i<keys.length;i++){
				valueList.add(BillTools.getString(BillTools
						.getAttributeValue(temp,keys[i])));
			}
			String values[]=valueList.toArray(new String[0]);
			sb.append("<tr>");
			for(int i=0;i<values.length;i++){
				sb.append("<td align=\"center\" style=\"border: 1px solid black;\">");
				// getString never returns null, so this check only blanks cells whose value
				// printed as the text "null".
				if(values[i]!=null&&!values[i].equals("null")){
					sb.append(values[i]);
				}
				sb.append("</td>");
			}
			
			sb.append("</tr>");
		}
		sb.append("</table>");
		return sb;
		
	}
	/**
	 * 合计数据
	 * @param voList
	 * @return
	 * @throws Exception 
	 */
	public static Serializable total(ArrayList<Serializable> voList,String totalKeys[],Integer datatype[],Integer decimal[],String totalshow) throws Exception {
		// Empty input returns null; otherwise a fresh instance of the first element's class, which
		// needs a public no-argument constructor, holds the totals with the label field set to 合计.
		if(voList==null||voList.size()==0){
			return null;
		}else{
			Serializable vo=voList.get(0).getClass().newInstance();
			BillTools.setAttributeValue(vo,totalshow, "合计");
			for(int i=0;i<voList.size();i++){
				// totalKeys, datatype and decimal are parallel arrays indexed by j; datatype 2
				// sums as decimals, 1 as integers, and any other code leaves that field untouched.
				for(int j=0;j<totalKeys.length;j++){
					if(totalKeys[j]!=null){
						// The running sum is read back from the total VO itself, so it depends on
						// that VO's getter returning what the previous step stored.
						Object sumvalue=BillTools.getAttributeValue(vo, totalKeys[j]);
						Object value=BillTools.getAttributeValue(voList.get(i), totalKeys[j]);
						if(datatype[j]==2){// 小数
							double d=0D;
							if(sumvalue!=null&&sumvalue.toString().trim().length()>0){
								d=d+Double.parseDouble(sumvalue.toString());
							}
							if(value!=null&&value.toString().trim().length()>0){
								d=d+Double.parseDouble(value.toString());
							}
							BigDecimal b = new BigDecimal(d);
							// Rounds half-up after each addition, not only at the end: "1.25" plus
							// "2.5" with decimal 1 gives 3.75, stored as "3.8".
							d=b.setScale(decimal[j],BigDecimal.ROUND_HALF_UP).doubleValue();
							BillTools.setAttributeValue(vo,totalKeys[j], ""+d);
						}else if(datatype[j]==1){// 整数
							int d=0;
							if(sumvalue!=null&&sumvalue.toString().trim().length()>0){
								d=d+Integer.parseInt(sumvalue.toString());
							}
							if(value!=null&&value.toString().trim().length()>0){
								d=d+Integer.parseInt(value.toString());
							}
							BillTools.setAttributeValue(vo,totalKeys[j], ""+d);
						}
						
					}
				}
			}
			return vo;
		}
	}

	public static Serializable clone(Serializable obj) throws Exception {
		// Copies each field declared on the object's own class through getAttributeValue and
		// setAttributeValue; fields without a getter receive null, and fields without a matching
		// setter keep the new instance's default.
		Serializable objClone=(Serializable) obj.getClass().newInstance();
		String[] attrs =getAttributes(objClone);
		for(int i=0;i<attrs.length;i++){
			setAttributeValue(objClone,attrs[i], getAttributeValue(obj, attrs[i]));
		}
		return objClone;
	}

	public static ArrayList<Serializable> clone(Serializable[] obj) throws Exception {
		ArrayList<Serializable> cloneList = new ArrayList<Serializable>();
		// Each element is cloned on its own, and the list keeps the array order.
		for (int i = 0; i < obj.length; i++) {
			cloneList.add(clone(obj[i]));
		}
		return cloneList;
	}

	
}
