/*
 * Shows the departments of a chosen company and opens a person view for a tapped department. Only
 * the constructor taking a MenuVO runs init, which inflates deptview, loads the logo, and
 * registers the organisation list as reference data under "公司目录". It then points the company
 * reference pane at the current organisation. When the pane sets a value, valueSet queries
 * department documents in the background and fills the list on the UI thread. The down button
 * offers the same organisations in a dialog; confirming pushes the chosen pk into the pane.
 */
package hd.merp.mobileapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import hd.merp.mobileapp.adaptor.DeptRefListAdaptor;
import hd.merp.muap.R;
import hd.muap.pub.data.RefCacheData;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.bill.BillEditEvent;
import hd.muap.ui.bill.BillEditListener;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.view.UIRefPane;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.MDefDocVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MenuVO;
import hd.vo.muap.pub.RetDefDocVO;

public class LinkManView extends LinearLayout implements BillEditListener, AdapterView.OnItemClickListener,
		View.OnClickListener {
	MenuVO productVO = null;
	ListView deptListView = null;
	MOrgVO selectedCorpVO = null;

	UIRefPane corpRefPane = null;

	/**
	 * The two framework constructors leave every field null and never call init.
	 */
	public LinkManView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinkManView(Context context) {
		super(context);
	}

	public LinkManView(Context context, MenuVO productVO) {
		super(context);
		this.productVO = productVO;

		init();
	}

	private void init() {

		addView(inflate(getContext(), R.layout.deptview, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initLogo();
		corpRefPane = (UIRefPane) findViewById(R.id.corpinfo);

		deptListView = (ListView) findViewById(R.id.deptlistview);

		deptListView.setOnItemClickListener(this);
		findViewById(R.id.downbutton).setOnClickListener(this);

		// Assumes getOrgVOs is non-null. Each MOrgVO becomes an MDefDocVO with the same code and
		// name, pk_org as pk, and the name as the shown value.
		MOrgVO[] orgVOs = ClientEnvironment.getInstance().getOrgVOs();
		MDefDocVO[] docVOs = new MDefDocVO[orgVOs.length];
		for (int i = 0; i < docVOs.length; i++) {
			docVOs[i] = new MDefDocVO();
			docVOs[i].setCode(orgVOs[i].getCode());
			docVOs[i].setName(orgVOs[i].getName());
			docVOs[i].setPk(orgVOs[i].getPk_org());
			docVOs[i].setShowvalue(orgVOs[i].getName());
		}
		RefCacheData.getInstance(getContext()).initRefData(null, "公司目录", docVOs);

		// 添加参照的编辑事件
		corpRefPane.addBillEditListener(this, null);
		// The listener is registered first, so it is already in place when the pane is given the
		// current organisation's pk.
		corpRefPane.setRefPk(ClientEnvironment.getInstance().getPk_org());
	}

	protected void initLogo() {
		try {
			ImageView logoView = (ImageView) findViewById(R.id.imagelogo);
			String filename = "logo.png";
			// A missing file clears the image; any exception goes to dealException and is not
			// rethrown.
			Bitmap bitmap = PubTools.getBitMap("download", filename);
			if (bitmap != null) {
				logoView.setImageBitmap(bitmap);
			} else {
				logoView.setImageBitmap(null);
			}
		} catch (Exception e) {
			PubTools.dealException(e);
		}

	}

	@Override
	public void bodyRowChange(BillEditEvent e) {
	}

	@Override
	public boolean afterEdit(BillEditEvent e) {
		// Edits are not acted on after the fact.
		return false;
	}

	@Override
	public boolean beforeEdit(BillEditEvent e) {
		// Tapping the pane opens its drop-down and allows the edit.
		UIRefPane refpane = (UIRefPane) e.getSource();
		refpane.showDropDown();
		return true;
	}

	/*
	 * 公司参照点击后，进行部门显示
	 */
	@Override
	public boolean valueSet(BillEditEvent e) {

		String pk_corp = (String) e.getValue();
		String corpcode = this.corpRefPane.getCurrentRefVO().getCode();

		// The event value is the company pk; a value BillTools.isNull rejects returns false and
		// starts no query.
		if (!BillTools.isNull(pk_corp)) {
			// The query runs off the UI thread, so true means the query was started, not that the
			// list is filled.
			new AsyncTask<Void, Void, RetDefDocVO>() {

				@Override
				protected RetDefDocVO doInBackground(Void[] params) {
					// Query: doctype equals 部门档案 and pk_org equals the chosen company. A failed
					// post is kept and shown when the query ends.
					ConditionAggVO aggVO = new ConditionAggVO();
					ConditionVO con1 = new ConditionVO();
					con1.setField("doctype");
					con1.setOperate("=");
					con1.setValue("部门档案");
					ConditionVO con2 = new ConditionVO();
					con2.setField("pk_org");
					con2.setOperate("=");
					con2.setValue(pk_corp);
					aggVO.setConditionVOs(new ConditionVO[] { con1, con2 });
					RetDefDocVO vo = null;
					try {
						vo = (RetDefDocVO) HttpClientUtil.post(aggVO, "BDOC", "QUERY");
					} catch (Exception e) {
						error = e;
					}
					return vo;
				}

				// Written in doInBackground and read in onPostExecute; AsyncTask runs these one
				// after the other, so the read sees the stored failure.
				private Exception error = null;

				@Override
				protected void onPostExecute(RetDefDocVO defListVO) {
					// Runs on the UI thread once the query returns. Failures show a toast.
					try {
						if (error != null) {
							throw error;
						}
						// The adaptor takes the pane's selected item at the time the query
						// finishes, not when it was started.
						DeptRefListAdaptor listadapter = new DeptRefListAdaptor(getContext(), defListVO,
								corpRefPane.getCurrentRefVO());
						deptListView.setAdapter(listadapter);
						listadapter.notifyDataSetChanged();
					} catch (Exception e1) {
						ToastUtil.showToast(getContext(), PubTools.dealException(e1));
					}
				}
			}.execute();
			return true;
		}

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MDefDocVO defdocVO = (MDefDocVO) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		// The tapped MDefDocVO is handed to PsnViewActivity as the "deptVO" extra.
		intent.setClass(getContext(), PsnViewActivity.class);
		intent.putExtra("deptVO", defdocVO);
		getContext().startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.downbutton) {
			// If no organisation matches the last choice, index stays -1 and the dialog opens with
			// nothing checked.
			int index = -1;
			MOrgVO[] corpVOs = ClientEnvironment.getInstance().getOrgVOs();
			if (corpVOs == null || corpVOs.length == 0) {
				return;
			}
			// On the first open the choice defaults to the first organisation.
			if (this.selectedCorpVO == null) {
				this.selectedCorpVO = corpVOs[0];
			}
			String[] items = new String[corpVOs.length];
			for (int i = 0; i < items.length; i++) {
				items[i] = corpVOs[i].getCode() + " " + corpVOs[i].getName();
				if (corpVOs[i].getPk_org().equals(this.selectedCorpVO.getPk_org())) {
					index = i;
				}
			}

			AlertDialog d = new AlertDialog.Builder(getContext())
					.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// A tap only records the choice. It re-reads getOrgVOs by position, so
							// it relies on the list keeping the order used to build items.
							selectedCorpVO = ClientEnvironment.getInstance().getOrgVOs()[arg1];
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Only confirm changes the pane. Cancel leaves the pane as it was, but
							// selectedCorpVO keeps the last tapped row for the next open.
							if (selectedCorpVO != null) {
								corpRefPane.setRefPk(selectedCorpVO.getPk_org());
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
			d.show();
		}
	}

}
