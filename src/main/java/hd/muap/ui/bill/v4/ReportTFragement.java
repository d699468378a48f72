/*
 * Report list whose rows act as menu entries. Opening a row copies its head fields onto a new
 * MenuVO; if that has a menu code and a bill type, it becomes the intent menu that the inherited
 * getCardActivityClass reads, and the card intent carries it with the row and its maintable flag.
 */
package hd.muap.ui.bill.v4;

import android.content.Intent;

import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.HashMap;

public class ReportTFragement extends BaseFragement {
	/**
	 * Null until a row with a menu code and bill type is opened.
	 */
	private MenuVO intentMenuVO = null;
	private int intentheadbody = 0;

	public ReportTFragement() {
		super();
	}

	public ReportTFragement(Serializable aggVO) {
		super(aggVO);
	}

	public ReportTFragement(Serializable aggVO, ConditionAggVO conAggVO) {
		super(aggVO, conAggVO);
	}

	@Override
	public MenuVO getIntentMenuVO() {
		return intentMenuVO;
	}

	@Override
	protected int getIntentHeadBody() {
		return this.intentheadbody;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Intent getCardIntent() {
		HashMap<String, Object> headVO;
		if (getCurrentVO() instanceof BillVO) {
			headVO = ((BillVO) getCurrentVO()).getHeadVO();
		} else
			headVO = (HashMap<String, Object>) getCurrentVO();
		MenuVO menuVO = new MenuVO();
		// Each head key is set onto the MenuVO by attribute name; any failure shows a toast and
		// returns null.
		String[] attrs = headVO.keySet().toArray(new String[] {});
		try {
			for (int i = 0; i < attrs.length; i++) {
				BillTools.setAttributeValue(menuVO, attrs[i], headVO.get(attrs[i]));
			}
		} catch (Exception ex) {
			String msg = PubTools.dealException(ex);
			ToastUtil.showToast(getContext(), msg);
			return null;
		}
		if (!BillTools.isNull(menuVO.getMenucode()) && !BillTools.isNull(menuVO.getPk_billtype())) {
			this.intentMenuVO = menuVO;
			Object maintable = headVO.get("maintable");
			// A missing or "N" maintable means body mode (1) and "N" is sent; anything else, such
			// as "Y", means head mode (0) and is sent as is.
			if (BillTools.isNull(maintable) || maintable.equals("N")) {
				maintable = "N";
				this.intentheadbody = 1;
			} else {
				this.intentheadbody = 0;
			}
			MenuListVO menuListVO = new MenuListVO();
			menuListVO.setMenuVOs(new MenuVO[] { menuVO });
			// The intent menu and head/body mode are set before this call, so getIntentMenuVO and
			// getIntentHeadBody already return this row's values.
			Intent intent = super.getCardIntent();
			intent.putExtra("menu", menuListVO);
			intent.putExtra("maintable", maintable.toString());
			intent.putExtra("aggVO", getCurrentVO());
			intent.putExtra("title", menuVO.getMenuname());

			return intent;
		} else {
			// Rows missing a menu code or bill type give no intent.
			return null;
		}

	}
}
