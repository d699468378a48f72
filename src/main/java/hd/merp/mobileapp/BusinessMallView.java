/*
 * Loads the list of modules for one product from the server and shows them as a row of tabs above
 * a ViewFlipper. init inflates mall_main, sets up the header buttons and starts a background
 * query. When the query returns, initTabView builds one TextView per module and selects the first.
 * Each tab's content is created by MallTabContentFactory only on first selection and cached in
 * moduleviewMap by menu code, so going back to a tab reuses its view.
 */
package hd.merp.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.pub.HeaderView;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.util.HashMap;

public class BusinessMallView extends LinearLayout implements OnClickListener {
	Dialog vPD = null;
	ViewFlipper tabcontent = null;
	LinearLayout buttonbar = null;
	MenuVO[] tabVOs = null;
	/**
	 * Cache keyed by menu code; two modules sharing a code would share one content view.
	 */
	HashMap<String, View> moduleviewMap = new HashMap<String, View>();
	ERPTabContentFactory tabContentFactory = null;

	MenuVO productVO = null;
	private HeaderView headerView = null;

	public BusinessMallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BusinessMallView(Context context, MenuVO productVO) {
		super(context);
		this.productVO = productVO;
		init();
	}

	private void init() {
		addView(inflate(getContext(), R.layout.mall_main, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		buttonbar = (LinearLayout) findViewById(R.id.buttonbar);
		tabcontent = (ViewFlipper) findViewById(R.id.tabcontent);
		// The field's declared type is ERPTabContentFactory, but it holds the mall variant.
		tabContentFactory = new MallTabContentFactory(getContext());
		try {
			setTopView();
			
			initModule();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载模块
	 */
	private void initModule() throws Exception {

		new AsyncTask<Void, Void, MenuVO[]>() {

			// Set on the worker thread and read in onPostExecute, so the failure is reported on
			// the UI thread.
			Exception error = null;

			protected void onPreExecute() {
				super.onPreExecute();
				vPD = PubTools.show(getContext(), "", "正在加载模块列表", true, false);
			};

			@Override
			protected MenuVO[] doInBackground(Void... params) {

				MenuVO[] vos = null;

				try {
					MenuListVO vo = (MenuListVO) HttpClientUtil.post(
							productVO, "MODULE", "QUERY");
					vos = vo.getMenuVOs();
				} catch (Exception e) {
					Log.e("co", e.toString());
					error = e;
				}

				return vos;
			}

			@Override
			protected void onPostExecute(MenuVO[] result) {
				super.onPostExecute(result);
				vPD.dismiss();
				if (error != null) {
					Toast.makeText(getContext(), error.toString(), Toast.LENGTH_SHORT).show();
				}
				// initTabView still runs after a failure; with a null result it adds no tabs.
				initTabView(result);
			}
		}.execute();
	}

	protected void initTabView(MenuVO[] vos) {
		tabVOs = vos;
		if (vos != null && vos.length > 0) {
			for (int i = 0; i < vos.length; i++) {
				MenuVO sysTypeVO = vos[i];
				TextView tabView = new TextView(getContext());
				tabView.setTextSize(15);
				tabView.setText(sysTypeVO.getMenuname());
				// 50 dp is converted to pixels, so tab height scales with screen density.
				tabView.setMinHeight(PubTools.dip2px(getContext(), 50));
				tabView.setPadding(10, 10, 20, 10);
				tabView.setGravity(Gravity.CENTER);
				tabView.setSingleLine();
				tabView.setOnClickListener(this);
				buttonbar.addView(tabView);
			}

			setCurrentTab(0);
		}
	}

	private void setCurrentTab(int index) {

		getHeaderView().setTitle(tabVOs[index].getMenuname());
		if (!moduleviewMap.containsKey(tabVOs[index].getMenucode())) {

			View tabView = tabContentFactory.createTabContent(tabVOs[index]
					.getMenucode());

			tabcontent.addView(tabView);
			moduleviewMap.put(tabVOs[index].getMenucode(), tabView);
		}

		// Views are added to the flipper in the order they are first visited, not in tab order, so
		// the cached view's actual position is looked up.
		tabcontent
				.setDisplayedChild(tabcontent.indexOfChild(moduleviewMap
						.get(tabVOs[index].getMenucode())));

		// Child i of buttonbar must be the tab for tabVOs[i], since the same index drives both the
		// highlight and the title.
		for (int i = 0; i < buttonbar.getChildCount(); i++) {
			if (i != index) {
				buttonbar.getChildAt(i).setBackgroundResource(
						R.drawable.shape_unfoucs_top);
				((TextView) buttonbar.getChildAt(i))
						.setTextColor(Color.BLACK);
			} else {
				buttonbar.getChildAt(i).setBackgroundResource(
						R.drawable.shape_foucs_top);
				((TextView) buttonbar.getChildAt(i))
						.setTextColor(getContext().getResources().getColor(
								R.color.theme_color));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tapped view's position in the bar is used as the index into tabVOs.
		int index = buttonbar.indexOfChild(v);
		setCurrentTab(index);
	}

	protected HeaderView getHeaderView() {
		// Looked up once and then cached.
		if (headerView == null) {
			headerView = (HeaderView) findViewById(R.id.top_title);
		}
		return headerView;
	}
	
	protected void setTopView() throws Exception {
		getHeaderView().setRightButton(
				new int[] { R.drawable.tran_top_btn,
						R.drawable.tran_top_btn },
				getResources().getString(R.string.message),
				new View.OnClickListener() {

					// Both header handlers are empty, so the message and scan buttons are shown
					// but do nothing.
					@Override
					public void onClick(View v) {

					
					}

				}, R.color.white);
		
		getHeaderView().setLeftButton(
				new int[] { R.drawable.tran_top_btn,
						R.drawable.tran_top_btn },
				getResources().getString(R.string.scan),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

				
					}

				}, R.color.white);
		
	}
}
