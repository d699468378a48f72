/*
 * Provides the functions a formula can call: conditional choice, double arithmetic, rounding, date
 * shifting, a single-column database lookup, integer parsing and comparisons. The methods are
 * stateless and independent, except that dateAdd parses and formats through CODateFormat and hands
 * the shift to DateAdd. getcolvalue builds a SQL string, runs it through the IDBOperate found via
 * MOSLocator, and returns the first row's value.
 */
package hd.muap.vo.formula;

import hd.muap.itf.pub.IDBOperate;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.CODateFormat;
import hd.muap.pub.tools.MOSLocator;
import hd.muap.pub.tools.PubTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class COFunction {
	
	/**
	 * The condition is auto-unboxed, so a null condition throws NullPointerException rather than
	 * choosing c.
	 */
	public Object iif(Boolean a,Object b,Object c){
		if(a) return b;
		else return c;
	}
	
	public Double mod(double a, double b){
		return a % b;
	}
	
	public Double add(double a, double b){
		return a + b;
	}
	
	public Double minus(double a, double b){
		return a - b;
	}
	
	public Double multi(double a, double b){
		return a * b;
	}
	
	/**
	 * A zero divisor yields 0.0 instead of Infinity or NaN; for example, div(5, 0) returns 0.0.
	 */
	public Double div(double a, double b){
		if(b==0.0) return 0.0;
		else return a/b;
	}
	
	public Double round(double a, int b){
		return PubTools.format(a, b);
	}
	
	/**
	 * Input and output use the same CODateFormat pattern, so the result keeps the input's layout;
	 * a parse failure is thrown to the caller.
	 */
	public String dateAdd(String date, int num, String fieldchar) throws Exception{
		Object d;
		String out = "";
		DateAdd da = new DateAdd();
		d = da.dateAdd(CODateFormat.getDateFormat().parse(date), num, fieldchar);
		out = CODateFormat.getDateFormat().format(d);
		return out;
	}
	
	// 取指定单据的指定字段的值
	public String getcolvalue(String table,String field, String pkfield,String pkvalue){
		String retValue = null; 
		// A pkvalue wrapped in double quotes is stripped of them before being put in single
		// quotes, e.g. "\"A01\"" becomes 'A01'; rows whose dr is non-zero are excluded.
		String sql = "select " + field + " from "+table+" where "+ pkfield+" = '"+(pkvalue.startsWith("\"")&&pkvalue.endsWith("\"")?pkvalue.substring(1, pkvalue.length()-1):pkvalue)+"' and isnull(dr,0)=0 ";
		IDBOperate idb;
		try {
			idb =  (IDBOperate) MOSLocator.getInstance().lookuplocal(IDBOperate.class.getName());
			ArrayList<Serializable> alVo = idb.queryBySql(sql, HashMap.class.getName());
			// Only the first row is read; with no rows the result stays null, and concatenation to
			// "" turns a null attribute into "null".
			if(alVo != null && alVo.size() > 0) retValue = "" + BillTools.getAttributeValue(alVo.get(0),field);
		} catch (Exception e) {
			// Any lookup or query failure is printed and reported as null, the same result as
			// finding no row.
			e.printStackTrace();
			retValue = null;
		}
		
		return retValue;
	}
	
	public int parseint(String str){
		return Integer.parseInt(str);
	}
	
	/**
	 * Only an Integer first argument is compared; any other type gives false, so bigger(3, 2) is
	 * true but bigger(3.0, 2.0) is false.
	 */
	public boolean bigger(Object n1,Object n2){
		if(n1 instanceof Integer){
			Integer int_n1 =(Integer)n1;
			Integer int_n2 =(Integer)n2;
			if(int_n1.compareTo(int_n2)>0){
				return true;
			}
			else{
				return false;
			}
		}else{
			return false;
		}	
	}
	
	public boolean smaller(Object n1,Object n2){
		if(n1 instanceof Integer){
			Integer int_n1 =(Integer)n1;
			Integer int_n2 =(Integer)n2;
			if(int_n1.compareTo(int_n2)<0){
				return true;
			}
			else{
				return false;
			}
		}else{
			return false;
		}	
	}
	
	/**
	 * Either argument being null gives false; Integers compare by value, Strings by equals, and
	 * any other type gives false.
	 */
	public boolean equal(Object n1,Object n2){
		boolean isEqual = false;
		if(null == n1 || null == n2){
			return isEqual;
		}
		if(n1 instanceof Integer){
			Integer int_n1 =(Integer)n1;
			Integer int_n2 =(Integer)n2;
			if(int_n1.compareTo(int_n2) ==0){
				isEqual = true;
			}
		}else if(n1 instanceof String){
			if(n1.equals(n2))
				isEqual = true;
		}
		return isEqual;	
	}
}
