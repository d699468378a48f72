/*
 * Describes one field of a bill template and builds, fills and reads the Android view that edits
 * it. A numeric data-type code drives all of it: it picks the card or query layout to inflate, how
 * createComponent wires the inflated component, how updateComponent turns an incoming value into
 * display text, and how getValueObject turns the display back into a value. The item view, label
 * and component are created lazily and cached. Whichever of getItemView or getItemQueryView runs
 * first fixes the layout until clearView drops the cache. For decimal items the object also
 * watches the field's text and trims what the user types to the configured number of decimals.
 */
package hd.muap.ui.bill;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.view.AddPicLinearLayout;
import hd.muap.ui.view.BillHeadCardLayout;
import hd.muap.ui.view.UICheckBox;
import hd.muap.ui.view.UIComboBox;
import hd.muap.ui.view.UIRefPane;
import hd.muap.ui.view.UITextField;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 单据项
 * 标签和组件都从 ItemView 的布局中实例化，布局ID由 getItemViewID / getItemQueryViewID 按数据类型决定。
 */
public class BillItem implements Serializable, TextWatcher {
	
	
	public static int HEAD = 0;
	public static int BODY = 1;
	public static int TAIL = 2;
	
	private BillEditListener editlistener;
	private Context context;
	private String tabcode ;
	private String tabname ;
	private String itemcode; // 编码
	private String itemname; // 名称
	private int pos; // 显示位置
	/**
	 * Type code behind layout, wiring and conversion; the codes handled here are 1 integer, 2
	 * decimal, 3 date, 4 checkbox, 5 reference, 6 combo box, 8 time, 9 text, 10 image, 13 password
	 * and 15 timestamp, and other codes fall back to the plain text layout.
	 */
	private int datatype;
	/**
	 * For combo boxes, a comma-separated list whose first token may be S, SI or SX (see
	 * createComponent); for reference items it is handed to the pane as is.
	 */
	private String refdata;
	private String defaultvalue;
	private Boolean isedit = false; // 是否可以编辑
	/** 临时编辑性，用于控制根据表体项目生成节点时是否可编辑 */
	private Boolean tempedit = null ; 
	private Boolean ismust = false; // 是否必输
	private String conditionmust;
	private String conditionedit;
	private String editformulas; // 编辑公式
	private String showformulas; // 显示公式
	private Boolean iscardshow = false; // 是否卡片显示
	private Boolean islistshow = false; // 是否列表显示
	private Boolean blayouttonextline = false; // 卡片中是否下一行显示
	private int beanwidth; // 占用宽度
	private int beanheight; // 占用高度
	private Integer orderindex = 0 ; // 显示顺序
	
	private Boolean isquery = false ; //是否是查询项
	private Boolean isdefaultquery = false ; //是否默认查询项
	
	private Boolean istemepletshow = false; // 是否在模版配置中可见
	private String pk_billtemplet; // 单据模版主键
	private String pk_billtemplet_b; // 单据项主键
	/**
	 * Number of fraction digits used both when formatting a value for display and when trimming
	 * typed decimal input in onTextChanged.
	 */
	private Integer decimallength = 2 ; //小数点长度 
	private String defplugin = null ;
	private Boolean isstrictcheck = true; //是否验证strictcheck
	private Integer refshowtype = 1 ;
	private String filter ;
	private String def1;
	private String def5; // 标签颜色
	private String def6 = "Y";
	private String def7 = "N" ;
	
	private TextView label;
	private View component;
	private View tableCellEditorComponent ;
	private int defautwidth = 200;//用于显示单据头的宽度
	private int defaultheight = 45;//单据头的高度
	/**
	 * One cache shared by the card and the query layout, so an item can hold only one of the two
	 * at a time.
	 */
	private View itemView = null ;
	
	public BillItem(Context context) {
		super();
		this.context = context;
	}

	public String getDef7() {
		return def7;
	}

	public void setDef7(String def7) {
		this.def7 = def7;
	}

	public String getDef6() {
		return def6;
	}

	public void setDef6(String def6) {
		this.def6 = def6;
	}

	public String getDef5() {
		return def5;
	}

	public void setDef5(String def5) {
		this.def5 = def5;
	}

	public String getDef1() {
		return def1;
	}

	public void setDef1(String def1) {
		this.def1 = def1;
	}

