/*
 * Shows a pull-to-refresh, load-more list of message types and opens the matching screen when a
 * row is tapped. initData builds conditions from getQueryCondition (organisation filter plus page
 * number) and posts them in an AsyncTask, which also downloads one icon per returned type. It then
 * appends the rows to list and pushes a copy into the adapter through updateListData. The fields
 * loadMore and pageNum are shared state: the refresh and load-more listeners set them before
 * calling initData, which then either resets or keeps the accumulated rows. Row taps turn a
 * message type into a MenuVO and start an activity, asking for two entries first when a WEB style
 * needs them.
 */
package hd.merp.mobileapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import hd.merp.mobileapp.adaptor.MessageTypeListAdaptor;
import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.bill.v4.BaseFragmentActivity;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.view.MyListView;
import hd.vo.muap.message.MMessageTypeListVO;
import hd.vo.muap.message.MMessageTypeVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.MDefDocVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class MessageView extends LinearLayout implements AdapterView.OnItemClickListener{

	/**
	 * Created on the first updateListData call and reused afterwards; it is only ever given copies
	 * of list, never list itself.
	 */
	private BillListAdapter adapter;
	/**
	 * Rebuilt by each initData call and read by the background task, so it must be set before
	 * execute.
	 */
	private ConditionAggVO aggVO;
	protected Dialog vPD;
	protected MyListView mListView;
	MenuVO productVO = null;

	/**
	 * Paging state shared by the listeners and initData: when false, initData restarts at page 1
	 * and clears list; when true, the next page is appended.
	 */
	protected boolean loadMore = false;
	protected int pageNum = 0;

	/**
	 * Rows accumulated across pages; created lazily, so read it through getListData.
	 */
	protected ArrayList<Serializable> list = null;

	/**
	 * Set by the row click listener to one less than the tapped position.
	 */
	int currentRow = -1;
	public MessageView(Context context) {
		super(context);
	}
	
	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Only this constructor calls init, so only views built with it inflate the layout and run the
	 * first query.
	 */
	public MessageView(Context context, MenuVO productVO)
	{
		super(context);
		this.productVO=productVO;
		init();
	}

	/**
	 * The cast fails unless the view was created with a MainActivity context; every launch below
	 * goes through it.
	 */
	public MainActivity getMainActivity()
	{
		return (MainActivity)getContext();
	}

	private void init(){
		View v=View.inflate(this.getContext(),hd.merp.muap.R.layout.msgtypeview,null);
		// The layout must be added before findViewById, which searches this view's children.
		this.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mListView=(MyListView)this.findViewById(hd.merp.muap.R.id.msgtypelistview);
		//设置事件
		initEventListener();
		//设置数据
		initData();
	}
	protected void  initData(){
		// A refresh leaves loadMore false, so pageNum becomes 1 and old rows are dropped; a
		// load-more with loadMore true keeps pageNum, say 2, and keeps the rows.
		if(!loadMore)
		{
			this.pageNum=1;
			this.getListData().clear();
		}

		// If building the conditions throws, the method returns before any request or progress
		// dialog, with list already cleared when loadMore was false.
		try{
			this.aggVO=this.getQueryCondition();
		}catch(Exception ex){
			return;
		}

		new AsyncTask<Void, Void, Object>(){
			@Override
			protected void onPreExecute() {
				vPD = PubTools.show(getContext(),"", "正在查询", true, false);
			}
			@Override
			protected Object doInBackground(Void... params) {
				//调用后台
				Object o = null;
				try {
					// Any exception here, including a failed icon download or an unexpected reply
					// type, is turned by dealException into the value returned instead.
					o = HttpClientUtil.post(aggVO, "MSGTYPE", "QUERY");
					if (null != o) {
						MMessageTypeListVO resListVO = (MMessageTypeListVO) o;
						// 根据appimg下载图片
						int num = resListVO.getMsgTypeVOs().length;
						// For a type code ABC the icon path is the server URL plus
						// /appimg/abc.png, saved under download.
						for (int i = 0; i < num; i++) {
							PubTools.downLoadFile(ClientEnvironment.getInstance().getUrl() + "/appimg/" 
									+ resListVO.getMsgTypeVOs()[i].getVmsgtype().toLowerCase()
									+ ".png", "download",true);
						}
					}
				} catch (Exception e) {
					o = PubTools.dealException(e);
				}
				//返回结果
				return o;
			}
			@Override
			protected void onPostExecute(Object result) {
				// A type list is appended to list; any other non-null result, such as what
				// dealException returned, is only shown as a toast.
				if(null!=result && result instanceof MMessageTypeListVO )
				{
					MMessageTypeListVO resVO =(MMessageTypeListVO)result;
					int num = resVO.getMsgTypeVOs().length;
					getListData().addAll(Arrays.asList(resVO.getMsgTypeVOs()));
					ToastUtil.showToast(getContext(), "查询成功,数据 "+num+" 条");
				}else
				{
					if(null!=result)
						ToastUtil.showToast(getContext(), result.toString());
				}										
				// Runs after success or failure alike, so the list view is refreshed from list
				// either way.
				try{
					updateListData();
				}catch(Exception ex)
				{
					ToastUtil.showToast(getContext(), ex.toString());
				}
				// Both spinner states end and loadMore is reset whatever the outcome, then
				// subclasses get afterInitData.
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete(false);
				loadMore = false;	
				vPD.dismiss();
				//执行回调
				afterInitData();
			}
		}.execute();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Treats the row as an MDefDocVO and passes it under the key deptVO to PsnViewActivity.
		MDefDocVO defdocVO=(MDefDocVO)parent.getItemAtPosition(position);
		Intent intent = new Intent();     				
		intent.setClass(getContext(), PsnViewActivity.class);             	     
		intent.putExtra("deptVO",defdocVO);       	   
		this.getContext().startActivity(intent);
	}

	/**
	 * 列表数据
	 * 
	 * @return
	 */
	protected ArrayList<Serializable> getListData(){
		if(list==null)
			list=new ArrayList<Serializable>();
		return list;
	}
	/**
	 * 初始化数据后处理
	 */
	protected void afterInitData()
	{

	}
	/**
	 * The first call builds the adapter from a copy and attaches it; later calls replace the
	 * adapter's contents with a fresh copy of list and notify it.
	 */
	protected void updateListData() throws Exception {
		if(adapter==null)
		{
			adapter = createListAdapter();
			mListView.setAdapter(adapter);
		}else{
			adapter.getList().clear();
			adapter.getList().addAll(getAdapterListData());
		}	
		adapter.notifyDataSetChanged();
	}
	protected ArrayList<Serializable> getAdapterListData()
	{
		// A new list each call, so clearing the adapter's list in updateListData cannot empty
		// list.
		ArrayList<Serializable> adpList=new ArrayList<Serializable>();
		adpList.addAll(getListData());
		return adpList;
	}
	/**
	 * 创建List Adapter
	 * @return
	 */
	protected BillListAdapter createListAdapter(){ 
		return new MessageTypeListAdaptor(productVO,this.getContext(),getAdapterListData());
	}
	public MenuVO getMenuVO()
	{
		return productVO;
	}
	
	/**
	 * 获取查询参数
	 * 
	 * @return
	 * @throws Exception
	 * */
	protected ConditionAggVO getQueryCondition() throws Exception {
		// Filter conditions come first and the page condition last; for page 2 the array holds
		// pk_org equal to the login organisation, then pagenum = 2.
		ConditionAggVO aggVO = new ConditionAggVO();
		ArrayList<ConditionVO> conList = new ArrayList<ConditionVO>();
		ArrayList<ConditionVO> conditionList = null;
		conditionList = dealQueryCondition();
		if (null != conditionList && conditionList.size() > 0) {
			conList.addAll(conditionList);
		}
		
		ConditionVO con4=this.getPageCondition();
		if(con4!=null)
			conList.add(con4);
		aggVO.setConditionVOs(conList.toArray(new ConditionVO[0]));
		return aggVO;
	}
	protected ConditionVO getPageCondition()
	{
		// Sends pageNum as text, e.g. "3"; a pageNum of 0 set by the listeners is replaced by 1 in
		// initData before this runs.
		ConditionVO con4=new ConditionVO();
		con4.setField("pagenum");
		con4.setOperate("=");
		con4.setValue(""+pageNum);
		return con4;
	}
	protected ArrayList<ConditionVO> dealQueryCondition() throws Exception{
		ArrayList<ConditionVO> list = new ArrayList<ConditionVO>();
		// Every query, refresh and load-more too, is limited to the login organisation.
		{
			boolean flag=false;
			if(list.size()>0)
			{
				for(int i=0;i<list.size();i++)
				{
					if(list.get(i).getField().contains("pk_org"))
						flag=true;
				}
			}
			if(!flag)
			{
				ConditionVO vo=new ConditionVO();
				vo.setField("pk_org");
				vo.setOperate(" = ");
				vo.setValue(ClientEnvironment.getInstance().getPk_org());
				vo.setDatatype(0);
				list.add(vo);
			}

		}

		return list;		
	}
	/**
	 * Registers the row click, refresh and load-more handlers; does nothing when the layout has no
	 * list view.
	 */
	protected void initEventListener(){
		if(mListView !=null)
		{
			mListView.setItemsCanFocus(true);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					currentRow=position-1;
					// The row comes from the adapter at the raw position and must be an
					// MMessageTypeVO.
					MMessageTypeVO msgTypeVO=(MMessageTypeVO)parent.getAdapter().getItem(position);
					MenuVO vo=new MenuVO();
					// Bill type is the type code plus _MESSAGE, so ABC becomes ABC_MESSAGE;
					// getIntentClass receives it for non-WEB styles.
					String pk_billtype=msgTypeVO.getVmsgtype()+"_MESSAGE";
					vo.setPk_billtype(pk_billtype);
					vo.setMenuname(msgTypeVO.getVmsgtypename());
					vo.setMenucode(msgTypeVO.getFunccode());
					vo.setFunccode(msgTypeVO.getFunccode());
					vo.setUistyle(msgTypeVO.getUistyle());
					// An empty level from the server defaults to F.
					if(!BillTools.isNull(msgTypeVO.getLevel()))
					{
						vo.setLevel(msgTypeVO.getLevel());
					}
					else
					{
						vo.setLevel("F");
					}
					//按钮权限
					vo.setIsbuttonpower(msgTypeVO.getIsbuttonpower());
					if(vo!=null){
						// A style starting with WEB and containing @ goes through getSSO first,
						// WEB without @ opens BaseFragmentActivity directly, and any other style
						// opens the class from getIntentClass.
						if(vo.getUistyle()!=null&&vo.getUistyle().startsWith("WEB"))
						{

							if(vo.getUistyle().contains("@"))
							{
								try{
									// For WEB@a@b@c, splits[1] is a and splits[3] is c; fewer than
									// four parts throws and ends in the toast below.
									String[] splits=vo.getUistyle().split("@");
									final String username=splits[1];
									final String password=splits[3];
									final String[] values = PubTools.getSSO(new String[]{username,password});
									// If either value from getSSO is empty, a dialog collects two
									// entries before launching; otherwise the screen opens at
									// once.
									if(BillTools.isNull(values[0])||BillTools.isNull(values[1])){
										View appdlgview = View.inflate(MessageView.this.getContext(),hd.merp.muap.R.layout.ssodlg,null);
										final EditText newpwd = (EditText)appdlgview.findViewById(hd.merp.muap.R.id.newpwd);
										final EditText newpwd2 = (EditText)appdlgview.findViewById(hd.merp.muap.R.id.newpwd2);

										(new AlertDialog.Builder(MessageView.this.getContext())).setView(appdlgview)
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												try {
													// The mShowing field is looked up on the superclass
													// of the dialog's runtime class; setting it true
													// lets a dialog held open by an earlier rejected
													// attempt close, and any reflection failure is only
													// logged.
													Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing");
													field.setAccessible(true);
													// 将mShowing变量设为true，允许对话框关闭
													field.set(dialog, true);
												} catch (Exception e) {
													Log.e("co", e.toString());
												}
												String hint="";
												// Both fields must be non-empty, otherwise the
												// dialog stays open and the hint is shown.
												if (newpwd.getText().toString().length() == 0||
														newpwd2.getText().toString().length()==0) {
													hint = "输入的参数不能为空";
												}

												if (hint.length() > 0) {
													//不关闭对话框
													try {
														Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing");
														field.setAccessible(true);
														// 将mShowing变量设为false，使对话框保持打开
														field.set(dialog, false);
													} catch (Exception e) {
														Log.e("co", e.toString());
													}
													ToastUtil.showToast(MessageView.this.getContext(), hint);
													return;
												}
												try {
													// Saves the two entries against the two values taken
													// from the style, then launches; any exception holds
													// the dialog open and shows dealException's message.
													PubTools.saveSSO(new String[]{username,password},new String[]{newpwd.getText().toString(), newpwd2.getText().toString()});
													final Intent intent=new Intent(MessageView.this.getContext(),BaseFragmentActivity.class);
													intent.putExtra("pmenucode", vo.getMenucode());
													intent.putExtra("pmenuname", vo.getMenuname());
													intent.putExtra("pmenuVO", vo);
													intent.putExtra("maintable", "Y");
													intent.putExtra("title", vo.getMenuname());
													MessageView.this.getMainActivity().startActivityForResult(intent, 0);
												}catch(Exception ex){
													//如果引起异常不让对话框关闭
													try {
														Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing");
														field.setAccessible(true);
														// 将mShowing变量设为false，使对话框保持打开
														field.set(dialog, false);
													} catch (Exception e) {
														Log.e("co", e.toString());
													}
													ToastUtil.showToast(MessageView.this.getContext(),PubTools.dealException(ex));
												}
											}
										}).setNegativeButton("取消", new DialogInterface.OnClickListener() {		 
											@Override
											public void onClick(DialogInterface dialog, int which) {
												try {
													// Cancel sets mShowing back to true so the dialog
													// closes even after a rejected OK.
													Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing");
													field.setAccessible(true);
													// 将mShowing变量设为true，允许对话框关闭
													field.set(dialog, true);
												} catch (Exception e) {
													Log.e("co", e.toString());
												}
											}
										}).create().show();
									}else{
										Intent intent = new Intent(MessageView.this.getContext(), BaseFragmentActivity.class);
										intent.putExtra("pmenucode", vo.getMenucode());
										intent.putExtra("pmenuname", vo.getMenuname());
										intent.putExtra("pmenuVO", vo);
										intent.putExtra("maintable", "Y");
										intent.putExtra("title",vo.getMenuname());
										MessageView.this.getMainActivity().startActivityForResult(intent, 0);
									}
								}catch(Exception ex){
									//弹出提示
									ToastUtil.showToast(MessageView.this.getContext(), PubTools.dealException(ex));
								}

							} else{

								try {
									Intent intent = new Intent(MessageView.this.getContext(), BaseFragmentActivity.class);
									intent.putExtra("pmenucode", vo.getMenucode());
									intent.putExtra("pmenuname", vo.getMenuname());
									intent.putExtra("pmenuVO", vo);
									intent.putExtra("maintable", "Y");
									intent.putExtra("title",vo.getMenuname());
									MessageView.this.getMainActivity().startActivityForResult(intent, 0);
								} catch(Exception ex){
									//弹出提示
									ToastUtil.showToast(MessageView.this.getContext(), PubTools.dealException(ex));
								} 


							}


						}else{
							try {
								// Subclasses choose the target screen by overriding
								// getIntentClass.
								Intent intent = new Intent(MessageView.this.getContext(), getIntentClass(vo.getPk_billtype()));
								intent.putExtra("pmenucode", vo.getMenucode());
								intent.putExtra("pmenuname", vo.getMenuname());
								intent.putExtra("pmenuVO", vo);
								intent.putExtra("maintable", "Y");
								intent.putExtra("title",vo.getMenuname());
								MessageView.this.getMainActivity().startActivityForResult(intent, 0);

							}catch(Exception ex){
								//弹出提示
								ToastUtil.showToast(MessageView.this.getContext(), PubTools.dealException(ex));
							}
						}
					}
				}
			});
			mListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// The 0 is overwritten by initData, which starts at page 1 and clears the rows
					// because loadMore is false.
					loadMore = false;
					pageNum = 0;
					initData();
				}
			});

			// 上拉加载更多
			mListView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
				@Override
				public void OnLoadMore() {
					// With no rows yet, load-more acts as a refresh; otherwise it moves to the
					// next page, e.g. from 1 to 2, and appends.
					if (getListData().size() == 0) {
						// 已加载全部数据,
						loadMore = false;
						pageNum = 0;
					} else {
						loadMore = true;
						pageNum++;
					}
					initData();
				}
			});

		}
	}
	
	/**
	 * Returns BaseFragmentActivity for every bill type; overriding it changes where non-WEB rows
	 * open.
	 */
	protected Class getIntentClass(String pk_billtype)
	{
		return BaseFragmentActivity.class;
	}
}
