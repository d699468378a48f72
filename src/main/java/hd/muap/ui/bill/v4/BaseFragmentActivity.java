/*
 * Hosts the bill list fragments, creating one per menu code on first request and caching it in
 * fragmentMap so later requests reuse the same instance.
 */
package hd.muap.ui.bill.v4;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import hd.muap.pub.tools.BillTools;

public class BaseFragmentActivity extends AbstractFragmentActivity {
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	protected Fragment getFragment(String menucode) {
		Fragment f = fragmentMap.get(menucode);
		if (f == null) {
			// Prefixes are tested in this order because "R" would also match "R-M" and "R-T"; a
			// null or empty uistyle gives a plain BaseFragement.
			if (!BillTools.isNull(curmenuVO.getUistyle()) && curmenuVO.getUistyle().startsWith("R-M")) {
				f = new ReportMapFragement(aggVO, conAggVO);
			} else if (!BillTools.isNull(curmenuVO.getUistyle()) && curmenuVO.getUistyle().startsWith("R-T")) {
				f = new ReportTFragement(aggVO, conAggVO);
			} else if (!BillTools.isNull(curmenuVO.getUistyle()) && curmenuVO.getUistyle().startsWith("R")) {
				f = new ReportFragement(aggVO, conAggVO);
			} else if (!BillTools.isNull(curmenuVO.getUistyle()) && curmenuVO.getUistyle().startsWith("WEB")) {
				f = new WebFragement(curmenuVO, pmenuVO);
			} else {
				f = new BaseFragement(aggVO, conAggVO);
			}
			fragmentMap.put(menucode, f);
		}
		return f;
	}
}