	public TextView getLabel() {
		// Cached after the first call; setLabel can replace the cached view and clearView resets
		// it.
		if (label == null) {
			label = createLabel();
		}

		return label;
	}

	public TextView createLabel() {
			
		// The label is not created here but looked up in the inflated item layout, so that layout
		// must contain item_label.
		TextView label = (TextView)getItemView().findViewById(R.id.item_label);
		label.setText(getItemname());
		
		// def5 goes through Color.parseColor, so a value like "#FF0000" colours the label red, and
		// a string it cannot parse makes it throw; with no def5 the label is black.
		if(!BillTools.isNull(getDef5())){
			label.setTextColor(Color.parseColor(getDef5()));
		}else{
			label.setTextColor(Color.BLACK);
		}
		
		return label;
	}

	public View getComponent() {
		if (component == null) {
			component = createComponent();
		}

		return component;
	}

	public View getItemView() {
		// itemView is assigned before getLabel and getComponent run because both call back into
		// getItemView; setting it first stops that recursion and makes them find their views in
		// this layout.
		if (itemView == null) {
			itemView = createItemView();
			getLabel();
			getComponent();
		}
		return itemView;
	}

	public View getItemQueryView() {
		// Uses the same field as getItemView, so if the card view was built first this returns the
		// card view and the query layout is never inflated.
		if (itemView == null) {
			itemView = createItemQueryView();
			getLabel();
			getComponent();
		}
		return itemView;
	}
	
	/**
	 * @return 获得查询控件的操作符
	 * */
	
	public String getOperate(){
		 // Maps the operator label shown in the spinner to a comparison operator such as ">=" or
		 // "like"; the result is null when the layout has no such spinner or the label matches
		 // none of the seven known ones.
		 Spinner sp = (Spinner) getItemQueryView().findViewById(R.id.opertate);
		 
		 if (sp!=null) {
			 String op_name = sp.getSelectedItem().toString();
			 if (op_name.equals("等于")) {
				 return "=";
			 }else if (op_name.equals("大于等于")) {
				 return ">=";
			 }else if (op_name.equals("小于等于")) {
				 return "<=";
			 }else if (op_name.equals("大于")) {
				 return ">";
			 }else if (op_name.equals("小于")) {
				 return "<";
			 }else if (op_name.equals("不等于")) {
				 return "!=";
			 }else if (op_name.equals("包含")) {
				 return "like";
			 }
		}
		 return null;
	}
	
	public void setOperate(String op) {
		 Spinner sp = (Spinner) getItemQueryView().findViewById(R.id.opertate);
		 // op is compared with the adapter's items themselves, so it must equal what the spinner
		 // displays; the first match is selected and with no match the selection is left as it
		 // was.
		 int count = sp.getAdapter().getCount();
		 for (int i = 0; i < count; i++) {
			Object obj = sp.getItemAtPosition(i);
			if (op.equals(obj)) {
				sp.setSelection(i);
				break;
			}
		}
	}

	public View createItemQueryView(){
		return View.inflate(getContext(), getItemQueryViewID(),null) ;
	}
	
	public View createItemView(){
		return View.inflate(getContext(), getItemViewID(),null) ;
	}
	
	/**
	 * @return 获得单据组件的布局ID
	 * */
	public int getItemViewID(){
		
		int layout;
		// Type 7 is not listed here, so on the card it gets the plain text layout, while the query
		// layout maps it to the reference layout.
		switch (getDatatype()) {
		case 1:
			layout = R.layout.billitem_integer;
			break;
		case 2:
			layout = R.layout.billitem_decimal;
			break;
		case 3:
			layout = R.layout.billitem_date;
			break;
		case 4:
			layout = R.layout.billitem_checkbox;
			break;
		case 5:
			layout = R.layout.billitem_ref;
			break;
		case 6:
			layout = R.layout.billitem_combox;
			break;
		case 8:
			layout = R.layout.billitem_time;
			break;
		case 10:
			layout = R.layout.billitem_image;
			break ;
		case 9:
			layout = R.layout.billitem_text;
			break;
		case 13:
			layout = R.layout.billitem_password;
			break;
		case 15:
			layout = R.layout.billitem_datetime;
			break;
		default:
			layout = R.layout.billitem_text;
		}
		
		return layout ;
	}
	
