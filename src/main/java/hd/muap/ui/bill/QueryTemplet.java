/*
 * Builds a query-condition form from the bill template of the current menu's bill type, then
 * returns the conditions the user fills in to the calling activity. queryBillTemplet fetches the
 * template over HTTP and keeps only its query-flagged columns, turning def2, def3 and def4 into
 * the must-fill flag, regex filter and default value. initBillUI adds a query view for each
 * query-flagged head and body item to the head layout. On search, mustCheck runs first, then
 * dealQueryCondition turns each filled item into a ConditionVO, and onBoQuery sends the list back
 * as "conListVO" before finishing.
 */
package hd.muap.ui.bill;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.vo.billtemplet.BillTempletBVO;
import hd.muap.vo.billtemplet.BillTempletVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;

import java.util.ArrayList;

/**
 * <b>
 * 功能描述：根据主表模版生成查询模版单据：如查询模版信息为：def3表示正则表达式，def4表示默认值
 * </b><br>
 */

public class QueryTemplet extends CardActivity {

	// 保存查询条件VO
	private ArrayList<ConditionVO> listConVO = new ArrayList<ConditionVO>();
	@Override
	protected void initViews() {
		super.initViews();
		if(curmenuVO != null){
			TextView tv_head_title = (TextView) findViewById(R.id.tv_title);	
			if (tv_head_title != null) {
				// The title is the menu name with a query suffix appended; it is left unchanged
				// when no menu is set.
				tv_head_title.setText(this.curmenuVO.getMenuname()+"查询");
			}
		}
		this.findViewById(R.id.scan).setVisibility(View.GONE);
	}
	
	
	@Override
	protected void initEventListener() throws Exception {
		super.initEventListener();
		// The search button is routed to onClick below, and every body item gets this activity as
		// its edit listener.
		this.findViewById(R.id.search).setOnClickListener(this);
		BillItem[] bis= this.getBillData().getBodyItems();
		if(bis!=null &&bis.length>0){
			for(int i=0;i<bis.length;i++){
				bis[i].addBillEditListener(this);
			}
		}
	}

	@Override
	protected void updateButtonStatus() throws Exception {
		
		findViewById(R.id.edit_complet).setVisibility(View.GONE);
		findViewById(R.id.add_continue).setVisibility(View.GONE);
		findViewById(R.id.show_head).setVisibility(View.GONE);
		findViewById(R.id.show_body).setVisibility(View.GONE);
		findViewById(R.id.edit_body).setVisibility(View.GONE);
		findViewById(R.id.save).setVisibility(View.GONE);
		
		findViewById(R.id.search).setVisibility(View.VISIBLE);
		findViewById(R.id.button).setVisibility(View.VISIBLE);


		findViewById(R.id.commitbtn).setVisibility(View.GONE);
		findViewById(R.id.uncommitbtn).setVisibility(View.GONE);
	}

	@Override
	protected void updateViewStatus() throws Exception {
		findViewById(R.id.img_title_more).setVisibility(View.GONE);
	}

	@Override
	protected void initBillUI() {

		setOperatestatus(1);// 设置为查询状态

		LinearLayout headlayout = (LinearLayout) findViewById(R.id.head_cardlayout);// 加载页面

		if (headlayout != null) {
			headlayout.setScrollContainer(true);
			BillItem[] bis = getBillData().getHeadItems();// 主表
			// Head items are assumed non-null here, while body items are null-checked below.
			for (int i = 0; i < bis.length; i++) {
				if (bis[i].getIsquery()) {// 主表查询条件
					// Only head items get this rewrite: a boolean (datatype 4) becomes a select
					// (datatype 6) whose two entries map to Y and N. Body booleans keep their
					// type.
					if (bis[i].getDatatype() == 4) {// boolean型修改为下拉框
						bis[i].setDatatype(6);
						bis[i].setRefdata("SX,是=Y,否=N");
					}
					initDefaultOperate(bis[i]);
					headlayout.addView(bis[i].getItemQueryView());
				}
			}
			bis = getBillData().getBodyItems();// 子表
			if (bis != null) {
				for (int i = 0; i < bis.length; i++) {
					if (bis[i].getIsquery()) {// 子表查询条件
						initDefaultOperate(bis[i]);
						headlayout.addView(bis[i].getItemQueryView());
					}
				}
			}
		}

	}

