/*
 * Replaces token-delimited variables in an expression with literal values so the result can be
 * evaluated. With token "@", values come from the matching head or tail item; with any other
 * token, they come from the model at the given row.
 */
package hd.muap.pub.tools;

import hd.muap.ui.bill.BillItem;
import hd.muap.ui.model.BillModel;

import java.util.regex.Matcher;

/***
 * 将一个表达式解析成可执行的表达式
 * 
 * 例如表达式为 @BILLCODE@>1 《=》 "LJ201404080001">1
 *
 */
public class ExpressionParse {
	
	/***
	 * 将一个表达式解析成可执行的表达式
	 * param expression          表达式
	 * param token               界限符号
	 * param billitems           单据数据项
	 * param billModel           单据模型
	 * param row                 行号
	 */
	public  static String  parseExpression(String expression,
			String token,BillItem[] billitems,
			BillModel headModel,
			int row){
		// 解析当前表达式
		String[] item = expression.split(token);
		// Splitting "@A@+@B@" on "@" gives "", "A", "+", "B", so variable names sit at odd indexes
		// and length/2 passes visit each one.
		for (int p = 0; p < item.length / 2; p++) {
			BillItem billitem;
			Object obj = null;
			if (token.equals("@")) {
				billitem = getHeadTailItem(billitems, item[p * 2 + 1]);
				obj = billitem != null ? billitem.getValueObject() : null; // 获取表达式变量的值
			} else {
				billitem = headModel.getBillItemByCode(item[p * 2 + 1]);
				obj = headModel.getValueObject(row, item[p * 2 + 1]); // 获取表达式变量的值
			}
			// Strings are quoted; a null value becomes 0.00 or 0 for decimal or integer items, and
			// otherwise the literal null.
			String exp = "null";

			if (obj != null) {
				if (obj instanceof String) {
					exp = "\"" + obj + "\"";
				} else {
					exp = "" + obj;
				}
			} else {
				if (billitem != null) {
					if (billitem.getDatatype() == 2) {// 小数
						exp = "0.00";
					} else if (billitem.getDatatype() == 1) {// 整数
						exp = "0";
					}
				}
			}
			// Replaces every occurrence at once; quoteReplacement keeps $ or \ in the value from
			// being read as group references.
			expression = expression.replaceAll(token + item[p * 2 + 1] + token,Matcher.quoteReplacement(exp));
		}
		return expression;
	}
	/**
	 * 获取表头表尾数据项
	 * @param billitems
	 * @param itemCode
	 * @return
	 */
	public static BillItem getHeadTailItem(BillItem[] billitems,String itemCode){
		for(int i=0;i<billitems.length;i++){
			if(billitems[i].getItemcode().equals(itemCode)){
				return billitems[i];
			}
		}
		return null;
	}
}