	/**
	 * @return 获得查询项的布局ID
	 * */
	public int getItemQueryViewID(){
		
		int layout ;
		
		// Types 5 and 7 share the reference layout in queries, and type 9 gets a multi-line layout
		// rather than the single-line text one.
		switch (getDatatype()) {
		case 1:
			layout = R.layout.query_billitem_integer;
			break;
		case 2:
			layout = R.layout.query_billitem_decimal;
			break;
		case 3:
			layout = R.layout.query_billitem_date;
			break;
		case 4:
			layout = R.layout.query_billitem_checkbox;
			break;
		case 5:
		case 7:
			layout = R.layout.query_billitem_ref;
			break;
		case 6:
			layout = R.layout.query_billitem_combox;
			break;
		case 8:
			layout = R.layout.query_billitem_time;
			break;
		case 9:
			layout = R.layout.query_billitem_textarea;
			break;
		case 10:
			layout = R.layout.query_billitem_image;
			break ;
		case 13:
			layout = R.layout.query_billitem_password;
			break;
		case 15:
			layout = R.layout.query_billitem_datetime;
			break;
		default:
			layout = R.layout.query_billitem_text;
		}
		
		return layout ;
	}

	public View createComponent() {

		View com = getItemView().findViewById(R.id.item_component) ; 
		
		int width,height;
		
		// getBeanwidth always returns 1, so the second branch is the one taken: the width is then
		// one default width of 200dp in pixels, because the gap and label term is multiplied by
		// beanwidth minus one, which is zero.
		if (getBeanwidth() > 20) {
			width = PubTools.dip2px(getContext(), getBeanwidth());
			height = getDefaultheight() * getBeanheight();
		}else {
			//对控件进行布局 
			width = getDefautwidth() * getBeanwidth() + 
					(getBeanwidth()-1) * ((BillHeadCardLayout.distance+BillHeadCardLayout.space) + getLabel().getWidth());
			height = getDefaultheight() * getBeanheight();
		}
		
		switch (getDatatype()) {
		// DigitsKeyListener(false, true) lets only digits and a decimal point be typed, with no
		// sign; registering this object as TextWatcher is what makes onTextChanged trim the input.
		case 2://金额
			((EditText)com).setKeyListener(new DigitsKeyListener(false, true));
			((EditText)com).addTextChangedListener(this);
			break;
		case 5://参照
			((UIRefPane)com).setBillItem(this);
			((UIRefPane)com).setRefData(getRefdata());
			break;
		// Date, timestamp and time items all use the reference pane and differ only in the node
		// name passed to setRefNodeName.
		case 3://日期
			((UIRefPane)com).setRefNodeName("日历");
			((UIRefPane)com).setBillItem(this);
			break;
		case 15://时间戳
			((UIRefPane)com).setRefNodeName("时间戳");
			((UIRefPane)com).setBillItem(this);
			break;
		case 8://时间
			((UIRefPane)com).setRefNodeName("时间");
			((UIRefPane)com).setBillItem(this);
			break;
		case 6://下拉框
			
			String refdata = getRefdata() ;
			
			// Splits refdata on commas: with "S,A,B" the items are A and B; with
			// "SI,Open=1,Closed=2" (or SX) only the text before "=" is shown, giving Open and
			// Closed; with any other first token every token, including the first, becomes an
			// item.
			if (refdata != null && refdata.trim().length() > 0) {
			
				String[] split = refdata.split(",");
				ArrayList<String> listdata = new ArrayList<String>();
				
				if (split[0].equals("S")) {
					for (int i = 1; i < split.length; i++) {
						listdata.add(split[i]);
					}
				}else if (split[0].equals("SI") || split[0].equals("SX")) {
					for (int i = 1; i < split.length; i++) {
						String[] spdata = split[i].split("=");
						listdata.add(spdata[0]);
					}
				}else {
					for (int i = 0; i < split.length; i++) {
						listdata.add(split[i]);
					}
				}
				
				// A leading empty entry lets the box show no choice; getValueObject reads blank
				// text as null.
				listdata.add(0, "");
				
				((UIComboBox) com).setItems(listdata.toArray(new String[]{}));
			}
			break ;
		case 10://图片
			((AddPicLinearLayout)com).setBillItem(this);
			break ;
		}
		// Places the component at the origin with the size computed above.
		com.layout(0, 0, width,height);
		// An editable, required text field shows a red asterisk as its hint while it is empty.
		if (com instanceof EditText && getIsedit() && getIsmust()) {
			((EditText)com).setHint("*");
			((EditText)com).setHintTextColor(Color.RED);
		}
		
		return com;
	}

