/*
 * Shows a list of bill rows loaded page by page from a server query, offers per-row actions that
 * depend on bill status, and opens a card screen for the tapped row. initEventListener wires the
 * list and starts initBillTemplet, which fetches and caches the list template in the background,
 * then calls initSelfData to run the first initData. All rows live in one shared list. initData,
 * doAction and onActivityResult change it, then call the subclass's updateListData to redraw. The
 * maintable flag picks head mode (server paging and server actions) or body mode (local paging by
 * tens and local deletion).
 */
package hd.muap.ui.bill;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import hd.itf.muap.pub.IBillOperate;
import hd.itf.muap.pub.IBillQuery;
import hd.itf.muap.pub.IBillStatus;
import hd.itf.muap.pub.IRequestCode;
import hd.merp.muap.R;
import hd.muap.pub.data.VOTableCache;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.view.MyListView;
import hd.muap.vo.billtemplet.BillListTempletVO;
import hd.vo.muap.approve.MApproveVO;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ButtonListVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Subclasses supply the bill status and type, the row query, the redraw, the row clone and the
 * card activity class. Everything else here drives them through list events, async tasks and
 * activity results.
 */
public abstract class AbstractFragment extends Fragment implements IBillQuery, View.OnClickListener {

    /**
     * Cached activity, filled on the first getContext call and read directly by loadBigData's
     * result toasts.
     */
    private Activity context;
    /**
     * Progress dialog shared by the async tasks: each task shows a new one and dismisses whichever
     * is stored when it finishes.
     */
    protected Dialog vPD;

    protected MyListView mListView;
    /**
     * True only while appending a page: initData then keeps existing rows, and afterLoadMore
     * resets it to false.
     */
    protected boolean loadMore = false;
    /**
     * In head mode this is the page number sent to the server through getPageCondition. In body
     * mode it is how many 10-row pages getAdapterListData exposes.
     */
    protected int pageNum = 0;
    /**
     * Parallel to actions: btns[i] is the menu label for action code actions[i], and doAction
     * indexes both with the same position.
     */
    protected String[] btns = null;
    protected String[] actions = null;
    protected ArrayList<Serializable> list = null;

    /**
     * Index into getListData of the row being acted on, or -1 when none is selected.
     */
    protected int currentRow = -1;
    private String pmenucode = null;
    private MenuVO menuVO = null;

    private ButtonListVO btnListVO = null;
    /**
     * Set once the first automatic initData has run, so initSelfData does not load again.
     */
    protected Boolean hasInitData=false;
    /**
     * Conditions returned by the query screen, fed into each query through dealQueryCondition.
     */
    private ArrayList<ConditionVO> listConVO = new ArrayList<ConditionVO>();
    /**
     * Edit mode handed to the card screen. afterLoadBigData sets it from the bill status before
     * each launch.
     */
    private int operatestatus=0;
    /**
     * First visible list position from the previous scroll callback, starting at -1.
     */
    private int last_visible_item_position=-1;

    /**
     * Body rows that carry a primary key and were deleted, flagged with vostatus 3 so they can be
     * sent later.
     */
    private ArrayList<Serializable> deleteList = null;

    /**
     * "Y" selects head mode in headBody. Any other value, including null, selects body mode.
     */
    private String maintable = null;

    /**
     * Outer scroll view hosting the list, if any. The touch and scroll listeners use it to share
     * drag gestures.
     */
    private ScrollView cardlistscrollview=null;
    /**
     * Caller recorded by onScanEdit. A SCANEDITLINE result is forwarded to it when it is a
     * CardActivity.
     */
    protected Activity activity=null;
    /**
     * When true, the card screen is always opened with FROM set to "MSG", overriding from.
     */
    protected boolean fromMsg=false;
    /**
     * Source tag passed to the card screen as FROM. "DEFEDITBODY" makes the card open with the
     * SCANEDITLINE request code.
     */
    protected String from=null;
    public AbstractFragment() {
    }

