/*
 * Chooses fragments for mall menus, one per menu code, cached in fragmentMap; only the record is
 * passed on, never the query conditions.
 */
package hd.muap.ui.bill.v4;

import android.support.v4.app.Fragment;

import hd.muap.pub.tools.BillTools;

public class MallFragmentActivity extends BaseFragmentActivity {

	@Override
	protected Fragment getFragment(String menucode) {
		Fragment f = fragmentMap.get(menucode);
		if (f == null) {
			if (!BillTools.isNull(curmenuVO.getUistyle()) && curmenuVO.getUistyle().startsWith("R")) {
				// This report fragment gets neither record nor conditions, so its query falls back
				// to the pk_org filter.
				f = new ReportFragement();
			} else if (!BillTools.isNull(curmenuVO.getUistyle()) && curmenuVO.getUistyle().startsWith("M")) {
				f = new MallFragement(aggVO);
			} else {
				f = new BaseFragement(aggVO);
			}
			fragmentMap.put(menucode, f);
		}
		return f;
	}

}
