/*
 * Drives the shopping-cart list: each MaterialVO row is bound to a recycled view with a select
 * checkbox, picture, name, spec, gift-rule text, price and a quantity field with plus and minus
 * buttons. Every row view gets a tag of one letter (S, N, A, M or R) plus its position, so the
 * adapter's own listener methods can find the row that fired. Typed or button-driven quantity
 * changes go through calcTotalassistnum(String). It stores the package count in TrolleyMan's
 * assist record, recomputes the total assist quantity and the cart money. currentEditRow and
 * currentEditText name the row that edits apply to, so they must be set before a text change
 * reaches onTextChanged. When the context is a CardMallActivity, quantity and selection changes
 * are also reported to it.
 */
package hd.muap.pub.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.bill.CardMallActivity;
import hd.vo.muap.pub.MaterialAssistVO;
import hd.vo.muap.pub.MaterialVO;
import hd.vo.muap.pub.MenuVO;
import hd.vo.muap.pub.TrolleyMan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TrolleyListAdpator extends BillListAdapter implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {
	protected EditText currentEditText = null;
	/**
	 * -1 means no row has been chosen yet, and onTextChanged ignores edits until focus, binding or
	 * a button sets it.
	 */
	protected Integer currentEditRow = -1;
	protected ArrayList<TextView> priceList = new ArrayList<TextView>();
	protected LayoutInflater li;
	/**
	 * Maps a position to the holder last bound there; entries are overwritten on rebinding and
	 * never removed, so a recycled holder may sit under several old positions.
	 */
	HashMap<Integer, ViewHolder> viewHolderMap = new HashMap<Integer, ViewHolder>();
	ProgressDialog vPD = null;

	public TrolleyListAdpator(MenuVO menuVO, Context context, ArrayList<Serializable> list) {
		super(menuVO, context, list);
		li = this.li;
		li = LayoutInflater.from(context);
		viewHolderMap.clear();
		// getView refills this shared checkbox list as new row views are created, for select-all.
		TrolleyMan.getListSelectView().clear();
	}

	@Override
	public int getCount() {
		// A null list shows zero rows rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void setData(ArrayList<Serializable> dateList) {
		this.list = dateList;
		this.notifyDataSetChanged();
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Listeners are attached only when a view is first inflated; this adapter serves every
		// row, and the tags set below tell rows apart.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.trolley_list_item, null);
			holder = new ViewHolder();
			holder.rselectView = (RelativeLayout) convertView.findViewById(R.id.rselect);
			holder.selectView = (CheckBox) convertView.findViewById(R.id.select);
			holder.rselectView.setOnClickListener(this);
			holder.selectView.setOnCheckedChangeListener(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.materialpic);
			// The layout's own drawable is kept so a recycled row can be reset before a bitmap is
			// loaded.
			holder.defaultPic = holder.imageView.getDrawable();
			holder.nameView = (TextView) convertView.findViewById(R.id.materialname);
			holder.zpflagView = (ImageView) convertView.findViewById(R.id.zpflag);
			holder.numView = (EditText) convertView.findViewById(R.id.num);
			holder.numView.setOnFocusChangeListener(this);
			holder.priceView = (TextView) convertView.findViewById(R.id.materialprice);
			holder.materialassitnum = (TextView) convertView.findViewById(R.id.materialassitnum);
			holder.zpDetailView = (TextView) convertView.findViewById(R.id.zpdetail);
			holder.specView = (TextView) convertView.findViewById(R.id.materialspec);

			holder.addView = (Button) convertView.findViewById(R.id.add);
			holder.minusView = (Button) convertView.findViewById(R.id.minus);
			holder.addView.setOnClickListener(this);
			holder.minusView.setOnClickListener(this);
			convertView.setTag(holder);
			// 为了全选操作
			TrolleyMan.getListSelectView().add(holder.selectView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags are rewritten on every bind because a recycled view may now show another position,
		// e.g. a view moved to position 7 gets "A7" on its plus button.
		viewHolderMap.put(position, holder);
		holder.selectView.setTag("S" + position);
		holder.numView.setTag("N" + position);
		holder.addView.setTag("A" + position);
		holder.minusView.setTag("M" + position);
		holder.rselectView.setTag("R" + position);
		MaterialVO bvo = (MaterialVO) list.get(position);
		// If the state differs, setChecked fires onCheckedChanged here, which is why the "S" tag
		// is updated first so the callback resolves this row.
		holder.selectView.setChecked(TrolleyMan.getMaterialAssistVO(bvo).getSelected());// 设置选中状态
		holder.nameView.setText(bvo.getHeadvo().getName());
		holder.specView.setText(bvo.getHeadvo().getMaterialspec());
		// Each gift rule becomes "buy N unit, give name M unit", with lines joined by newlines and
		// none after the last.
		if (bvo.getBodyvos() != null && bvo.getBodyvos().length != 0) {
			holder.zpflagView.setVisibility(View.VISIBLE);
			holder.zpDetailView.setVisibility(View.VISIBLE);
			String zpmsg = "";
			for (int i = 0; i < bvo.getBodyvos().length; i++){
				zpmsg += "买 " + bvo.getBodyvos()[i].getNsalenum() + " " + bvo.getHeadvo().getMeasdoc_name() + " 赠  " + bvo.getBodyvos()[i].getName() + " " + bvo.getBodyvos()[i].getNnum() + " " + bvo.getBodyvos()[i].getMeasdoc_name();
				if (i != bvo.getBodyvos().length - 1) {
					zpmsg += "\n";
				}
			}
			holder.zpDetailView.setText(zpmsg);
		} else {
			holder.zpflagView.setVisibility(View.GONE);
			holder.zpDetailView.setVisibility(View.GONE);
		}
		// Removed so the programmatic setText below is not handled as a user edit; it is added
		// back once the field is filled.
		holder.numView.removeTextChangedListener(this);
		// A recycled field that still has focus makes this row the edit target.
		if (holder.numView.hasFocus()) {
			currentEditRow = position;
			currentEditText = holder.numView;
		}

		// A null price is shown as 0.0.
		holder.priceView.setText("￥" + (bvo.getHeadvo().getNprice() == null ? 0.0 : bvo.getHeadvo().getNprice().doubleValue()) + "/" + bvo.getHeadvo().getMeasdoc_name());
		holder.materialassitnum.setVisibility(View.GONE);
		String p = "" + TrolleyMan.getMaterialAssistVO(bvo).getPakagenum();
		holder.numView.setText(p);
		holder.numView.addTextChangedListener(this);
		holder.imageView.setImageDrawable(holder.defaultPic);
		try {
			// The last path segment of the first picture URL is used as the file name, e.g.
			// "a/b/c.jpg" gives "c.jpg"; if no bitmap is found, or an exception is thrown, the
			// default picture stays.
			if(!BillTools.isNull(bvo.getHeadvo().getPictureurl())){
				String arr[] = bvo.getHeadvo().getPictureurl()[0].split("/");
				String fileName = arr[arr.length - 1];// 名称
				final Bitmap bitmap = PubTools.getBitMap(context, fileName);
				if(bitmap != null){
					holder.imageView.setImageBitmap(bitmap);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public ArrayList<Serializable> getList() {
		return list;
	}

	@Override
	public void onClick(View v) {
		// Plus and minus buttons carry "A" and "M" tags; a click on the row layout only toggles
		// the checkbox, whose listener updates the cart.
		if (v instanceof Button) {
			String tag = ((Button) v).getTag().toString();
			String type = tag.charAt(0) + "";
			int pos = Integer.parseInt(tag.substring(1));
			if (type.equals("A")) { // 增加数量
				addNum(pos);
			} else if (type.equals("M")) { // 降低数量
				minusNum(pos);
			}
		} else if (v instanceof RelativeLayout) {
			String tag = ((RelativeLayout) v).getTag().toString();
			String type = tag.charAt(0) + "";
			int pos = Integer.parseInt(tag.substring(1));
			CheckBox check = (CheckBox) v.findViewById(R.id.select);
			if (check.isChecked()) {
				check.setChecked(false);
			} else {
				check.setChecked(true);
			}

		}
	}

	/**
	 * An empty field becomes 1.0, otherwise one is added, e.g. "2.0" gives 3.0. The row is made
	 * current before setText, so the onTextChanged it triggers applies to this row; the calls
	 * after it run the same update again.
	 */
	private void addNum(int position) {
		EditText editText = viewHolderMap.get(position).numView;
		String dbString = editText.getText().toString();
		Double n = 1.0;
		if (dbString != null && dbString.length() > 0) {
			n = Double.parseDouble(dbString) + 1;
		}
		currentEditRow = position;
		currentEditText = editText;
		currentEditText.setText(n + "");
		calcTotalassistnum(n + "");
		if (context instanceof CardMallActivity) {
			MaterialVO bvo = (MaterialVO) getItem(position);
			((CardMallActivity) context).onBoNumChange(bvo);
		}

	}

	/**
	 * An empty field becomes 1.0 without subtracting; a result below zero, e.g. "0.0" to -1.0,
	 * returns with nothing changed, so the count stays at zero or more.
	 */
	private void minusNum(int position) {
		EditText editText = viewHolderMap.get(position).numView;
		String dbString = editText.getText().toString();
		Double n = 1.0;
		if (dbString != null && dbString.length() > 0) {
			n = Double.parseDouble(dbString) - 1;
		}
		if (n < 0)
			return;
		currentEditRow = position;
		currentEditText = editText;
		currentEditText.setText(n + "");
		calcTotalassistnum(n + "");
		if (context instanceof CardMallActivity) {
			MaterialVO bvo = (MaterialVO) getItem(position);
			((CardMallActivity) context).onBoNumChange(bvo);
		}
	}

	/**
	 * Total is packages times hsl2 times hsl, e.g. 2 × 12 × 1 = 24.0; a null rate counts as zero
	 * and makes the total zero.
	 */
	private void calcTotalassistnum(MaterialVO bvo, MaterialAssistVO mass, int position) {
		Double nmaxpricerate = bvo.getHeadvo().getHsl2() == null ? 0 : bvo.getHeadvo().getHsl2();
		Double nminrate = bvo.getHeadvo().getHsl() == null ? 0 : bvo.getHeadvo().getHsl();
		Double pakagenum = mass.getPakagenum();
		Double totalassistnum = pakagenum * nmaxpricerate * nminrate;
		mass.setTotalassistnum(totalassistnum);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The edit is applied to currentEditRow. That is the row focused (or bound while focused)
		// or changed by a button.
		if (currentEditRow != -1) {

			// s holds the whole field text, not only the inserted characters.
			calcTotalassistnum(s.toString());
			if (context instanceof CardMallActivity) {
				MaterialVO bvo = (MaterialVO) getItem(currentEditRow);
				((CardMallActivity) context).onBoNumChange(bvo);
			}
		}
	}

	/**
	 * Empty text keeps the previous package count but still recomputes; text that is not a number,
	 * such as ".", makes Double.parseDouble throw NumberFormatException.
	 */
	private void calcTotalassistnum(String numText) {
		MaterialVO bvo = (MaterialVO) getItem(currentEditRow);
		MaterialAssistVO mass = TrolleyMan.getMaterialAssistVO(bvo);
		if (numText.toString().length() > 0) {
			mass.setPakagenum(Double.parseDouble(numText.toString()));
		}
		calcTotalassistnum(bvo, mass, currentEditRow);
		ViewHolder vd = viewHolderMap.get(currentEditRow);
		// The label is the total joined to the unit name with no space, e.g. "24.0" plus the unit.
		vd.materialassitnum.setText(mass.getTotalassistnum() + bvo.getHeadvo().getCastunitid_name());
		TrolleyMan.calcTotalMoney();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A tag such as "S5" gives position 5; the letter is not checked here.
		String tag = buttonView.getTag().toString();
		int pos = Integer.parseInt(tag.substring(1));
		MaterialVO bvo = (MaterialVO) getItem(pos);
		if (isChecked) {
			if (context instanceof CardMallActivity) {
				((CardMallActivity) context).onBoSelectMaterial(bvo);
			}
			// The cart record is flagged selected and the row price is refreshed; unchecking only
			// clears the flag.
			TrolleyMan.add(bvo, true);
			ViewHolder vd = viewHolderMap.get(pos);
			vd.priceView.setText("￥" + (bvo.getHeadvo().getNprice() == null ? 0.0 : bvo.getHeadvo().getNprice().doubleValue()) + "/" + bvo.getHeadvo().getMeasdoc_name());
		} else {
			TrolleyMan.add(bvo, false);
		}
		// 计算总价格
		TrolleyMan.calcTotalMoney();
	}

	/**
	 * Holds one row's child views so getView looks them up once per inflated view.
	 */
	static class ViewHolder {
		RelativeLayout rselectView;
		CheckBox selectView;
		ImageView imageView;
		TextView nameView, priceView, materialassitnum, zpDetailView, specView;
		ImageView zpflagView;
		Drawable defaultPic;
		EditText numView;
		Button addView, minusView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only focus gained by an "N" quantity field changes the edit target, and the cursor is
		// moved to the end of the text.
		if (hasFocus && v instanceof EditText) {
			String tag = ((EditText) v).getTag().toString();
			String type = tag.charAt(0) + "";
			int pos = Integer.parseInt(tag.substring(1));
			if (type.equals("N")) {
				currentEditText = (EditText) v;
				currentEditRow = pos;
				currentEditText.setSelection(currentEditText.getText().toString().length());
			}
		}
	}

}
