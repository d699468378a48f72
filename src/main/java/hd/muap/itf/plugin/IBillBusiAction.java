/*
 * Runs a named business action on a BillVO of a given bill type and returns an untyped result.
 */
package hd.muap.itf.plugin;

import hd.vo.muap.pub.BillVO;

public interface IBillBusiAction {
	public Object doBillBusiAction(String actionName, String billType,
			BillVO billvo) throws Exception;
}