    /**
     * Use this form when the list sits inside a ScrollView, so the list can keep drag gestures
     * while it still has room to scroll.
     */
    public AbstractFragment(ScrollView cardlistscrollview) {
        this();
        this.cardlistscrollview = cardlistscrollview;
    }

    public void setFromMsg(boolean fromMsg){
        this.fromMsg=fromMsg;
    }

    /**
     * Field name used by loadBigData for its primary key condition.
     */
    protected String getPkFieldName() {
        return "PK";
    }

    /**
     * Row fields handled as big data: they are restored after the card screen returns, and passed
     * to it under "bigDataItems".
     */
    protected String[] getBigDataItems() {
       return new String[]{"image","image2","image3"};
    }

    /**
     * Does nothing, including the template and data load, unless mListView has been set before the
     * call.
     */
    protected void initEventListener() {
        if (mListView != null) {
            mListView.setItemsCanFocus(true);

            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The adapter position runs one ahead of the data index, so one is subtracted
                    // to address getListData.
                    currentRow = position - 1;
                    try {
                        showPopuMenu();
                    } catch (Exception e) {
                        ToastUtil.showToast(getContext(), PubTools.dealException(e));
                    }
                    return true;
                }
            });

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    currentRow = position-1;
                    // Calls the no-argument onClick overload, which opens the card screen for the
                    // row, not the View listener.
                    AbstractFragment.this.onClick();
                }
            });

            mListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh restarts from the first page and replaces all rows. initData then
                    // sets pageNum to 1 because loadMore is false.
                    loadMore = false;
                    pageNum=0;
                    initData();
                }
            });

            mListView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
                @Override
                public void OnLoadMore() {
                    loadMore = true;
                    pageNum++;
                    // Head mode asks the server for the next page and appends it. Body mode
                    // already holds every row, so it only widens the visible window by ten.
                    if(headBody()==0){
                        initData();
                    }else{
                        int curcnt = getListData().size();
                        // The count is clamped to 0..10. For example, with 35 rows and pageNum now
                        // 2, cnt = min(35 - 10, 10) = 10. It becomes 0 once no more rows remain.
                        int cnt = Math.min(curcnt-(pageNum-1)*10,10);
                        cnt=Math.max(cnt,0);
                        // Reports the count through the same "S/" path as a server load, so the
                        // toast, redraw and list completion are shared.
                        afterLoadMore("S/"+ cnt);
                    }
                }
            });


            mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While the list can still scroll either way, the outer ScrollView is told not
                    // to intercept, so drags move the list. Returning false leaves normal touch
                    // handling in place.
                    if(cardlistscrollview!=null){
                        if(mListView.canScrollList(1) || mListView.canScrollList(-1)){
                            cardlistscrollview.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    return false;
                }
            });

            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // Once the list's first row sits exactly at the top, the outer ScrollView may
                    // intercept again, so a further downward drag moves the parent.
                    if (firstVisibleItem == 0) {
                        View firstVisibleItemView = mListView.getChildAt(0);
                        if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                            if(cardlistscrollview!=null && (mListView.canScrollList(1) || mListView.canScrollList(-1))) {
                                cardlistscrollview.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        View lastVisibleItemView = mListView.getChildAt(mListView.getChildCount() - 1);
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mListView.getHeight()) {
                        }
                    }

                    // Equal positions end the callback early, so last_visible_item_position is
                    // only written when the first visible row changes.
                    if (firstVisibleItem < last_visible_item_position) {

                    } else if (firstVisibleItem > last_visible_item_position) {

                    } else {
                        return;
                    }
                    last_visible_item_position = firstVisibleItem;
                }
            });
            // Starts the async chain: template, then initSelfData, then initData.
            initBillTemplet();
        }
    }

    /**
     * Runs on a background thread from both tasks. The cache key is menucode plus pk_billtype, and
     * the server is asked only on a cache miss. Only a non-empty template is cached, so an empty
     * one is fetched again next time.
     */
    protected void queryBillListTemplet() throws Exception {
        if (VOTableCache.billListTempletMap.containsKey(menuVO.getMenucode() + menuVO.getPk_billtype())) {
            VOTableCache.billListTempletMap.get(menuVO.getMenucode() + menuVO.getPk_billtype());
        } else {
            BillListTempletVO bltmpletVO = (BillListTempletVO) HttpClientUtil.post(menuVO, "BILLTEMPLET", "LIST");

            if (bltmpletVO != null && !BillTools.isNull(bltmpletVO.getListHtmlTemplet())) {
                VOTableCache.billListTempletMap.put(menuVO.getMenucode() + menuVO.getPk_billtype(), bltmpletVO.getListHtmlTemplet());
            }
        }
    }

    /**
     * On success initSelfData runs on the UI thread. On failure the error text is toasted and no
     * rows are loaded.
     */
    protected void initBillTemplet() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    queryBillListTemplet();
                    return "S";
                } catch (Exception e) {
                    Log.e("co",e.toString());
                    return PubTools.dealException(e);
                }
            }
            @Override
            protected void onPostExecute(String result) {
                if (!"S".equals(result)) {
                    ToastUtil.showToast(getContext(), result);
                } else {
                    initSelfData();
                }
            }
        };
        task.execute();
    }

    /**
     * Loads only the first time and only if isInitData allows. Later template loads do not trigger
     * another query.
     */
    protected void initSelfData() {
        if (isInitData()) {
            if (!hasInitData()) {
                initData();
                hasInitData = true;
            }
        }
    }

    /**
     * Subclasses return false to skip the automatic first load.
     */
    protected boolean isInitData() {
        return true;
    }

    protected boolean hasInitData() {
        return hasInitData;
    }

    /**
     * Builds the menu from the status table in setBtnPopMenu, keeping only actions whose code
     * matches one of the user's assigned button codes, in table order. Example: a FREE head bill
     * where only SAVE is assigned shows just the submit entry.
     */
    protected void showPopuMenu() throws Exception {
        int vbillstatus = getBillStatus();
        setBtnPopMenu(vbillstatus);

        // setBtnPopMenu leaves btns and actions null for statuses it does not list.
        if (btns == null || actions == null) {
            return;
        }
        if (getBtnListVO() == null || getBtnListVO().getBtnVOs()==null || getBtnListVO().getBtnVOs().length == 0) {
            // No assigned buttons: the user is told so and no menu appears.
            ToastUtil.showToast(getContext(), "没有分配按钮权限");

            return;
        }
        // Maps assigned button code to name. Only the keys are used, to test whether each action
        // is allowed.
        HashMap<String, String> btnMap = new HashMap<String, String>();
        for (int i = 0; i < getBtnListVO().getBtnVOs().length; i++) {
            btnMap.put(getBtnListVO().getBtnVOs()[i].getBtncode(), getBtnListVO().getBtnVOs()[i].getBtnname());
        }
        ArrayList<String> btnNameList = new ArrayList<String>();
        ArrayList<String> btnActionList = new ArrayList<String>();
        for (int i = 0; i < btns.length; i++) {

            if (btnMap.containsKey(actions[i])) {
                btnNameList.add(btns[i]);
                btnActionList.add(actions[i]);
            }
        }
        if (btnNameList.size() > 0) {
            // btns and actions are replaced by the filtered arrays so the dialog index matches
            // both. doAction reads them by that index.
            btns = btnNameList.toArray(new String[0]);
        } else {
            return;
        }
        if (btnActionList.size() > 0) {
            actions = btnActionList.toArray(new String[0]);
        } else {
            return;
        }
        new AlertDialog.Builder(getActivity(), R.style.MyDialog2).setTitle("选项").setItems(this.btns, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, final int which) {
                // Only DELETE asks for confirmation first. Every other action, including DELLINE,
                // runs at once.
                if(actions[which].equals("DELETE") ){
                    new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert)
                            .setTitle("提示")
                            .setMessage("确认删除？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    doAction(which);
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }else {
                    doAction(which);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).show();
    }

    /**
     * which indexes the filtered btns and actions. Head mode posts a clone of the current row to
     * the server and puts the returned VO in its place. Body mode sends nothing. It flags a keyed
     * row with vostatus 3 and queues it in the delete list. Example: body row 2 with a key is
     * queued, removed from the list, and currentRow becomes -1.
     */
    public void doAction(final int which) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress text is the "in progress" prefix plus the action's label.
                String infoText = "正在" + btns[which];
                vPD=PubTools.show(getActivity(), "", infoText + "", true, false);
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Taken before the try, so an exception from the clone is not turned into a result
                // string.
                Serializable vo=getCurrentVOClone();
                try {
                    String action=actions[which];
                    Serializable resVO=null;
                    if(headBody()==0){
                        resVO=(Serializable)HttpClientUtil.post(vo, getBillType(), action);
                    }else{
                       // The key field is looked up per menu code from VOTableCache. A row with no
                       // key was never saved, so it is only removed and not queued.
                       Object pk=BillTools.getAttributeValue(getListData().get(getCurrentRow()), VOTableCache.getPkFieldNameByMenuCode(getMenuVO().getMenucode())) ;
                        if(!BillTools.isNull(pk)){
                            BillTools.setAttributeValue(getListData().get(getCurrentRow()),"vostatus",3);
                            getDeleteListData().add(getListData().get(getCurrentRow()));
                        }
                    }
                    // Both delete codes drop the row locally in either mode. Other actions replace
                    // the row only when the server returned a VO.
                    if("DELETE".equals(action)|| "DELLINE".equals(action)){
                        getListData().remove(currentRow);

                        currentRow = -1;
                    } else if(resVO!=null) {
                        getListData().set(currentRow, resVO);
                    }
                    return "S";
                } catch (Exception e) {
                    // Any text other than "S" is shown as the error by onPostExecute.
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if ("S".equals(result)) {
                    try {
                        updateListData();
                        String infoText = btns[which] + "成功";
                        Toast.makeText(getActivity(), infoText, Toast.LENGTH_SHORT).show();
                    }catch(Exception ex){
                        ToastUtil.showToast(getActivity(), ex.toString());
                    }
                } else {
                    Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                }
                // Dismissed on success and failure alike.
                vPD.dismiss();
            }
        };
        task.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if ((requestCode == IRequestCode.ADD||requestCode == IRequestCode.SCANADDLINE) && resultCode == Activity.RESULT_OK) {
                Serializable headVO =data.getExtras().getSerializable("headVO");
                if(headVO instanceof ArrayList){
                    getListData().addAll((ArrayList<Serializable>)headVO);
                }else {
                    BillTools.recoverBigData(headVO, getBigDataItems());
                    if(getListData().size()==0){
                        getListData().add(headVO);
                    }else{
                        getListData().add(0, headVO);
                    }
                }
                updateListData();
            } else if ((requestCode == IRequestCode.EDIT||requestCode == IRequestCode.SCANEDITLINE) && resultCode == Activity.RESULT_OK) {
                Serializable headVO =data.getExtras().getSerializable("headVO");
                if (headVO != null) {
                    BillTools.recoverBigData(headVO, getBigDataItems());
                    getListData().set(currentRow, headVO);
                    updateListData();
                }
                // A scan edit started through onScanEdit also hands the result back to the
                // scanning CardActivity.
                if (requestCode == IRequestCode.SCANEDITLINE && this.activity!=null && this.activity instanceof CardActivity){
                    CardActivity ac=(CardActivity)this.activity;
                    ac.onScanActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == IRequestCode.QUERY && resultCode == Activity.RESULT_OK) {
                listConVO = (ArrayList<ConditionVO>)data.getExtras().getSerializable("conListVO");
                onQueryOK();
            }else {
                // Covers cancelled card screens: the row's big-data fields are restored after the
                // card was opened.
                BillTools.recoverBigData(getCurrentVO(), getBigDataItems());
            }
        } catch (Exception ex) {
            ToastUtil.showToast(getContext(), PubTools.dealException(ex));
        }
    }

    /**
     * A fresh load (loadMore false) resets pageNum to 1 and clears rows before querying, while
     * load-more appends. The task result is "S/" plus the number of rows added, or an error
     * message. The template check runs again but hits the cache after the first load.
     */
    protected void initData() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                vPD = PubTools.show(getContext(), "", "正在查询", true, false);
            }

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    int num = 0;
                    queryBillListTemplet();
                    if(!loadMore){
                        pageNum = 1;
                        getListData().clear();
                    }
                    Serializable[] querylist = queryByCondition();
                    // An empty result, or one whose first element is null, adds nothing and
                    // reports 0 rows.
                    if (querylist != null && querylist.length > 0 && querylist[0] != null) {
                        num = querylist.length;
                        getListData().addAll(Arrays.asList(querylist));
                    }
                    return "S/"+ num;
                } catch (Exception ex) {
                    return PubTools.dealException(ex);
                }
            }

            @Override
            protected void onPostExecute(String result) {
                afterLoadMore(result);
            }
        };
        task.execute();
    }

    /**
     * A result containing "S/" is success, and the count after the prefix is toasted, e.g. "S/10"
     * reports 10 rows. Anything else is shown as an error. Either way the list is redrawn, both
     * list indicators are finished and loadMore is cleared.
     */
    protected void afterLoadMore(String result) {
        if (result != null && result.indexOf("S/") >= 0) {
            ToastUtil.showToast(getContext(), "查询成功,数据 " +result.substring(2)+" 条");
        } else {
            ToastUtil.showToast(getContext(), result);
        }
        try {
            updateListData();
        } catch (Exception ex) {
            ToastUtil.showToast(getActivity(), PubTools.dealException(ex));
        }
        if (mListView != null) {
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
        }
        loadMore = false;
        // A body-mode load-more shows no dialog, so vPD may be null or already dismissed here. The
        // catch absorbs that.
        try {
            vPD.dismiss();
        } catch (Exception ex) {
            PubTools.dealException(ex);
        }
    }

    protected void afterInitData(){
    }

    /**
     * Returns the activity cached from the first call made while it was non-null.
     */
    public Context getContext() {
        if (context == null) {
            context = getActivity();
        }
        return context;
    }

    protected int getCurrentRow() {
        return currentRow;
    }

    /**
     * Null when no row is selected.
     */
    protected Serializable getCurrentVO() {
        return getCurrentRow() == -1 ? null : getListData().get(getCurrentRow());
    }

    /**
     * Builds the pagenum = pageNum condition, e.g. value "3" on the third page.
     */
    protected ConditionVO getPageCondition() {
        ConditionVO pageCon = new ConditionVO();
        pageCon.setField("pagenum");
        pageCon.setOperate("=");
        pageCon.setValue("" + (pageNum));
        return pageCon;
    }

    /**
     * Created lazily. The same list is shared by every method here and by subclasses.
     */
    protected ArrayList<Serializable> getListData() {
        if (list == null) {
            list = new ArrayList<Serializable>();
        }
        return list;
    }

    public MenuVO getMenuVO() {
        return menuVO;
    }

    public void setMenuVO(MenuVO menuVO) {
        this.menuVO = menuVO;
    }

    public ButtonListVO getBtnListVO() {
        return btnListVO;
    }

    public void setBtnListVO(ButtonListVO btnListVO) {
        this.btnListVO = btnListVO;
    }

    /**
     * Head mode: COMMIT or GOING offers recall and approve, PASS or NOPASS offers unapprove, and
     * FREE offers submit and delete. Body mode offers only line deletion for FREE. Any other
     * status leaves both arrays null, so showPopuMenu shows nothing.
     */
    protected void setBtnPopMenu(int vbillstatus) throws Exception {
        btns = null;
        actions = null;
        if(headBody()==0){
            if (vbillstatus == IBillStatus.COMMIT) {
                btns = new String[]{"收回", "审批"};
                actions = new String[]{"UNSAVEBILL", "APPROVE"};
            } else if (vbillstatus == IBillStatus.PASS || vbillstatus == IBillStatus.NOPASS) {
                btns = new String[]{"弃审"};
                actions = new String[]{"UNAPPROVE"};
            } else if (vbillstatus == IBillStatus.FREE) {
                btns = new String[]{"提交", "删除"};
                actions = new String[]{"SAVE", "DELETE"};
            } else if (vbillstatus == IBillStatus.GOING) {
                btns =  new String[]{"收回", "审批"};
                actions = new String[]{"UNSAVEBILL", "APPROVE"};
            }
        }else{
            if (vbillstatus == IBillStatus.FREE) {
                btns = new String[]{"删除"};
                actions = new String[]{"DELLINE"};
            }
        }
    }

    /**
     * Returns a copy for the adapter. Head mode copies every row. Body mode copies the first
     * pageNum*10 rows, capped at the list size. Example: 35 rows at page 2 gives 20 rows, and page
     * 4 gives all 35.
     */
    protected ArrayList<Serializable> getAdapterListData() {
        ArrayList<Serializable> adpList = new ArrayList<>();
        if(headBody()==0){
            adpList.addAll(getListData());
        }else{
            int idx=Math.min(pageNum*10,getListData().size());
            adpList.addAll( getListData().subList(0, idx));
        }
        return adpList;
    }

    /**
     * Appends without redrawing. The caller must call updateListData.
     */
    public void doLinkQueryAction(Serializable vo) {
        getListData().add(vo);
    }

    /**
     * Shows the dialog at once, then in the background clears the current row's big-data fields
     * when BillTools.isLoadBigData returns false. On success afterLoadBigData opens the card
     * screen.
     */
    protected void loadBigData(){
        vPD = PubTools.show(getContext(), "", "正在加载", true, false);
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    if(getBigDataItems()!=null && getPkFieldName()!=null) {
                        ConditionAggVO conAggVO = new ConditionAggVO();
                        ConditionVO con = new ConditionVO();
                        con.setField(getPkFieldName());
                        con.setOperate("=");
                        con.setValue(getPrimaryKey());
                        conAggVO.setConditionVOs(new ConditionVO[]{con});
                        if(!BillTools.isLoadBigData(getCurrentVO(), getBigDataItems())){
                            BillTools.clearBigData(getCurrentVO(), getBigDataItems());
                        }
                    }
                    return "S";
                } catch (Exception ex) {
                    return PubTools.dealException(ex);
                }
            }

            @Override
            protected void onPostExecute(String result) {
                vPD.dismiss();
                if ("S".equals(result)) {
                    afterLoadBigData();
                    ToastUtil.showToast(context, "加载成功");
                } else {
                    ToastUtil.showToast(context, result);
                }
            }
        };
        task.execute();
    }

    /**
     * Does nothing unless a card class is given. Bill status -1 turns NOTEDIT into EDIT and keeps
     * other modes. Any other status forces NOTEDIT. Bill types starting with "WK" turn a BillVO
     * head map into an MApproveVO, open it read-only with its approve status, and abort with a
     * toast if copying fails.
     */
    protected void afterLoadBigData() {
        if (getCardActivityClass() != null) {
            if(-1 == getBillStatus()) {
                if(getOperatestatus()== IBillOperate.OP_NOTEDIT){
                    setOperatestatus(IBillOperate.OP_EDIT);
                }
            }else{
                setOperatestatus(IBillOperate.OP_NOTEDIT);
            }
                Intent intent = new Intent(getActivity(), getCardActivityClass());
                Bundle bundle = new Bundle();
                bundle.putInt("operatestatus", this.getOperatestatus());
                bundle.putInt("billstatus", this.getBillStatus());
                bundle.putString("pmenucode", this.getPmenucode());
                bundle.putSerializable("menuVO", this.menuVO);
                if (menuVO.getPk_billtype().startsWith("WK")) {
                    Serializable vo=getCurrentVO();
                    if(vo instanceof BillVO) {
                        HashMap<String, Object> headVO = ((BillVO) vo).getHeadVO();
                        MApproveVO appVO = new MApproveVO();
                        String[] attrs = headVO.keySet().toArray(new String[]{});
                        try {
                            for (int i = 0; i < attrs.length; i++) {
                                BillTools.setAttributeValue(appVO, attrs[i], headVO.get(attrs[i]));
                            }
                            // A clone carries the approve item's bill type and name, so the
                            // fragment's own menuVO stays unchanged.
                            MenuVO menuVOClone = (MenuVO)BillTools.clone(menuVO);
                            menuVOClone.setPk_billtype(appVO.getPk_billtype());
                            menuVOClone.setMenuname(appVO.getBilltype());
                            bundle.putSerializable("menuVO", menuVOClone);
                        } catch (Exception ex) {
                            ToastUtil.showToast(getContext(), PubTools.dealException(ex));
                            return;
                        }
                        bundle.putSerializable("headVO", appVO);
                        // These entries replace the billstatus and operatestatus values written
                        // earlier in the bundle.
                        bundle.putSerializable("billstatus", appVO.getApprovestatus());
                        bundle.putSerializable("operatestatus", IBillOperate.OP_NOTEDIT);
                    }else{
                        bundle.putSerializable("headVO", vo);
                    }
                    bundle.putSerializable("FROM","MSG");
                } else {
                    bundle.putSerializable("headVO", this.getCurrentVO());
                }
                // EDIT by default. A card opened from "DEFEDITBODY" uses SCANEDITLINE, so
                // onActivityResult forwards the result to the scanning activity.
                int requestCode=IRequestCode.EDIT;
                if(fromMsg){
                    bundle.putSerializable("FROM","MSG");
                }else {
                    bundle.putSerializable("FROM",this.from);
                    if(from!=null && from.equals("DEFEDITBODY")) {
                        requestCode = IRequestCode.SCANEDITLINE;
                    }
                }
                bundle.putSerializable("bigDataItems", this.getBigDataItems());
                bundle.putSerializable("btnListVO", this.getBtnListVO());
                bundle.putSerializable("maintable", this.getMaintable());
                intent.putExtras(bundle);
                try {
                    startActivityForResult(intent, requestCode);
                } catch (Exception ex) {
                    ToastUtil.showToast(getContext(), PubTools.dealException(ex));
                }
        }
    }

    /**
     * Opening a row always goes through loadBigData before the card screen starts.
     */
    protected void onClick() {
        this.loadBigData();
    }

    /**
     * Records the caller and source before selecting row index, so the card opens with the right
     * FROM and its result is routed back.
     */
    protected void onScanEdit(Activity activity,String from, int index) {
        this.activity=activity;
        this.from=from;
        currentRow = index;
        onClick();
    }

    @Override
    public void onBoQuery() {
        showQueryDLG();
    }

    protected int getQueryLayoutID() {
        return 0;
    }

    /**
     * The query screen receives the menu and returns its conditions under "conListVO" with the
     * QUERY request code.
     */
    private void showQueryDLG() {
        Intent intent = new Intent(getContext(), getQueryActivityClass());
        intent.putExtra("menuVO",menuVO);
        startActivityForResult(intent, IRequestCode.QUERY);
    }

    /**
     * Subclasses that support querying return their query screen class here.
     */
    protected Class getQueryActivityClass(){
        return null;
    }

    protected void initQueryConditionView(View popView) {

    }

    public void onClick(View view) {
    }

    /**
     * Reloads from scratch. initData sets pageNum to 1 since loadMore is false.
     */
    public void onQueryOK() throws Exception {
        pageNum=0;
        initData();
    }

    public void setQueryCondition(ArrayList<ConditionVO> listConVO) throws Exception {
        this.listConVO = listConVO;
    }

    /**
     * User conditions come first and the page condition is appended last. Example: two filters on
     * page 1 give three conditions, the last being pagenum = 1.
     */
    protected ConditionAggVO getQueryCondition() throws Exception {
        ConditionAggVO aggVO = new ConditionAggVO();
        ArrayList<ConditionVO> conList = new ArrayList<ConditionVO>();
        ArrayList<ConditionVO> conditionList = dealQueryCondition();
        if (conditionList != null && conditionList.size() > 0) {
            conList.addAll(conditionList);
        }
        ConditionVO pageCon = getPageCondition();
        if (pageCon != null) {
            conList.add(pageCon);
        }
        aggVO.setConditionVOs(conList.toArray(new ConditionVO[0]));
        return aggVO;
    }

    /**
     * Status of the current row. It selects the menu entries and the card's edit mode.
     */
    protected abstract int getBillStatus();

    protected abstract String getBillType() throws Exception;

    /**
     * Hook for adjusting the stored conditions before they are sent. By default it returns them as
     * set.
     */
    protected ArrayList<ConditionVO>  dealQueryCondition() throws Exception {
        return listConVO;
    }



    protected abstract Class getCardActivityClass();

    protected abstract Serializable[] queryByCondition() throws Exception;

    protected  abstract String getPrimaryKey();

    /**
     * Called on the UI thread after every change to the row list, to redraw it.
     */
    protected abstract void updateListData() throws Exception;

    /**
     * Called on the background thread in doAction. In head mode its result is what gets posted to
     * the server.
     */
    protected abstract Serializable getCurrentVOClone();

    public String getPmenucode() {
        return pmenucode;
    }

    public void setPmenucode(String pmenucode) {
        this.pmenucode = pmenucode;
    }

    public int getOperatestatus() {
        return operatestatus;
    }

    public void setOperatestatus(int operatestatus) {
        this.operatestatus = operatestatus;
    }

    /**
     * 0 (head mode) only when maintable is exactly "Y". Null or any other value gives 1.
     */
    protected int headBody(){
        if("Y".equals(maintable)){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Created lazily. It collects keyed rows flagged with vostatus 3 by doAction and delAllRows.
     */
    public ArrayList<Serializable> getDeleteListData() {
        if(deleteList==null){
            deleteList=new ArrayList<Serializable>();
        }
        return deleteList;
    }

    public String getMaintable() {
        return maintable;
    }

    public void setMaintable(String maintable) {
        this.maintable = maintable;
    }

    /**
     * Flags every keyed row with vostatus 3 and queues it for deletion, but leaves all rows in the
     * list. It redraws once if there were any rows, and currentRow ends at -1.
     */
    public void delAllRows() throws Exception{
        int rowCount=getListData().size();
        for(int i=0;i<rowCount;i++) {
            currentRow=i;
            Object pk=BillTools.getAttributeValue(getListData().get(getCurrentRow()), VOTableCache.getPkFieldNameByMenuCode(getMenuVO().getMenucode())) ;
            if(!BillTools.isNull(pk)){
                BillTools.setAttributeValue(getListData().get(getCurrentRow()),"vostatus",3);
                getDeleteListData().add(getListData().get(getCurrentRow()));
            }
        }
        if(rowCount>0){
            currentRow = -1;
            updateListData();
        }
    }
}
