/*
 * Returns null for every action, including QUERY, whose branch has an empty body.
 */
package hd.muap.bs.formula;

import hd.muap.bs.business.CommonBusinessAction;

public class FormulaAction extends CommonBusinessAction {
	public Object processAction(String account, String userid, String billtype, String action, Object obj)
	throws Exception {
		if(action.equals("QUERY")) {
		}
		return null;
	}

}