	@Override
	protected void doDataNotNullCheck() throws Exception {
		super.doDataNotNullCheck();
		
		//子表
		BillItem[] items = getBillData().getBodyItems();
		// Body items get the same required-value check that the superclass applies.
		doDataNotNullCheck(items);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.search) {
			//mustCheck已经判断为空检查
			if (mustCheck()) {
				this.onBoQuery();
			}
		}

	}

	protected void onBoQuery() {
		Intent intent = new Intent();
		// The list passed back is the listConVO field itself, refilled on each call.
		intent.putExtra("conListVO", dealQueryCondition());
		this.setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 
	 * @return : ArrayList<ConditionVO>
	 * @Description : 查询条件转换
	 */
	protected ArrayList<ConditionVO> dealQueryCondition() {
		// Clearing first keeps conditions from a previous call from piling up.
		listConVO.clear();
		BillItem[] bis = this.getBillData().getHeadItems();
		for (int i = 0; i < bis.length; i++) {
			if (bis[i].getIsquery()) {
				Object value = bis[i].getValueObject();

				// Fields the user left empty are skipped, so they add no condition.
				if (BillTools.isNull(value)) {
					continue;
				}

				ConditionVO logicVO = new ConditionVO();
				String field = null;
				// The field is qualified by its table code when one exists; for example, tabcode
				// "a" with itemcode "b" gives "a.b", and a missing tabcode gives just "b".
				if (BillTools.isNull(bis[i].getTabcode())) {
					field = bis[i].getItemcode();
				} else {
					field = bis[i].getTabcode() + "." + bis[i].getItemcode();
				}
				logicVO.setField(field);
				logicVO.setOperate(bis[i].getOperate());
				logicVO.setDatatype(bis[i].getDatatype());
				// The value always travels as a string, and the datatype set above tells the
				// receiver how to read it.
				logicVO.setValue(value.toString());	
				listConVO.add(logicVO);
			}
		}

		bis = this.getBillData().getBodyItems();
		if (bis != null) {
			for (int i = 0; i < bis.length; i++) {
				if (bis[i].getIsquery()) {
					Object oValue = bis[i].getValueObject();
					if (BillTools.isNull(oValue)) {
						continue;
					}
					ConditionVO logicVO = new ConditionVO();
					String field = null;
					if (BillTools.isNull(bis[i].getTabcode())) {
						field = bis[i].getItemcode();
					} else {
						field = bis[i].getTabcode() + "."
								+ bis[i].getItemcode();
					}
					logicVO.setField(field);
					logicVO.setOperate(bis[i].getOperate());
					logicVO.setDatatype(bis[i].getDatatype());
					logicVO.setValue(oValue.toString());	
					listConVO.add(logicVO);
				}
			}
		}
		
		return listConVO;
	}

	/**
	 * 设置默认操作符号，默认不做处理，子类可重写
	 * 
	 * @param item
	 */
	protected void initDefaultOperate(BillItem item) {
	}

	@Override
	protected String getBillType() {
		// The query template's bill type is the menu's bill type with "QT" appended.
		return curmenuVO.getPk_billtype() + "QT";
	}

	@Override
	protected BillTempletVO queryBillTemplet() throws Exception {
		ConditionAggVO conAggVO = new ConditionAggVO();
		ConditionVO conVO = new ConditionVO();
		// There is a single condition: pk_billtypecode equals the menu's bill type, compared as
		// datatype 0.
		conVO.setField("pk_billtypecode");
		conVO.setOperate("=");
		conVO.setDatatype(0);
		conVO.setValue(curmenuVO.getPk_billtype());
		conAggVO.setConditionVOs(new ConditionVO[]{conVO});

		//查询
		BillTempletVO billTempletVO = (BillTempletVO) HttpClientUtil.post(
				conAggVO, "BILLTEMPLET", "QUERY");
		// The fetched template is cached only the first time a bill type is seen, so later fetches
		// never replace the cached entry.
		if(billTempletMap.get(curmenuVO.getPk_billtype())==null){
			billTempletMap.put(curmenuVO.getPk_billtype(), billTempletVO);
		}
		BillTempletBVO[] bVOs = billTempletVO.getBillTempletBVOs();
		
		ArrayList<BillTempletBVO> listBam = new ArrayList<BillTempletBVO>();
		for(int i=0;i<bVOs.length;i++){
			// A null isquery flag counts as false.
			if(bVOs[i].getIsquery()!=null&&bVOs[i].getIsquery()){
				// Each column is cloned so the changes below do not touch the template that was
				// just cached.
				BillTempletBVO qtempBVO = (BillTempletBVO)BillTools.clone(bVOs[i]);
				//设置qtempBVO查询模版中的必输项字段def2
				if(BillTools.isNull(bVOs[i].getDef2())){
					qtempBVO.setIsmust(new Boolean(false));
				}else{
					qtempBVO.setIsmust(new Boolean(true));
				}
				//设置qtempBVO查询模版中的正则表达式字段def3
				if(BillTools.isNull(bVOs[i].getDef3())){
					qtempBVO.setFilter(null);
				}else{
					qtempBVO.setFilter(bVOs[i].getDef3());
				}
				
				//设置qtempBVO查询模版中的默认值字段def4
				if(BillTools.isNull(bVOs[i].getDef4())){
					qtempBVO.setDefaultvalue(null);
				}else{
					qtempBVO.setDefaultvalue(bVOs[i].getDef4());
				}
				//设置为空
				qtempBVO.setConditionedit(null);
				qtempBVO.setEditformulas(null);
				qtempBVO.setDefplugin(null);
				qtempBVO.setConditionmust(null);
				
				listBam.add(qtempBVO);
				
			}
		}

		// The returned template holds only the filtered columns; no other fields of the fetched
		// template are copied.
		BillTempletVO billTempletVOClone = new BillTempletVO();
		
		billTempletVOClone.setBillTempletBVOs(listBam.toArray(new BillTempletBVO[0]));
		
		return billTempletVOClone;
	}

	@Override
	protected int getBillStatus() {
		return -1;
	}

	@Override
	public void onBoBack() {
		// Finishing without calling setResult leaves the caller with Android's default
		// RESULT_CANCELED and no "conListVO" extra.
		finish();
	}

}
