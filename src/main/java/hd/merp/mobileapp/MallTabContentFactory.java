/*
 * Builds the content of each mall tab from its tag. MALL03 gets a radio strip above a ViewFlipper
 * with one button per menu. Pages are created on first visit and cached in productviewMap by
 * menucode. Any other tag gets a grid of menus through HomePageAdapter, and tapping a cell opens
 * MallFragmentActivity with that menu's code, name and VO. getViewID picks the layout for each
 * tag.
 */
package hd.merp.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import hd.merp.muap.R;
import hd.muap.ui.bill.ListView;
import hd.muap.ui.bill.v4.MallFragmentActivity;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.util.HashMap;

public class MallTabContentFactory extends ERPTabContentFactory {
	private MenuListVO productVO = null;
	ViewFlipper viewFlipper = null;
	/**
	 * Pages are keyed by menucode, so two menus with the same code share one page.
	 */
	HashMap<String, View> productviewMap = new HashMap<String, View>();

	public MallTabContentFactory(Context context) {
		super(context);
	}

	@Override
	public void createTabModule(String tag, MenuListVO funcVOs, LinearLayout vlayout) {
		View view = View.inflate(getContext(), getViewID(tag), null);
		if (tag.equals("MALL03")) {
			productVO = funcVOs;
			viewFlipper = (ViewFlipper) view.findViewById(R.id.viewflipper);
			RadioGroup rg = (RadioGroup) view.findViewById(R.id.tab_fun);
			// A single menu, or none, needs no tab strip.
			if (funcVOs.getMenuVOs().length <= 1) {
				rg.setVisibility(View.GONE);
			} else {
				rg.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < funcVOs.getMenuVOs().length; i++) {
				RadioButton rb = (RadioButton) LayoutInflater.from(getContext())
						.inflate(R.layout.tabmenu_radiobutton, null);
				rb.setVisibility(View.VISIBLE);
				rb.setText(funcVOs.getMenuVOs()[i].getMenuname());
				// The first button is checked before any listener exists, so no callback fires;
				// the first page is shown explicitly once the view is attached.
				if (i == 0) {
					rb.setChecked(true);
				}
				// The button id equals the menu index, so checkedId can be passed straight to
				// setCurrentTab as an array index.
				rb.setId(i);
				rg.addView(rb);
				// The listener is replaced on each pass; all of them do the same thing, so the
				// last one set is the one used.
				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						setCurrentTab(checkedId);
					}
				});
			}

			vlayout.addView(view);
			// The first tab, if any, is shown once the view is attached.
			if (funcVOs.getMenuVOs().length > 0) {
				setCurrentTab(0);
			}
		} else {
			GridView gview = (GridView) view.findViewById(R.id.homepage_gridview);
			HomePageAdapter adapter = new HomePageAdapter(funcVOs, getContext());
			gview.setAdapter(adapter);
			gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Items from HomePageAdapter are MenuVOs, so the cast holds for this grid.
					MenuVO vo = (MenuVO) parent.getAdapter().getItem(position);
					Intent intent = new Intent(getContext(), MallFragmentActivity.class);
					intent.putExtra("pmenucode", vo.getMenucode());
					intent.putExtra("pmenuname", vo.getMenuname());
					intent.putExtra("pmenuVO", vo);
					intent.putExtra("maintable", "Y");
					intent.putExtra("title", vo.getMenuname());
					getContext().startActivity(intent);
				}
			});
			vlayout.addView(view);
		}

	}

	protected int getViewID(String tag) {
		if (tag.equals("MALL01")) {
			return R.layout.mall_homepage;
		} else if (tag.equals("MALL02")) {
			return R.layout.mall_order;
		} else if (tag.equals("MALL03")) {
			return R.layout.mall_shopping;
		} else if (tag.equals("MALL04")) {
			return R.layout.mall_my;
		}
		// Unknown tags fall back to the home page layout.
		return R.layout.mall_homepage;
	}

	/**
	 * On the first visit to index i, a ListView page is built for menu i with pmenucode MALL03,
	 * operatestatus 3 and maintable Y. It is added to the flipper before createView runs. The
	 * cached page is then shown through its child index: with tabs A and B, opening B first makes
	 * it child 0.
	 */
	private void setCurrentTab(int index) {
		if (!productviewMap.containsKey(productVO.getMenuVOs()[index].getMenucode())) {
			ListView tabView = null;
			tabView = new ListView(context);
			tabView.setMenuVO(productVO.getMenuVOs()[index]);
			tabView.setPmenucode("MALL03");
			tabView.setOperatestatus(3);
			tabView.setMaintable("Y");
			viewFlipper.addView(tabView);
			productviewMap.put(productVO.getMenuVOs()[index].getMenucode(), tabView);
			tabView.createView();
		}
		viewFlipper.setDisplayedChild(
				viewFlipper.indexOfChild(productviewMap.get(productVO.getMenuVOs()[index].getMenucode())));
	}

}
