/*
 * Handles button-permission requests and returns null for every action, QUERY included.
 */
package hd.muap.bs.login;

import hd.muap.bs.business.CommonBusinessAction;

public class ButtonPowerAction extends CommonBusinessAction {

	@Override
	public Object processAction(String account, String userid, String billtype,
			String action, Object obj) throws Exception {

		if(action.equals("QUERY")){
		
		}
		
		return null;
	}

}
