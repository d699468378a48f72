/*
 * Shows a shopping-trolley screen that fills a material list from cached reference rows and wires
 * a select-all checkbox and a confirm button. initSelfData loads the cached rows once and calls
 * initData, which runs queryByCondition on a background thread. That method turns each row into a
 * MaterialVO, starts its picture download and registers it with TrolleyMan. onPostExecute then
 * copies the fetched data into the adapter. TrolleyMan is shared state here: it holds the card
 * view, the per-row checkboxes and the material list that the select-all handler walks before
 * recalculating the total.
 */
package hd.muap.ui.bill;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import hd.merp.muap.R;
import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.pub.adapter.TrolleyListAdpator;
import hd.muap.pub.data.RefCacheData;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.view.LinnearListView;
import hd.vo.muap.pub.MaterialHVO;
import hd.vo.muap.pub.MaterialVO;
import hd.vo.muap.pub.TrolleyMan;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class MallFragement extends BaseFragement implements CompoundButton.OnCheckedChangeListener {

    private LinnearListView linnearlistView;

    public MallFragement() {
        super();
    }

    public MallFragement(Serializable menuVO) {
        super(menuVO);
    }

    @Override
    protected BillListAdapter createListAdapter() {
        // The adapter is built on the base class's adapter list data, which updateListData later
        // clears and refills.
        return new TrolleyListAdpator(getMenuVO(), getContext(), getAdapterListData());
    }

    @Override
    protected void initBillTemplet() {
        super.initBillTemplet();
    }

    @Override
    protected void afterInitData() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before initViews and initEventListener run, since both look up
        // children through it.
        view = inflater.inflate(R.layout.mall_trolley, null);
        initViews();
        initEventListener();
        initBillTemplet();
        return view;
    }

    @Override
    protected void initEventListener() {
        ((CheckBox) view.findViewById(R.id.selectAll)).setOnCheckedChangeListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        adapter = createListAdapter();
        linnearlistView = (LinnearListView) view.findViewById(R.id.material_list);
        linnearlistView.setAdapter(adapter);
        // Hands the inflated root to TrolleyMan so it can reach this screen's views later.
        TrolleyMan.setCardView(view);
    }

    /**
     * 重载初始化业务数据方法
     */
    protected void initSelfData() {
        // Runs the load at most once: it returns when initialization is disabled or already done.
        if (!isInitData() || hasInitData())
            return;
        String docType = "物料基本信息（多版本）-业务员";
        listMaterial = RefCacheData.getInstance(getContext()).getMapList(docType, null, true);
        initData();
        // The flag is set as soon as the task is started, not when it finishes, so a second call
        // during loading returns early instead of starting another load.
        hasInitData = true;
    }

    protected void initData() {
        new AsyncTask<Void, Void, String>() {
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(Void... params) {
                String rs = null;
                try {
                    int num = 0;
                    // A fresh load resets to page 1 and clears the rows; when loadMore is set the
                    // new rows are appended instead.
                    if (!loadMore) {
                        pageNum = 1;
                        getListData().clear();
                    }
                    Serializable[] resVO = queryByCondition();
                    // A null or empty result, or one whose first element is null, adds nothing and
                    // leaves num at 0.
                    if (resVO != null && resVO.length > 0 && resVO[0] != null) {
                        num = resVO.length;
                        getListData().addAll(Arrays.asList(resVO));
                    }
                    // On success the result is "S/" plus the count, e.g. 5 materials gives "S/5";
                    // on an exception it is the message from dealException.
                    rs = "S/" + num;
                } catch (Exception e) {
                    rs = PubTools.dealException(e);
                }
                return rs;
            }

            protected void onPostExecute(String result) {
                // A toast appears only when the result has no "S/" marker, that is on an error or
                // a null result.
                if (result == null || result.indexOf("S/") < 0) ToastUtil.showToast(getContext(), result);

                try {
                    // The list is refreshed even after a failure, so the adapter shows whatever
                    // the background step left in the data.
                    updateListData();
                } catch (Exception e) {
                    ToastUtil.showToast(getActivity(), PubTools.dealException(e));
                }
                // Resetting loadMore makes the next call a full reload.
                loadMore = false;
            }

        }.execute();

    }


    /**
     * Rows from the reference cache, read by the keys pk, code, name, def1 and def4; filled by
     * initSelfData.
     */
    List<HashMap<String, String>> listMaterial = null;

    protected Serializable[] queryByCondition() throws Exception {
        MaterialVO[] resVO = null;
        // Returns null when there are no cached rows, which doInBackground counts as zero results.
        if (listMaterial == null || listMaterial.size() == 0) { // 没有物料参照
            return resVO;
        }
        resVO = new MaterialVO[listMaterial.size()];
        for (int i = 0; i < listMaterial.size(); i++) {
            HashMap<String, String> mapData = listMaterial.get(i);
            resVO[i] = new MaterialVO();
            MaterialHVO materialvo = new MaterialHVO();
            materialvo.setPk_material(mapData.get("pk"));
            materialvo.setCode(mapData.get("code"));
            materialvo.setName(mapData.get("name"));
            materialvo.setMaterialspec(mapData.get("def1"));
            materialvo.setMeasdoc_name(mapData.get("def4")); // 单位
            // The same def4 value serves as both main and assistant unit, so both conversion rates
            // below are 1.0.
            materialvo.setCastunitid_name(mapData.get("def4")); // 辅单位，换算率为 1
            materialvo.setHsl(1.0);
            materialvo.setHsl2(1.0);// 换算率
            StringBuilder url = new StringBuilder();
            // For example, code M01 gives the picture URL base + "/appimg/M01.png".
            url.append(ClientEnvironment.getInstance().getUrl()).append("/appimg/").append(materialvo.getCode())
                    .append(".png");
            materialvo.setPictureurl(new String[] { url.toString() });
            resVO[i].setHeadvo(materialvo);
            // This runs on the background thread, once for each material, before the material is
            // registered with TrolleyMan.
            PubTools.downLoadFile(getContext(), url.toString(), true);// 下载物料图片
            TrolleyMan.add(resVO[i], false);
        }

        return resVO;
    }

    /**
     * 更新列表数据
     * 
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    protected void updateListData() throws Exception {
        // When headBody() is 0, operate status becomes 3 if the adapter data has rows and 0
        // otherwise.
        if (headBody() == 0) {
            if (getAdapterListData() != null && getAdapterListData().size() > 0) setOperatestatus(3);
            else
                setOperatestatus(0);
        }
        // initViews normally creates the adapter already; this branch covers a null adapter.
        if (adapter == null) {// 如果没有创建适配器，就创建新的适配器，此过程可被子类覆盖
            adapter = createListAdapter();
            linnearlistView.setAdapter(adapter);
        } else {
            // The adapter's own list is cleared and refilled rather than replaced, so the adapter
            // keeps the same list object.
            adapter.getList().clear();
            adapter.getList().addAll(getAdapterListData()); // 向适配器中添加数据
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Select-all first sets each registered row checkbox, then each material's selected flag,
        // and only then recalculates the total.
        for (int k = 0; k < TrolleyMan.getListSelectView().size(); k++) {
            CheckBox cb_single = TrolleyMan.getListSelectView().get(k);
            cb_single.setChecked(isChecked);
        }
        for (int k = 0; k < TrolleyMan.getAllMaterial().size(); k++) {
            TrolleyMan.getMaterialAssistVO(TrolleyMan.getAllMaterial().get(k)).setSelected(isChecked);
        }
        TrolleyMan.calcTotalMoney();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; confirm handling follows.
        super.onClick(v);
        if (v.getId() == R.id.confirm) {
            onBoConfirmTrolley();
        }
    }

    protected void onBoConfirmTrolley() {
        // Confirm does anything only when the host context is a CardMallActivity; errors from it
        // are shown as a toast.
        if (getContext() instanceof CardMallActivity) {
            try {
                ((CardMallActivity) getContext()).onBoConfirm();
            } catch (Exception e) {
                ToastUtil.showToast(getContext(), PubTools.dealException(e));
            }
        }
    }

}
