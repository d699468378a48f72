/*
 * A dialog that lists dictionary entries in a filterable list, shows the chosen entries as text
 * views in a strip, and reports each choice to a listener. initSearchView must run before the
 * dialog is shown, because it builds the adapter, inflates the layout, wires text filtering and
 * item clicks, and seeds the strip from earlier selections. The multi-select flag and the listener
 * are read only when an item is clicked. Single-select replaces the strip. Multi-select keeps a
 * map keyed by pk, ignores repeated pks and rebuilds selectDocVOs from that map.
 */
package hd.muap.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.vo.muap.pub.MDefDocVO;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/*
 * 搜索公共对话框
 */
public class SearchDialog extends AlertDialog {
	EditText searchText=null;
	ListView searchList=null;
	LinearLayout selectTextLinear=null;//存放收入的搜索条件
	COSimpleAdapter adapter=null;
	View searchlistview=null;
	MDefDocVO selectDocVOs[]=null;
	MDefDocVO selectDocVO=null;
	OnItemClicklistener itemclicklistener=null;
	Boolean multiSelect=false;//是否多选
	HashMap<String,MDefDocVO> selectDocVoMap=new HashMap<String,MDefDocVO>();//已经选择的集合

	public SearchDialog(Context context) {
		super(context);
	}

	public SearchDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/*
	 * @param listmap 要搜索的字典集合
	 * @param docVOs 已经选择的字典数据集合
 	 */
	public void  initSearchView(List<HashMap<String, String>> listmap,MDefDocVO docVOs[]){
		// A non-null array must have at least one element, because index 0 is read to become the
		// current selection.
		if(docVOs!=null){
			this.selectDocVOs=docVOs;
			this.selectDocVO=docVOs[0];
		}
		// The from keys and the to view ids are paired by index: "pk" fills spinner_listitem_id,
		// "showvalue" fills the name view, and code and name fill the two extra views.
		String from[]=new String[]{"pk","showvalue","code","name"};//showvalue用于搜索显示，form是界面显示，顺序对应
		int to[]=new int[]{R.id.spinner_listitem_id,R.id.spinner_listitem_name,R.id.spinner_listitem_extra1,R.id.spinner_listitem_extra2};
		adapter=new COSimpleAdapter(this.getContext(),listmap,R.layout.spinner_list_item,from,to);
		searchlistview = getLayoutInflater().inflate(R.layout.searchlistview, null);
		selectTextLinear=(LinearLayout)searchlistview.findViewById(R.id.selectTextLinear);
		setView(searchlistview);
		searchList=(ListView)searchlistview.findViewById(R.id.searchList);//找到ListView
		searchList.setAdapter(adapter);	
		searchText=(EditText)searchlistview.findViewById(R.id.searchText);
		searchText.addTextChangedListener(new TextWatcher() {				
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}				

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}				

			@Override
			public void afterTextChanged(Editable arg0) {
				// Each edit filters the list by the whole current text.
				if(adapter!=null)
					adapter.getFilter().filter(arg0);
			}
		});
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				/*保存选择结果*/
				String itemid=((TextView) view.findViewById(R.id.spinner_listitem_id)).getText().toString();
				String showvalue=((TextView) view.findViewById(R.id.spinner_listitem_name)).getText().toString();
				String code=((TextView) view.findViewById(R.id.spinner_listitem_extra1)).getText().toString();
				String name=((TextView) view.findViewById(R.id.spinner_listitem_extra2)).getText().toString();
				// The selection is rebuilt from the row's text views, so each field holds the text
				// bound through the from/to pairs and not the adapter's original map.
				MDefDocVO sDocVO=new MDefDocVO();
				sDocVO.setPk(itemid);
				sDocVO.setShowvalue(showvalue);
				sDocVO.setCode(code);
				sDocVO.setName(name);
				/*新增选择显示的文本控件*/
				TextView selectText=(TextView)getLayoutInflater().inflate(R.layout.selecttextview, null);;
				selectText.setText(sDocVO.getName());
				if(!multiSelect){
					selectDocVO=sDocVO;
					selectTextLinear.removeAllViews();
					selectTextLinear.addView(selectText,0);
				}else{
					// When a pk was already chosen, nothing is added and selectDocVO keeps the
					// earlier choice, yet the listener below is still called with it.
					if(!selectDocVoMap.containsKey(itemid)){//多选没有选择过
						selectDocVoMap.put(itemid,sDocVO);
						selectTextLinear.addView(selectText,0);//顺序
						selectDocVO=sDocVO;
						/*保存所有已选择的*/
						Collection<MDefDocVO> collection=selectDocVoMap.values();
						// Passing a zero-length array makes toArray return a new array of the
						// right size, ordered by HashMap iteration rather than by click order.
						MDefDocVO vo[]=new MDefDocVO[0];
						selectDocVOs=collection.toArray(vo);
					}
				}
				selectTextLinear.requestLayout();
				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchlistview.getWindowToken(), 0);
				// The dialog closes itself only when a listener is set; without one it stays open
				// and multi-select choices keep accumulating.
				if(itemclicklistener!=null){
					itemclicklistener.onClick(selectDocVO);
					SearchDialog.this.cancel();
				}
			}});
		
		/*初始化已经选择的文本*/
		selectTextLinear.removeAllViews();
		// Seeding the map with the preselected pks makes later clicks on them count as repeats in
		// multi-select. Because each view goes in at index 0, the last array entry appears first.
		if(selectDocVOs!=null){
			for(int i=0;i<selectDocVOs.length;i++){
				selectDocVoMap.put(selectDocVOs[i].getPk(),selectDocVOs[i]);
				TextView selectText=(TextView)getLayoutInflater().inflate(R.layout.selecttextview, null);;
				selectText.setText(selectDocVOs[i].getName());
				selectTextLinear.addView(selectText,0);
			}
		}
		selectTextLinear.requestLayout();//更新布局

	}
	
	
	public MDefDocVO getSelectDocVO() {
		return selectDocVO;
	}
	public MDefDocVO[] getSelectDocVOs() {
		return selectDocVOs;
	}


	public void setOnItemClicklistener(OnItemClicklistener itemclicklistener) {
		this.itemclicklistener = itemclicklistener;
	}

	public void setMultiSelect(Boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public interface OnItemClicklistener{
		void onClick(MDefDocVO docVO);
	}

}
