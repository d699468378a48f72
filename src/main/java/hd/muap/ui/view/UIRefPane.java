/*
 * An AutoCompleteTextView that edits one reference field of a bill by keeping a key in refPk and
 * showing a display string for it, looked up through RefCacheData. Depending on refNodeName and
 * docType, a tap or focus opens a list of cached reference rows, a Spinner dialog built from the
 * BillItem's refdata string, or a date, time, date-time, year or month picker. Gaining focus sends
 * beforeEdit to the BillEditListener and, if allowed, prepares and shows the list. Losing focus
 * runs afterEdit, which reconciles the typed text with refPk before the listener sees it. Picker
 * results skip the lookup and store the formatted text itself as refPk, while oldValue, binitdata
 * and dateAndTime carry state between these steps.
 */
package hd.muap.ui.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import hd.merp.muap.R;
import hd.muap.pub.data.RefCacheData;
import hd.muap.pub.tools.CODateFormat;
import hd.muap.ui.bill.BillEditEvent;
import hd.muap.ui.bill.BillEditListener;
import hd.muap.ui.bill.BillItem;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.MDefDocVO;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class UIRefPane extends AutoCompleteTextView implements DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener,UIRefDialog.OnRefSetListener,android.view.View.OnClickListener,
DialogInterface.OnClickListener {
	/**
	 * Record that matches refPk; setRefPk skips the cache lookup while its pk already equals the
	 * new key.
	 */
	private MDefDocVO currentRefVO;
	/**
	 * Key before the latest change, captured in setRefPk and fireBeforeEditEvent and reported as
	 * the old value in events.
	 */
	String oldValue=null;

	/**
	 * The chosen key, or for picker fields the formatted date or time text; getSelectedDate and
	 * getSelectedTime return this same field.
	 */
	private String refPk;

	private String refNodeName=null;

	/**
	 * When true, a key with no record or typed text matching no record clears the value; when
	 * false the raw text is kept as the key.
	 */
	private Boolean isStrictCheck = true;

	private String strWherePart = null;

	/**
	 * One Calendar shared by every picker: each opens at its fields, and onDateSet and
	 * onDateTimeSet write back into it so the next opening starts from the last pick.
	 */
	Calendar dateAndTime= Calendar.getInstance();
	/**
	 * True once the list adapter is built; cleared on focus gain and by clear(), so the list is
	 * rebuilt. While false, setRefPk may narrow its lookup to the key.
	 */
	private boolean binitdata=false;
	
	private String docType=null;
	private ConditionAggVO conAggVO = null;

	private BillEditListener editListener = null;
	
	private BillItem billItem = null;
	private PopupWindow popupWindow = null;

	public UIRefPane(Context context) {
		super(context);
		
	}
	/**
	 * Only this constructor reads docType from XML, makes the view focusable in touch mode so a
	 * tap gives focus and reaches onFocusChanged, and registers itself as click listener.
	 */
	public UIRefPane(Context context, AttributeSet attrs) {
		super(context, attrs);
		 TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.uirefpane);  
		 String name=ta.getString(R.styleable.uirefpane_docType);
		 ta.recycle();
		 
		 this.setDocType(name);
		 
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		
		this.setOnClickListener(this);
		
		
		
	}
	public UIRefPane(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public String getRefPk() {
		return refPk;
	}

	/**
	 * Every path ends in fireValueSetEvent, even when the key is unchanged. Example: a
	 * currentRefVO with pk "1001" and a new key "1001" skips the lookup and only refreshes the
	 * text from getRefShowValue.
	 */
	public void setRefPk(String refPk) {

		this.oldValue=this.getRefPk();
		this.refPk = refPk;
		
		// A null or blank key clears the text, but currentRefVO is left as it was.
		if(refPk==null||refPk.trim().length()==0){
			setText("");
		}else if(this.getDocType()!=null&&( this.getDocType().equals("\u5e74")|| this.getDocType().equals("\u6708") )){
			this.setText(refPk);
		}else{
			if(this.getCurrentRefVO()==null||!this.getCurrentRefVO().getPk().equals(refPk)){
				if(this.refPk!=null&&refPk.trim().length()>0){
					
					ConditionAggVO conditionAggVO = getConditionAggVO();
					// With no list built and no condition set, the lookup gets a single condition
					// pk = key; otherwise the field's own condition, possibly null, is passed.
					if(!binitdata&&conditionAggVO==null){
						conditionAggVO=new ConditionAggVO();
						ConditionVO conVO=new ConditionVO();
						conVO.setField("pk");
						conVO.setOperate("=");
						conVO.setValue(refPk);
						conditionAggVO.setConditionVOs(new ConditionVO[]{conVO});
					}
					MDefDocVO refVO = RefCacheData.getInstance(this.getContext()).getRefVO(this.getDocType(), refPk, conditionAggVO);
					this.setCurrentRefVO(refVO);	
				}
			}
			if(this.getCurrentRefVO()!=null){
				String showvalue=getRefShowValue();
				
				this.setText(showvalue);
			}else if(getIsStrictCheck()){
				setText("");
				this.refPk=null;
			}else{
				setText(refPk);
			}
		}
		fireValueSetEvent();
	}

	/**
	 * Chooses by the BillItem's refshowtype: 0 code, 1 name, 2 code and name joined by a space,
	 * anything else or no item the record's showvalue. Example: code "A01", name "Steel", type 2
	 * gives "A01 Steel". currentRefVO must be non-null here.
	 */
	public String getRefShowValue() {
		String showvalue;
		if(this.getBillItem()!=null&&this.getBillItem().getRefshowtype()==0){
			showvalue=this.getCurrentRefVO().getCode();
		}else if(this.getBillItem()!=null&&this.getBillItem().getRefshowtype()==1){
			showvalue=this.getCurrentRefVO().getName();
		}else if(this.getBillItem()!=null&&this.getBillItem().getRefshowtype()==2){
			showvalue=this.getCurrentRefVO().getCode()+" "+this.getCurrentRefVO().getName();
		}else{
			showvalue=this.getCurrentRefVO().getShowvalue();
		}
		return showvalue;
	}


	public void setRefData(String refdata) { 
		
		this.setDocType(refdata);
		
	}	

	public MDefDocVO getCurrentRefVO() {
		return currentRefVO;
	}

	public void setCurrentRefVO(MDefDocVO currentRefVO) {
		this.currentRefVO = currentRefVO;
	}

	public String getRefNodeName() {
		return refNodeName;
	}

	/**
	 * Empty text first clears the key through setRefPk, which also fires valueSet. The event then
	 * carries item, key, tab, position and the old value from fireBeforeEditEvent; without a
	 * listener the result is true.
	 */
	protected boolean fireAfterEditEvent() {
		
		if(getText()==null||getText().toString()==null||getText().toString().length()==0)
			this.setRefPk(null);
		
		boolean afterEdit=true;
			BillEditEvent evt = new BillEditEvent(this);
			evt.setItem(this.getBillItem());
			evt.setKey(this.getBillItem() == null ? null : this.getBillItem()
					.getItemcode());
			evt.setOldValue(this.oldValue);
			evt.setTabCode(this.getBillItem() == null ? null : this
					.getBillItem().getTabcode());
			evt.setPos(this.getBillItem() == null ? 0 : this.getBillItem()
					.getPos());
			if(getText()==null||getText().toString()==null
					||getText().toString().length()==0){
				evt.setValue(null);
			}else{
				evt.setValue(getRefPk());
			}
				// Local reconciliation runs before the listener, so the listener sees the key
				// after strict matching.
				afterEdit(evt);
			// Value is read again because afterEdit may have changed or cleared refPk.
			evt.setValue(getText()==null||getText().toString().length()==0?null:getRefPk());
			afterEdit=editListener!=null?editListener.afterEdit(evt):true;
			
		return afterEdit;
	}

	/**
	 * For item datatypes 3, 15 and 8 the value is reapplied as plain text with no lookup; 6 does
	 * nothing; year and month doc types go through setRefPk. A null value means text without a
	 * key: strict mode looks up a pk by the typed name within the condition, otherwise the text
	 * becomes the key.
	 */
	public void afterEdit(BillEditEvent e) {
		
		if(e.getItem()!=null&&e.getItem().getDatatype()==3){
			setSelectedDate((String) e.getValue());
		}else if(e.getItem()!=null&&e.getItem().getDatatype()==15){
			this.setSelectedDate((String) e.getValue());
		}else if(e.getItem()!=null&&e.getItem().getDatatype()==8){
			 this.setSelectedTime((String) e.getValue());
		}else if(e.getItem()!=null&&e.getItem().getDatatype()==6){
			
			}else if(this.getDocType()!=null&&( this.getDocType().equals("\u5e74")|| this.getDocType().equals("\u6708") )){
				this.setRefPk((String) e.getValue());
		} else if(e.getValue()==null){
			if(getIsStrictCheck()){
				String pk=null;
				if(this.getText().toString()!=null&&this.getText().toString().trim().length()>0)
				pk=RefCacheData.getInstance(this.getContext()).getDocPKByName(this.getDocType(), getConditionAggVO(),this.getText().toString());
				this.setRefPk(pk);
			}else
				this.setRefPk(this.getText().toString());
		}else{
			if(getIsStrictCheck()){
				// Example: the record shows "A01 Steel" and the user edits it to "A01 Stee"; the
				// texts differ, so the key is cleared.
				if(!this.getRefShowValue().equals(this.getText().toString()))
					this.setRefPk(null);
			}else
				this.setRefPk(e.getValue().toString());
		}
	}

	public Boolean getIsStrictCheck() {
		return isStrictCheck;
	}

	public void setIsStrictCheck(Boolean isStrictCheck) {
		this.isStrictCheck = isStrictCheck;
	}

	public String getStrWherePart() {
		return strWherePart;
	}

	public void setStrWherePart(String strWherePart) {
		this.strWherePart = strWherePart;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Writes the pick into the shared Calendar before formatting, so the next picker opens at
		// this date.
		dateAndTime.set(Calendar.YEAR, year);
		dateAndTime.set(Calendar.MONTH, monthOfYear);
		dateAndTime.set(Calendar.DATE, dayOfMonth);
		
		String date = CODateFormat.getDateFormat().format(dateAndTime.getTime());
		// Year and month doc types keep only the first 4 or 7 characters of the formatted date.
		if(this.getDocType()!=null&&this.getDocType().equals("\u5e74"))
			date = date.substring(0,4);
		else if(this.getDocType()!=null&&this.getDocType().equals("\u6708"))
			date = date.substring(0, 7);
		this.setSelectedDate(date);
		
		// Dropping focus triggers fireAfterEditEvent, which passes the new text through afterEdit
		// to the listener.
		this.clearFocus();

	}

	public String getSelectedDate() {
		return this.refPk;
	}

	/**
	 * Stores the text directly as the key, with no lookup, no valueSet event and no oldValue
	 * update.
	 */
	public void setSelectedDate(String selectedDate) {
		this.refPk = selectedDate;
		if(selectedDate==null)
			this.setText("");
		else this.setText(selectedDate);
	}
	
	public String getSelectedTime() {
		return this.refPk;
	}
	
	public void setSelectedTime(String selectedTime) {
		this.refPk = selectedTime; 
		if(selectedTime==null)
			this.setText("");
		else this.setText(selectedTime);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		
		// A false from beforeEdit stops the list from being prepared and shown.
		if(focused){
			boolean flag=fireBeforeEditEvent();
			if(!flag)return;
		}else{
			boolean flag=fireAfterEditEvent();
			if(!flag)return;
		}
		
		if(focused){
			
				// Reset on every focus gain so initRefData rebuilds the adapter with the current
				// condition.
				binitdata=false;
			initRefData();
			// showDropDown is overridden to also call dealDateDialog, so focusing a picker field
			// opens its picker.
			this.showDropDown();
				
			}

		
	}


	/**
	 * Sizes the drop-down to the item view and shifts it left by the label width so it spans the
	 * whole row. The adapter is built only with no node name, item datatype 5 or no item, and
	 * binitdata false.
	 */
	public void initRefData() {
		this.setDropDownWidth(this.getBillItem().getItemView().getWidth());
		this.setDropDownHorizontalOffset(-this.getBillItem().getLabel().getWidth());
		if((refNodeName==null||refNodeName.trim().length()==0)&&(this.getBillItem()==null||this.getBillItem().getDatatype()==5)&&!binitdata){
			binitdata=true;
			// map keys shown in the list items
			String[] from = { "pk", "showvalue", "code", "name" };
			// views that receive the values of the keys above
			int[] to = { R.id.spinner_listitem_id, R.id.spinner_listitem_name, R.id.spinner_listitem_extra1,
					R.id.spinner_listitem_extra2 };
			boolean iscache=true;
			// A def6 of "N" makes RefCacheData build the list with its cache flag off.
			if("N".equals(this.getBillItem().getDef6())){
				iscache=false;
			}
			COSimpleAdapter adapter = new COSimpleAdapter(getContext(), RefCacheData.getInstance(this.getContext()).getMapList(this.getDocType(),this.getConditionAggVO(),iscache), R.layout.spinner_list_item,
					from, to);
			this.setAdapter(adapter);
			// Threshold 0 lets the list appear while the text is still empty.
			this.setThreshold(0);
			
			this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The pk is read from the row's id view and passed to setRefPk, so the shown
					// text follows the refshowtype rule; clearing focus then fires afterEdit.
					String itemid = ((TextView) view.findViewById(R.id.spinner_listitem_id)).getText().toString();
					String itemname = ((TextView) view.findViewById(R.id.spinner_listitem_name)).getText().toString();
					String itemcode=((TextView) view.findViewById(R.id.spinner_listitem_extra1)).getText().toString();
					String itemundefine=((TextView) view.findViewById(R.id.spinner_listitem_extra2)).getText().toString();
					
					UIRefPane.this.setRefPk(itemid);
					UIRefPane.this.clearFocus();
					InputMethodManager imm = (InputMethodManager) getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(UIRefPane.this.getWindowToken(), 0);
				}
			});
		}
	}

	public BillItem getBillItem() {
		return billItem;
	}

	/**
	 * Datatypes 3, 8, 15 and year or month doc types get no input type, so no keyboard opens and
	 * only pickers set the text. docType must be set before this call for that check to see it.
	 */
	public void setBillItem(BillItem billItem) {
		this.billItem = billItem;
		if(billItem.getDatatype()==3||billItem.getDatatype()==8||billItem.getDatatype()==15||
				"\u5e74".equals(this.getDocType())||
				"\u6708".equals(this.getDocType())){
			this.setInputType(InputType.TYPE_NULL);
		}
			
	}
	
	@Override
	public void onRefSet(String[] pks) {
		
	}
	@Override
	public void onRefSet(Serializable[] vos) throws Exception {
		
	}
	public void setRefNodeName(String refNodeName) {
		this.refNodeName = refNodeName;
	}
	/**
	 * Maps a Spinner position back through refdata: "S" takes entry index+1 as text, "SI" the
	 * integer after '=' in entry index+1, any other tag the index itself. Example:
	 * "SI,Low=1,High=2" with index 1 gives 2. The value goes to the BillItem, not refPk.
	 */
	@Override
	public void onRefSet(int index) {
		
			if (this.billItem.getRefdata()!=null&&this.billItem.getRefdata().length() != 0) {
				String[] datas = this.billItem.getRefdata().split(",");
				String s =datas[0];
				Object o;
				if (s.equals("S")) {
					o = datas[index + 1];
				} else if (s.equals("SI")) {
					o = Integer.valueOf(Integer.parseInt(datas[index + 1].split("=")[1]));
				} else {
					o = Integer.valueOf(index);
				}
				this.billItem.setValue(o);
			}else	
				this.setText("");
	}
	
	/**
	 * Builds one timestamp from both pickers with seconds set to zero and stores it as the key via
	 * setSelectedDate.
	 */
	private void onDateTimeSet(DatePicker dpview, TimePicker tpview){
		int year = dpview.getYear();
		int month = dpview.getMonth();
		int day =dpview.getDayOfMonth();
		int hour = tpview.getCurrentHour();
		int minute = tpview.getCurrentMinute();
		
		dateAndTime.set(Calendar.YEAR, year);
		dateAndTime.set(Calendar.MONTH, month);
		dateAndTime.set(Calendar.DATE, day);
		dateAndTime.set(Calendar.HOUR_OF_DAY, hour);

		dateAndTime.set(Calendar.MINUTE, minute);
		dateAndTime.set(Calendar.SECOND, 0);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String  datetimestr=format.format(dateAndTime.getTime());
		setSelectedDate(datetimestr);
	}
	
	// formats the picked time as HH:mm:00
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		String time = "";
		// Example: hour 9, minute 5 gives "09:05:00". The shared Calendar is not updated here.
		if(hourOfDay<10){
			time = "0"+hourOfDay+":";
		}else{
			time = hourOfDay+":";
		}
		if(minute < 10){
			time = time + "0"+minute+":";
		}else{
			time = time + minute+":";
		}
		time = time + "00";
		
		this.setSelectedTime(time);
	}
	
	/**
	 * A tap on the Spinner node name builds its dialog from refdata; any other non-null node name,
	 * or a year or month doc type, opens a picker; everything else shows the list.
	 */
	@Override
	public void onClick(View v) {
		if(refNodeName!=null){
			if(refNodeName.equals("\u4e0b\u62c9")){
				String refdata=this.getBillItem().getRefdata();
				if(refdata!=null&&refdata.trim().length()>0){
					Spinner spin=new Spinner(this.getContext());
					String[] split = refdata.split(",");
					
					ArrayList<String> listdata=new ArrayList<String>();
					// Labels: "S" lists entries after the tag, "SI" the part before '=' of each
					// entry, any other tag every entry including the first.
					if(split[0].equals("S")){
						for(int i=1;i<split.length;i++){
							listdata.add(split[i]);
						}
					}else if(split[0].equals("SI")){
						
						for(int i=1;i<split.length;i++){
							String[] spdata = split[i].split("=");
							listdata.add(spdata[0]);
						}
					}else{
						for(int i=0;i<split.length;i++){
							listdata.add(split[i]);
						}
					}
					
					ArrayAdapter<String> aa = new ArrayAdapter<String>(  
							this.getContext(), android.R.layout.simple_spinner_item,listdata.toArray(new String[]{}));   
					aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spin.setAdapter(aa);  
					// This view is the dialog's listener, so the chosen position comes back
					// through onRefSet(int).
					UIRefDialog refDialog = new UIRefDialog(this.getContext(), spin, this, null);
					refDialog.show();
				}
			}else{
				dealDateDialog();
			}
		}else
			if("\u5e74".equals(getDocType())||"\u6708".equals(getDocType())){
			dealDateDialog();
		}else
			this.showDropDown();
	}
	/**
	 * After the list is shown, picker fields also get their picker; for plain list fields
	 * dealDateDialog does nothing.
	 */
	@Override
	public void showDropDown() {
		super.showDropDown();
		dealDateDialog();
	}
	
	/**
	 * Picks by node name among date dialog, time dialog and date-time popup; without a node name,
	 * year or month pickers by doc type. Each neutral button clears through
	 * onClick(DialogInterface, int).
	 */
	private void dealDateDialog() {
		if(refNodeName!=null){
			if(refNodeName.equals("\u65e5\u5386")){
				DatePickerDialog datePickerDialog = new DatePickerDialog(this.getContext(), android.R.style.Theme_Material_Light_Dialog_Alert, this, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DATE));
				datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getString(R.string.clear), this);
	            datePickerDialog.show();
			}else if(refNodeName.equals("\u65f6\u95f4")){
				TimePickerDialog timePickerDialog = new TimePickerDialog(this.getContext(), android.R.style.Theme_Material_Light_Dialog_Alert, this, dateAndTime.get(Calendar.HOUR_OF_DAY), dateAndTime.get(Calendar.MINUTE), true);
				timePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getString(R.string.clear), this);
	            timePickerDialog.show();
			}else if(refNodeName.equals("\u65f6\u95f4\u6233")){
				// Its clear, ok and cancel handlers act on the popupWindow field, which holds the
				// latest popup created here.
				View view = LayoutInflater.from(this.getContext()).inflate(R.layout.datetimepicker, null);
				view.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setSelectedDate(null);
						popupWindow.dismiss();
					}
				});
				view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DatePicker datePicker = (DatePicker) popupWindow.getContentView().findViewById(R.id.datePicker);
						TimePicker timeicker = (TimePicker) popupWindow.getContentView().findViewById(R.id.timePicker);
						onDateTimeSet(datePicker, timeicker);
						popupWindow.dismiss();
					}
				});
				view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				// Full-width popup anchored at the bottom of the window; outside touches can
				// dismiss it.
				popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_white)));
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAtLocation(this,  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}else
			if("\u5e74".equals(getDocType())){
				YearPickerDialog datePickerDialog = new YearPickerDialog(this.getContext(), this, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DATE));
				datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getString(R.string.clear), this);
	            datePickerDialog.show();
			}else	
				if("\u6708".equals(getDocType())){
				MonthPickerDialog datePickerDialog = new MonthPickerDialog(this.getContext(), this, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DATE));
				datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getString(R.string.clear), this);
	            datePickerDialog.show();
			}
	}
	public String getDocType() {
		return docType;
	}
	public void setDocType(String docType) {
		this.docType = docType;
	}
	public ConditionAggVO getConditionAggVO() {
		return conAggVO;
	}
	/**
	 * Resetting binitdata makes the next focus rebuild the list under the new condition.
	 */
	public void setConditionAggVO(ConditionAggVO conAggVO) {
		this.conAggVO = conAggVO;
		clear();
	}
	
	public void clear(){
		binitdata=false;
	}
	
	/**
	 * Sends the old and new key, null when the text is empty, to valueSet without item, key or
	 * position fields; true when no listener is set.
	 */
	protected boolean fireValueSetEvent() {
		boolean valueSet=true;
		if (editListener != null) {
			BillEditEvent evt = new BillEditEvent(this);
			evt.setOldValue(oldValue);
			if(getText()==null||getText().toString()==null||getText().toString().length()==0){
				evt.setValue(null);
			}else{
				evt.setValue(getRefPk());
			}
			
			valueSet=editListener.valueSet(evt);
		}
		
		return valueSet;
	}
	/**
	 * Sets billItem directly, so the input-type change in setBillItem is not applied.
	 */
	public void addBillEditListener(BillEditListener l,BillItem billItem) {
		editListener=l;
		this.billItem=billItem;
	}
	
	protected boolean fireBeforeEditEvent() {
		
		// Captured here so the later afterEdit event reports the value from when editing began.
		this.oldValue=this.getRefPk();
		
		boolean be=true;
			if (editListener != null) {
				BillEditEvent evt = new BillEditEvent(this);
				evt.setValue(this.oldValue);
				
				evt.setItem(this.getBillItem());
				evt.setKey(this.getBillItem() == null ? null : this.getBillItem()
						.getItemcode());
				evt.setPos(this.getBillItem() == null ? 0 : this.getBillItem()
						.getPos());
				evt.setTabCode(this.getBillItem() == null ? null : this.getBillItem()
						.getTabcode());
				
				be=editListener.beforeEdit(evt);
			}
		
		return be;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		// The clear button empties key and text; dropping focus then sends afterEdit with a null
		// value.
		case DialogInterface.BUTTON_NEUTRAL:
			setSelectedDate(null);
			clearFocus();
			break;
		}
	}
}