	public int getDatatype() {
		return datatype;
	}

	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}

	public void clearView() {
		// The next access re-inflates the layout and finds the label and component again;
		// tableCellEditorComponent is not reset here.
		this.itemView = null ;
		this.label = null;
		this.component = null;
	}

	public String getTabcode() {
		return tabcode;
	}

	public void setTabcode(String tabcode) {
		this.tabcode = tabcode;
	}
	
	public String getTabname() {
		return tabname;
	}

	public void setTabname(String tabname) {
		this.tabname = tabname;
	}

	public void setLabel(TextView label) {
		this.label = label;
	}

	public String getItemcode() {
		return itemcode;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public Boolean getIsedit() {
		// A null stored flag reads as not editable.
		if(isedit==null){
			return false ; 
		}
		return isedit;
	}

	public void setIsedit(Boolean isedit) {
		this.isedit = isedit;
	}
	
	public Boolean getTempedit() {
		return tempedit;
	}

	public void setTempedit(Boolean tempedit) {
		this.tempedit = tempedit;
	}

	public String getRefdata() {
		return refdata;
	}

	public void setRefdata(String refdata) {
		this.refdata = refdata;
	}

	public void setEditable(boolean enabled) {
		// Calling this before any view exists inflates the item view as a side effect.
		getComponent().setEnabled(enabled);
	}

	public void setVisibility(int visibility) {
		getItemView().setVisibility(visibility);
	}

	public void setValue(Object obj) {
		updateComponent(obj);
	}

	/**
	 * 按数据类型给组件赋值
	 * @param obj 要显示的值
	 */
	private void updateComponent(Object obj) {
		try {
			
			// Null or whitespace-only values go to the clearing branch below; date values must
			// have at least 10 characters, since only the first 10 (the date part of a yyyy-MM-dd
			// HH:mm:ss string) are kept, and shorter ones throw into the catch at the end.
			if (obj!=null&&obj.toString().trim().length() > 0) {
				
				if (getDatatype() == 5) {
					
					((UIRefPane)getComponent()).setRefPk(obj.toString());
					
				} else if (getDatatype() == 3) {

					((UIRefPane) getComponent()).setSelectedDate(obj.toString().substring(0, 10));

				} else if (getDatatype() == 8) {
					
					((UIRefPane)getComponent()).setSelectedTime(obj.toString());
					
				} else if (getDatatype() == 15) {

					((UIRefPane) getComponent()).setSelectedDate(obj.toString());

				} else if (getDatatype() == 6) {

					// Without refdata the combo box cannot map a value, so it is shown empty.
					if (getRefdata() == null || getRefdata().length() == 0) {
						((UIComboBox) getComponent()).setText(null);
					} else {
						int index = -1 ;
						String[] datas = getRefdata().split(",");
						String s = datas[0];
						// For S, the index is found in the full split, format token included, then
						// moved down by one and shown as datas[index + 1]; for "S,A,B" and value
						// "B" that is 2, then 1, then datas[2] = "B".
						if (s.equals("S")) {
							
							index = Arrays.asList(datas).indexOf(obj) ;
							
							if(index > 0){
								index -- ;
							}
							
						} else if (s.equals("SI")) {
							// SI compares the pair's number with the value as integers, so "01"
							// matches "=1"; text that is not a number throws and ends in the
							// catch.
							for (int i = 1; i < datas.length; i++) {
								String[] spdata = datas[i].split("=");
								if (Integer.parseInt(spdata[1].toString()) == Integer.parseInt(obj.toString())) {
									((UIComboBox) getComponent()).setText(spdata[0]);
									return ;
								}
							}
						}else if (s.equals("SX")) {
							// SX compares the pair's value with the value as plain strings.
							for (int i = 1; i < datas.length; i++) {
								String[] spdata = datas[i].split("=");
								if (spdata[1].toString().equals(obj.toString())) {
									((UIComboBox) getComponent()).setText(spdata[0]);
									return ;
								}
							}
						} else {
							// Any other format reads obj as an integer position and shows
							// datas[index].
							index =  Integer.parseInt(obj.toString());
							((UIComboBox) getComponent()).setText(index == -1 ? null : datas[index]);
							return ;
						}
						
						// Also reached when an SI or SX list has no matching pair, since index is
						// still -1, and the box is then cleared.
						if(index == -1){
							((UIComboBox) getComponent()).setText(null);
						}else {
							((UIComboBox) getComponent()).setText(datas[index + 1]);
						}
						
					}

				} else if (getDatatype() == 4) {
					// Accepts a Boolean or the strings "Y" and "N"; any other string leaves the
					// checkbox as it was.
					if (obj instanceof Boolean) {
						((CheckBox) getComponent()).setChecked((Boolean) obj);
					} else {
						if (obj.toString().equals("Y")) {
							((CheckBox) getComponent()).setChecked(true);
						} else if (obj.toString().equals("N")) {
							((CheckBox) getComponent()).setChecked(false);
						}
					}
				} else if (getDatatype() == 9) {
					((UITextField)getComponent()).setText(obj.toString()) ;
				} else if (getDatatype() == 10) {
					
					((AddPicLinearLayout)getComponent()).setValue(obj);
					
				} else if (getDatatype() == 2) {
					// Rounds to decimallength through PubTools.format, whether the value arrives
					// as a Double or as text; text that is not a number throws into the catch.
					Double d;
					if (obj instanceof Double) {
						d = PubTools.format((Double) obj, getDecimallength());
					} else {
						d = PubTools.format(Double.parseDouble(obj.toString()),getDecimallength());
					}
					
					NumberFormat.getInstance().setGroupingUsed(false) ;
					((EditText) getComponent()).setText(PubTools.getThMark(d.doubleValue(), getDecimallength()));
				} else {
					((EditText) getComponent()).setText(obj.toString());
				}

			} else {
				// Empty values clear the component in the way each type needs; image items keep
				// what they show.
				if (getDatatype() == 5) {//参照
					((UIRefPane)getComponent()).setRefPk(null);
				} else if (getDatatype() == 6) {//下拉框
					((UIComboBox) getComponent()).setText(null) ;
				} else if (getDatatype() == 4) {
					((CheckBox) getComponent()).setChecked(false) ;
				} else if (getDatatype() == 9) {
					((UITextField)getComponent()).setText("") ;
				} else if (getDatatype() == 3
						|| getDatatype() == 15) {
					
					((UIRefPane)getComponent()).setSelectedDate(null) ;
					
				} else if (getDatatype() == 8) {
					((UIRefPane)getComponent()).setSelectedTime(null);
				}else if (getDatatype()==10) {
					// 图片不清空
				}else{
					((EditText) getComponent()).setText("");
				}
			}
		} catch (Exception e) {
			// Failed casts and parses are passed to PubTools.dealException, so a bad value does
			// not reach the caller and the component may keep its earlier content.
			PubTools.dealException(e);
		}

	}

	/**
	 * Reverses updateComponent for each type: with refdata "SI,Open=1,Closed=2", setValue(2) shows
	 * "Closed" and this returns Integer 2.
	 */
	public Object getValueObject() {

		Object o = null;

		if (datatype == 5) {
			o = ((UIRefPane)getComponent()).getRefPk() ; 
		} else if (datatype == 1) {
			String value = ((EditText) getComponent()).getText().toString();
			// Non-blank text that is not an integer makes Integer.valueOf throw; nothing here
			// catches it.
			o = (value != null && value.toString().trim().length() > 0) ? Integer
					.valueOf(value.toString()) : null;
		} else if (datatype == 3 
				|| datatype == 15) {
			UIRefPane pane = (UIRefPane)getComponent() ;
			// A blank selected date gives null rather than the empty value.
			if(!BillTools.isNull(pane.getSelectedDate())){
				o = pane.getSelectedDate() ;
			}
		} else if (datatype == 8) {
			UIRefPane pane = (UIRefPane)getComponent() ;
			o = pane.getSelectedTime() ;
		} else if (datatype == 6) {
			UIComboBox sp = (UIComboBox) getComponent();
			 Editable obj = sp.getText();
			// The blank leading entry added in createComponent gives null here.
			if(BillTools.isNull(obj)){
				o = null ;
			}else {
				if (getRefdata() == null || getRefdata().length() == 0) {
					o = null ;
				} else {
					
					String[] datas = getRefdata().split(",");
					String s = datas[0];
					// Searched over the full split, so positions count the format token as 0.
					int index = Arrays.asList(datas).indexOf(obj.toString()) ;
					if (s.equals("S")) {
						// For S the token found equals the shown text, so that text is returned;
						// text not in the list gives null.
						o = index == -1 ? null : datas[index];
					} else if (s.equals("SI")) {
						// Returns the number of the pair whose label matches, or null when none
						// matches.
						for (int i = 1; i < datas.length; i++) {
							String[] spdata = datas[i].split("=");
							if (spdata[0].equals(obj.toString())) {
								o = Integer.parseInt(spdata[1].toString());
								break;
							}
						}
					} else if (s.equals("SX")) {
						for (int i = 1; i < datas.length; i++) {
							String[] spdata = datas[i].split("=");
							if (spdata[0].equals(obj.toString())) {
								o = spdata[1].toString();
								break;
							}
						}
					} else {
						// For other formats the position is returned, which is what
						// updateComponent reads back: with "A,B,C" showing "B" this returns 1, and
						// setValue(1) shows "B" again.
						o = index ; 
					}

				}
			}
		} else if (getDatatype() == 4) {
			CheckBox cb = (CheckBox) getComponent();
			// Same "Y"/"N" pair that updateComponent accepts.
			o = cb.isChecked() ? "Y" : "N";
		}else if (getDatatype() == 2) {
			String value = ((EditText)getComponent()).getText().toString();
			// Commas are stripped before parsing, so "1,234.50" gives 1234.5.
			o = (value != null && value.toString().trim().length() > 0) ? Double
					.valueOf(value.toString().replaceAll(",", "").toString()) : null;
		}else if (getDatatype()==9) {
			o = ((UITextField)getComponent()).getText().toString() ;
		}else if (getDatatype()==10) {
			o = ((AddPicLinearLayout)getComponent()).getValue();
		}
		else {
			o = ((EditText) getComponent()).getText().toString() ;
		}
		return o;
	}

	public String getConditionedit() {
		return conditionedit;
	}

	public void setConditionedit(String conditionedit) {
		this.conditionedit = conditionedit;
	}

	public String getConditionmust() {
		return conditionmust;
	}

	public void setConditionmust(String conditionmust) {
		this.conditionmust = conditionmust;
	}

	public Boolean getIsmust() {
		return ismust;
	}

	public void setIsmust(Boolean ismust) {
		this.ismust = ismust;
	}

	public void addBillEditListener(BillEditListener l) {
		// Registers the listener on the component whose class matches the type; the date,
		// reference and time types also register it on the table-cell editor, and types not listed
		// get no registration.
		if (getDatatype() == 0) {
			((UITextField)getComponent()).addBillEditListener(l,this);
		} else if (getDatatype() == 6) {
			((UIComboBox) getComponent()).addBillEditListener(l,this);
		} else if (getDatatype() == 4) {
			((UICheckBox) getComponent()).addBillEditListener(l,this);
		}else if (getDatatype() == 3 
				|| getDatatype() == 5
				|| getDatatype() == 8) {
			((UIRefPane)getComponent()).addBillEditListener(l,this);
			((UIRefPane)getTableCellEditorComponent()).addBillEditListener(l,this);
		}else if (getDatatype() == 2) {
			((UITextField)getComponent()).addBillEditListener(l,this);
		}else if (getDatatype() == 1) {
			((UITextField)getComponent()).addBillEditListener(l,this);
		}else if (getDatatype() == 16) {
			((UITextField)getComponent()).addBillEditListener(l,this);
		}
	}

	public Boolean getIscardshow() {
		return iscardshow;
	}

	public void setIscardshow(Boolean iscardshow) {
		this.iscardshow = iscardshow;
	}

	public Boolean getIslistshow() {
		return islistshow;
	}

	public void setIslistshow(Boolean islistshow) {
		this.islistshow = islistshow;
	}

	public String getEditformulas() {
		return editformulas;
	}

	public void setEditformulas(String editformulas) {
		this.editformulas = editformulas;
	}

	public String getShowformulas() {
		return showformulas;
	}

	public void setShowformulas(String showformulas) {
		this.showformulas = showformulas;
	}

	public int getBeanwidth() {
		// Returns 1 whatever setBeanwidth stored.
		return 1;
	}

	public void setBeanwidth(int beanwidth) {
		this.beanwidth = beanwidth;
	}

	public int getBeanheight() {
		// A height of 0 counts as one row.
		return beanheight == 0 ? 1 : beanheight;
	}

	public void setBeanheight(int beanheight) {
		this.beanheight = beanheight;
	}

	public Boolean getBlayouttonextline() {
		// A null flag reads as false.
		return blayouttonextline != null ? blayouttonextline:new Boolean(false) ;
	}

	public void setBlayouttonextline(Boolean blayouttonextline) {
		this.blayouttonextline = blayouttonextline;
	}

	public Boolean getIsdefaultquery() {
		return isdefaultquery;
	}

	public void setIsdefaultquery(Boolean isdefaultquery) {
		this.isdefaultquery = isdefaultquery;
	}

	public Boolean getIsquery() {
		return isquery;
	}

	public void setIsquery(Boolean isquery) {
		this.isquery = isquery;
	}

	public Integer getOrderindex() {
		return orderindex;
	}

	public void setOrderindex(Integer orderindex) {
		this.orderindex = orderindex;
	}

	public String getPk_billtemplet() {
		return pk_billtemplet;
	}

	public void setPk_billtemplet(String pk_billtemplet) {
		this.pk_billtemplet = pk_billtemplet;
	}

	public String getPk_billtemplet_b() {
		return pk_billtemplet_b;
	}

	public void setPk_billtemplet_b(String pk_billtemplet_b) {
		this.pk_billtemplet_b = pk_billtemplet_b;
	}

	public Boolean getIstemepletshow() {
		return istemepletshow;
	}

	public void setIstemepletshow(Boolean istemepletshow) {
		this.istemepletshow = istemepletshow;
	}

	public boolean isEnabled() {
		// Builds the component if needed before reading its state.
		return getComponent().isEnabled();
	}

	public Boolean getIsstrictcheck() {
		return isstrictcheck;
	}

	public void setIsstrictcheck(Boolean isstrictcheck) {
		this.isstrictcheck = isstrictcheck;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public View getTableCellEditorComponent() {
		// Built with createComponent, which looks up item_component in the cached item view, the
		// same lookup getComponent uses.
		if(tableCellEditorComponent==null){
			tableCellEditorComponent=createComponent();
		}
		return tableCellEditorComponent;
	}

	public void setTableCellEditorComponent(View tableCellEditorComponent) {
		this.tableCellEditorComponent = tableCellEditorComponent;
	}

	public int getDefautwidth() {
		// Both sizes are in dp (200 wide, 45 high) and come back as pixels for this context.
		return PubTools.dip2px(getContext(), defautwidth);
	}

	public int getDefaultheight() {
		return PubTools.dip2px(getContext(), defaultheight);
	}

	public Integer getDecimallength() {
		return decimallength;
	}

	public void setDecimallength(Integer decimallength) {
		this.decimallength = decimallength;
	}

	public Integer getRefshowtype() {
		return refshowtype;
	}

	public void setRefshowtype(Integer refshowtype) {
		this.refshowtype = refshowtype;
	}

	public String getDefplugin() {
		return defplugin;
	}

	public void setDefplugin(String defplugin) {
		this.defplugin = defplugin;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Drops fraction digits beyond decimallength: with 2, "3.1415" has 4 digits after the
		// point, so it becomes the first 1 + 2 + 1 = 4 characters, "3.14", and the cursor moves to
		// the end. setText fires this method again, but the shortened text passes these checks.
		if(s.toString().contains(".") && ((s.length()-1 - s.toString().indexOf("."))>getDecimallength()) ){
			s = s.toString().subSequence(0, 
					s.toString().indexOf(".") + getDecimallength() + 1 ) ;
			((EditText)getComponent()).setText(s) ;
			((EditText)getComponent()).setSelection(s.length());
		} 
		
		// A lone "." becomes "0.", with the cursor after the point.
		if(s.toString().trim().substring(0).equals(".")){
			s = "0"+s ;
			((EditText)getComponent()).setText(s) ;
			((EditText)getComponent()).setSelection(2);
		}
		
		// A leading zero that is not followed by a point is cut back to "0", so "05" becomes "0"
		// while "0.5" is kept.
		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1
				&& !s.toString().substring(1, 2).equals(".")) {
			((EditText) getComponent()).setText(s.subSequence(0, 1));
			((EditText) getComponent()).setSelection(1);
			return;
		}
	}
}
