/*
 * Lists the persons of one department and opens a detail screen for the one tapped. onCreate reads
 * the department from the intent extra "deptVO", and initData starts a background query for
 * records whose doctype is "人员档案" and whose pk_deptdoc equals the department's pk. The response,
 * or the exception it raised, reaches showPsnList on the UI thread. That method looks up the list
 * views, wires the letter index, item taps and search box, and builds a pinyin-sorted
 * ContactSortModel list for a SortAdapter. Typing in the search box refilters from the full list
 * through filterData.
 */
package hd.merp.mobileapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import hd.merp.mobileapp.contactList.CleanEditText;
import hd.merp.mobileapp.contactList.ContactSortModel;
import hd.merp.mobileapp.contactList.IndexView;
import hd.merp.mobileapp.contactList.PinyinComparator;
import hd.merp.mobileapp.contactList.PinyinUtils;
import hd.merp.mobileapp.contactList.SortAdapter;
import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.BaseActivity2;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.MDefDocVO;
import hd.vo.muap.pub.RetDefDocVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PsnViewActivity extends BaseActivity2 {
	MDefDocVO defdocVO = null;
	
	private ListView psnListView;

	/**
	 * The full unfiltered list; filterData always starts from it, so the shown list can shrink and
	 * grow back as the search text changes.
	 */
	private List<ContactSortModel> SourceDateList;
	private IndexView mIndexView;// 索引
	private SortAdapter adapter;
	private CleanEditText mEtSearchName;// 搜索
	private TextView dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initBaseUI();
		defdocVO = (MDefDocVO) getIntent().getExtras().get("deptVO");
		initData();
	}

	protected void initData() {	
		getTitleView().setText(defdocVO.getName());
		// Failures are returned as the exception object instead of thrown, so onPostExecute can
		// report them on the UI thread.
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				// 封装查询条件
				ConditionAggVO aggVO = new ConditionAggVO();
				ConditionVO con1 = new ConditionVO();
				con1.setField("doctype");
				con1.setOperate("=");
				con1.setValue("人员档案");
				
				ConditionVO con2 = new ConditionVO();
				con2.setField("pk_deptdoc");
				con2.setOperate("=");
				con2.setValue(defdocVO.getPk());
				
				aggVO.setConditionVOs(new ConditionVO[] {con1,con2});

				
				Object vo = null;
				try {
					// A reply that is not a RetDefDocVO fails this cast, and that exception is
					// returned in the same way.
					vo = (RetDefDocVO) HttpClientUtil.post(aggVO, "BDOC", "QUERY");
				} catch (Exception e) {
					vo = e;
				}
				return vo;
			}

			@Override
			protected void onPostExecute(Object result) {
				showPsnList(result);
			}
		}.execute();
	}

	private void showPsnList(Object result) {
		RetDefDocVO defListVO;
		try {
			// Runs after the background query finishes, so the list is built only after the response
			// arrives or fails. A null result shows the "no persons" toast; a query exception is
			// shown as its own message.
			if (result instanceof Exception) {
				throw (Exception) result;
			}
			defListVO = (RetDefDocVO) result;
			if(defListVO==null){
				ToastUtil.showToast(this, "没有人员");
			}else{
				// The views are looked up only once data has arrived. initDatas, initEvents and
				// filledData (through setIndexText) all use them, so these lookups must come
				// first.
				mEtSearchName = (CleanEditText) findViewById(R.id.et_search);
				mIndexView = (IndexView) findViewById(R.id.sidrbar);
				dialog = (TextView) findViewById(R.id.dialog);

				// Replaces the deptlistview reference stored in createContentView with the
				// lv_contact list that actually gets the adapter.
				psnListView = (ListView) findViewById(R.id.lv_contact);
				
				initDatas();
				initEvents();
				
				SourceDateList = filledData(defListVO);//填充数据
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, new PinyinComparator());
				// The index and search listeners registered above read adapter, which is set here
				// before any touch or keystroke can reach them.
				adapter = new SortAdapter(this, SourceDateList);
				
				psnListView.setAdapter(adapter);
			}
		}catch (Exception e) {
			ToastUtil.showToast(this, PubTools.dealException(e));
		}
	}
	
	private void initDatas() {
		mIndexView.setTextView(dialog);
	}

	private void initEvents() {

		mIndexView.setOnTouchingLetterChangedListener(new IndexView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					psnListView.setSelection(position);
				}
			}
		});

		psnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactSortModel defdocVO = (ContactSortModel) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(PsnViewActivity.this,PsnDetailViewActivity.class);
				// Passes the wrapped MDefDocVO under "deptVO", the key PsnDetailViewActivity
				// reads.
				intent.putExtra("deptVO", defdocVO.getItem());
				startActivity(intent);
			}
		});
		
		// 根据输入框输入值的改变来过滤搜索
		mEtSearchName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<ContactSortModel> mSortList = new ArrayList<>();

		if (TextUtils.isEmpty(filterStr)) {
			// Empty text shows the full list again; the sort below then reorders SourceDateList
			// itself, which is already sorted.
			mSortList = SourceDateList;
		} else {
			mSortList.clear();
			for (ContactSortModel sortModel : SourceDateList) {
				String name = sortModel.getItem().getName();
				// A name matches if it contains the filter anywhere, ignoring case, or if its
				// pinyin starts with the filter. For example, "an" matches "Jane" because "JANE"
				// contains "AN".
				if (name.toUpperCase().indexOf(
						filterStr.toString().toUpperCase()) != -1 ||
						PinyinUtils.getPingYin(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
					mSortList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(mSortList, new PinyinComparator());
		adapter.updateListView(mSortList);
	}

	/**
	 * 为ListView填充数据
	 */
	private List<ContactSortModel> filledData(RetDefDocVO data) {
		List<ContactSortModel> mSortList = new ArrayList<ContactSortModel>();
		ArrayList<String> indexString = new ArrayList<>();
		// Each record's sort letter is the upper-cased first character of its pinyin. The name's
		// pinyin must be non-empty, or substring(0, 1) throws and showPsnList shows the exception as
		// a toast. Each letter goes into the side index once, and the index is sorted.
		for (int i = 0; i < data.getDefdocvos().length; i++) {
			ContactSortModel sortModel = new ContactSortModel();
			sortModel.setItem(data.getDefdocvos()[i]);
			String pinyin = PinyinUtils.getPingYin(data.getDefdocvos()[i].getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			sortModel.setSortLetters(sortString.toUpperCase());
			if (!indexString.contains(sortString)) {
				indexString.add(sortString);
			}
			mSortList.add(sortModel);
		}
		Collections.sort(indexString);
		// The side index shows only letters that occur. Pinyin initials W, L, W give the index [L,
		// W].
		mIndexView.setIndexText(indexString);
		return mSortList;

	}
	@Override
	protected View createContentView() throws Exception {
		View view = inflater.inflate(R.layout.linkmanview, null);
		// This reference is overwritten in showPsnList once the query result arrives.
		psnListView = (ListView) view.findViewById(R.id.deptlistview);
		return view;
	}
}
