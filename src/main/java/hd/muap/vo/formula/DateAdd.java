package hd.muap.vo.formula;

import java.util.Calendar;
import java.util.Date;

/**
 * Shifts a Date by a count of calendar units on a default Calendar and returns the shifted Date as
 * an Object.
 */
public class DateAdd {
	public Object dateAdd(Date paraDate, int paraNum, String paraField) throws Exception{
		Calendar c = Calendar.getInstance();
		int num = paraNum;
		Object field = null;
		Date  date = null;
		if(paraDate instanceof Date){
			date = paraDate;
		}else{throw new Exception("Invalid parameter type");}
		// Quotes are removed so a formula literal such as "\"D\"" still matches the letter D.
		field = paraField.replaceAll("\"", "");

		c.setTime(date);
		
		this.addOperation(c, field, num);
		
		return c.getTime();
	}
	private void addOperation(Calendar paraCal, Object paraField, int paraNum) throws Exception{
		// Unit letters are case-sensitive, so "M" means months and "m" means minutes. For example,
		// num 3 with "D" adds three days and a negative num subtracts. Any other letter throws
		// "Invalid parameter format".
		if(paraField instanceof String){
			if(paraField.toString().equals("Y"))
				paraCal.add(Calendar.YEAR,paraNum);
			else if(paraField.toString().equals("M"))
				paraCal.add(Calendar.MONTH,paraNum);
			else if(paraField.toString().equals("D"))
				paraCal.add(Calendar.DAY_OF_MONTH,paraNum);
			else if(paraField.toString().equals("H"))
				paraCal.add(Calendar.HOUR_OF_DAY,paraNum);
			else if(paraField.toString().equals("m"))
				paraCal.add(Calendar.MINUTE,paraNum);
			else if(paraField.toString().equals("S"))
				paraCal.add(Calendar.SECOND,paraNum);
			else throw new Exception("Invalid parameter format");
		}
	}
	
}
