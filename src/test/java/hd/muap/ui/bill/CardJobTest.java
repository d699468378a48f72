package hd.muap.ui.bill;

import static hd.merp.mobileapp.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import hd.merp.mobileapp.TestEnv;
import hd.merp.muap.R;
import hd.muap.ui.bill.v4.BaseFragmentActivity;
import hd.muap.ui.view.UIRefPane;
import hd.vo.connector.pub.JsonParamVO;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.MenuVO;
import hd.vo.muap.pub.QueryBillVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 3 单据卡片：从菜单的列表新增、录入、增行、保存、提交、审批，对着本 JVM 里的服务端替身 */
@RunWith(RobolectricTestRunner.class)
public class CardJobTest {

	static final int PORT = 18641;
	StubServer server;

	@Before
	public void start() throws Exception {
		server = TestEnv.server(PORT);
		TestEnv.mainScreen(PORT);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** 销售订单（样式 C）：新增打开 CardListActivity；客户为空时拒绝保存；录入表头、增一行表体（金额由公式算出），保存后替身存下，列表显示；提交、审批 */
	@Test
	public void addBillWithLineSaveAndApprove() throws Exception {
		BaseFragmentActivity host = menuHost(menu("0101", "销售订单", null, null));
		View add = host.findViewById(R.id.img_title_right);
		for (int i = 0; i < 100 && add.getVisibility() != View.VISIBLE; i++)
			idle();
		add.performClick();
		Intent cardIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		CardListActivity card = (CardListActivity) TestEnv.next(host);
		ViewGroup head = waitHead(card);
		// 日期：日历选择
		field(head, "单据日期").performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 3, 8);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		edit(head, "金额", "1");
		edit(head, "备注", "加急");
		card.findViewById(R.id.save).performClick();
		assertEquals("客户 不能为空", ShadowToast.getTextOfLatestToast());
		pickRef((UIRefPane) field(head, "客户"), "C02 杭州商贸");
		field(head, "订单类型").performClick();
		ListView combo = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		combo.performItemClick(null, 2, 2);
		// 增行：表体行卡片，金额 = 数量 × 单价
		card.findViewById(R.id.bodyaddline).performClick();
		Activity line = TestEnv.next(card);
		ViewGroup lineHead = waitHead(line);
		pickRef((UIRefPane) field(lineHead, "物料"), "M02 签字笔");
		edit(lineHead, "含税单价", "3");
		edit(lineHead, "数量", "4");
		assertEquals("12.00", ((TextView) field(lineHead, "金额")).getText().toString());
		line.findViewById(R.id.edit_complet).performClick();
		shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, shadowOf(line).getResultCode(),
				shadowOf(line).getResultIntent());
		card.findViewById(R.id.save).performClick();
		waitToast("保存成功");
		String pk = (String) ((BillVO) card.getCurrentVO()).getHeadVO().get("PK");
		BillVO saved = stored(server, "SO01", pk);
		assertEquals("C02", saved.getHeadVO().get("ccustomer"));
		assertEquals("2024-04-08", saved.getHeadVO().get("dbilldate"));
		assertEquals("1", String.valueOf(saved.getHeadVO().get("vtrantype")));
		assertEquals(12.0, ((Number) saved.getTableVO("so_b")[0].get("nmny")).doubleValue(), 0);
		// 提交、审批（更多）
		card.findViewById(R.id.commitbtn).performClick();
		waitToast("提交成功");
		card.findViewById(R.id.img_title_more).performClick();
		shadowOf(TestEnv.dialog("选项")).clickOnItem(0);
		waitToast("审批成功");
		assertEquals(1, ((Number) stored(server, "SO01", pk).getHeadVO().get("ibillstatus")).intValue());
		// 返回列表：新单据在第一行
		card.findViewById(R.id.img_title_back).performClick();
		shadowOf(host).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		idle();
		assertEquals(pk, ((BillVO) ((AdapterView) host.findViewById(R.id.frg_list)).getItemAtPosition(1)).getHeadVO().get("PK"));
	}

	/** 替身存着的单据（按主键查） */
	static BillVO stored(StubServer server, String billtype, String pk) throws Exception {
		JsonParamVO req = new JsonParamVO();
		req.setBilltype(billtype);
		req.setAction("QUERY_");
		ConditionAggVO con = new ConditionAggVO();
		ConditionVO c = new ConditionVO();
		c.setField("PK");
		c.setOperate("=");
		c.setValue(pk);
		con.setConditionVOs(new ConditionVO[] { c });
		BillVO[] vos = ((QueryBillVO) server.service.handle(req, con, null)).getQueryVOs();
		return vos.length == 0 ? null : vos[0];
	}

	/** 4 待办审批：WK01 的一行打开 CardGroupRecyclerActivity，显示单据和审批意见；更多里看审批流程，审批后替身里单据审批通过 */
	@Test
	public void approveFromWorkList() throws Exception {
		BaseFragmentActivity host = menuHost(menu("0401", "单据审批", "WK01", "F"));
		AdapterView list = null;
		for (int i = 0; i < 100 && (list == null || list.getCount() < 3); i++, idle())
			list = (AdapterView) host.findViewById(R.id.frg_list);
		System.out.println("DBG row1=" + ((BillVO) list.getItemAtPosition(1)).getHeadVO());
		list.performItemClick(null, 1, 1);
		CardGroupRecyclerActivity card = (CardGroupRecyclerActivity) TestEnv.next(host);
		RecyclerView notes = null;
		for (int i = 0; i < 100 && notes == null; i++, idle())
			notes = (RecyclerView) card.findViewById(R.id.recyclerView);
		// 表头、表体页签标题和行、"流程"和一条提交意见
		assertEquals(5, notes.getAdapter().getItemCount());
		card.findViewById(R.id.img_title_more).performClick();
		shadowOf(TestEnv.dialog("选项")).clickOnItem(2);
		Activity link = TestEnv.next(card);
		assertEquals("张三", TestEnv.text(((ListView) link.findViewById(R.id.frg_list)).getAdapter().getView(0, null, null), R.id.checkman));
		card.findViewById(R.id.img_title_more).performClick();
		shadowOf(TestEnv.dialog("选项")).clickOnItem(0);
		waitToast("审批成功");
		assertEquals(1, ((Number) stored(server, "SO01", "SO0002").getHeadVO().get("ibillstatus")).intValue());
	}

	static MenuVO menu(String code, String name, String billtype, String level) {
		MenuVO menu = new MenuVO();
		menu.setMenucode(code);
		menu.setMenuname(name);
		menu.setPk_billtype(billtype);
		menu.setLevel(level);
		menu.setIsbuttonpower("Y");
		return menu;
	}

	/** 菜单打开的列表界面（ERPTabContentFactory.getIntent 的参数） */
	static BaseFragmentActivity menuHost(MenuVO menu) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
				.putExtra("pmenucode", menu.getMenucode()).putExtra("pmenuname", menu.getMenuname())
				.putExtra("pmenuVO", menu).putExtra("maintable", "Y").putExtra("title", menu.getMenuname());
		if ("F".equals(menu.getLevel()))
			intent.putExtra("menuVO", menu);
		return Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
	}

	static ViewGroup waitHead(Activity card) throws Exception {
		for (int i = 0; i < 100 && card.findViewById(R.id.head_cardlayout) == null; i++)
			idle();
		idle();
		return (ViewGroup) card.findViewById(R.id.head_cardlayout);
	}

	/** 卡片上标签为 label 的单据项的控件 */
	static View field(ViewGroup head, String label) {
		for (int i = 0; i < head.getChildCount(); i++)
			if (label.equals(TestEnv.text(head.getChildAt(i), R.id.item_label)))
				return head.getChildAt(i).findViewById(R.id.item_component);
		throw new AssertionError("没有单据项：" + label);
	}

	static void edit(ViewGroup head, String label, String text) {
		EditText e = (EditText) field(head, label);
		e.requestFocus();
		e.setText(text);
		e.clearFocus();
	}

	/** 参照：获得焦点时列出档案（BDOC），点显示值为 show 的一行 */
	static void pickRef(UIRefPane ref, String show) throws Exception {
		ref.requestFocus();
		for (int i = 0; i < ref.getAdapter().getCount(); i++) {
			View row = ref.getAdapter().getView(i, null, (ViewGroup) ref.getParent());
			if (show.equals(TestEnv.text(row, R.id.spinner_listitem_name))) {
				ref.getOnItemClickListener().onItemClick(null, row, i, i);
				return;
			}
		}
		throw new AssertionError("参照中没有：" + show);
	}

	static void waitToast(String text) throws Exception {
		for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++)
			idle();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
