/*
 * UI tests for bill screens, driven from a signed-in main screen against a stub server in the same
 * JVM through TestEnv's rule. Each test opens a menu's list host and moves to card, line,
 * attachment or order screens with TestEnv.next. Fields are filled by label and buttons clicked,
 * and child results are handed back to parents by hand with receiveResult. The checks cover
 * toasts, list rows and what the stub stored, read through its query handler. The static helpers
 * find a card field by label, pick dates and reference values, wait for lists and choose
 * attachment actions.
 */
package hd.muap.ui.bill;

import static hd.merp.mobileapp.TestEnv.add;
import static hd.merp.mobileapp.TestEnv.idle;
import static hd.merp.mobileapp.TestEnv.menu;
import static hd.merp.mobileapp.TestEnv.menuHost;
import static hd.merp.mobileapp.TestEnv.toast;
import static hd.merp.mobileapp.TestEnv.waitHead;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import hd.merp.mobileapp.TestEnv;
import hd.merp.muap.R;
import hd.muap.ui.bill.v4.BaseFragmentActivity;
import hd.muap.ui.bill.v4.MallFragmentActivity;
import hd.muap.ui.view.UIRefPane;
import hd.vo.connector.pub.JsonParamVO;
import hd.vo.muap.pub.AttachmentListVO;
import hd.vo.muap.pub.AttachmentVO;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.QueryBillVO;
import hd.vo.muap.pub.TrolleyMan;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Scanner;
import java.util.HashMap;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 单据作业：卡片（3）、待办审批（4）、附件（5）、商城下单（7），从程序打开它们的界面做起，对着本 JVM 里的服务端替身 */
@RunWith(RobolectricTestRunner.class)
public class CardJobTest {

	/**
	 * Fixed local port handed to TestEnv.signedIn for the stub server.
	 */
	static final int PORT = 18677;
	/**
	 * As a JUnit rule the stub is set up around each test; tests use its server field for queries
	 * and its main activity as a start point.
	 */
	@Rule
	public final TestEnv.Stub stub = TestEnv.signedIn(PORT);

	/** 3 销售订单（样式 C）：新增打开 CardListActivity；客户为空时拒绝保存；录入表头、增一行表体（金额由公式算出），保存后替身存下（给单据号、自由态），列表显示（含客户名）；提交、审批 */
	@Test
	public void addBillWithLineSaveAndApprove() throws Exception {
		// menuHost opens the menu's list screen, and add starts a new bill from it, returning the
		// card activity that opens.
		BaseFragmentActivity host = menuHost(menu("0101", "销售订单", null, null, null));
		CardListActivity card = (CardListActivity) add(host);
		ViewGroup head = waitHead(card);
		pickDate(head, "单据日期");
		edit(head, "金额", "1");
		edit(head, "备注", "加急");
		card.findViewById(R.id.save).performClick();
		// Saving before the customer reference is picked must be refused, with a toast naming the
		// empty field.
		assertEquals("客户 不能为空", ShadowToast.getTextOfLatestToast());
		pickRef((UIRefPane) field(head, "客户"), "C02 杭州商贸");
		field(head, "订单类型").performClick();
		// The order type field opens a popup list, found as the latest popup window; position 2 is
		// chosen and the stored value is checked later.
		ListView combo = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		combo.performItemClick(null, 2, 2);
		// 增行：表体行卡片，单价由物料的编辑公式取来，金额 = 数量 × 单价
		card.findViewById(R.id.bodyaddline).performClick();
		// TestEnv.next gives the activity the card just started, here the body line card.
		Activity line = TestEnv.next(card);
		ViewGroup lineHead = waitHead(line);
		pickRef((UIRefPane) field(lineHead, "物料"), "M02 签字笔");
		edit(lineHead, "数量", "4");
		// The amount is derived: quantity 4 times the price 3 that M02's formula fetches gives 4 ×
		// 3 = 12.00.
		assertEquals("12.00", ((TextView) field(lineHead, "金额")).getText().toString());
		line.findViewById(R.id.edit_complet).performClick();
		// Robolectric does not deliver activity results by itself, so the line card's result code
		// and intent are passed to the card with the intent it started.
		shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, shadowOf(line).getResultCode(),
				shadowOf(line).getResultIntent());
		// 增加的行即显示（表头行、一行、加载更多）；再打开这一行显示录入的值
		AdapterView lines = waitList(card, 2);
		// waitList idles until the list holds more than 2 items, for at most 100 rounds.
		assertEquals(3, lines.getChildCount());
		// Reopening position 1 shows the new line, with its quantity formatted to two decimals.
		lines.performItemClick(null, 1, 1);
		assertEquals("4.00", ((TextView) field(waitHead(TestEnv.next(card)), "数量")).getText().toString());
		card.findViewById(R.id.save).performClick();
		toast("保存成功");
		// The PK is read from the card's current bill after saving and is used to query the stub.
		String pk = (String) ((BillVO) card.getCurrentVO()).getHeadVO().get("PK");
		BillVO saved = stored(stub.server, "SO01", pk);
		assertEquals("C02", saved.getHeadVO().get("ccustomer"));
		assertEquals("2024-04-08", saved.getHeadVO().get("dbilldate"));
		assertEquals("1", String.valueOf(saved.getHeadVO().get("vtrantype")));
		assertEquals(12.0, ((Number) saved.getTableVO("so_b")[0].get("nmny")).doubleValue(), 0);
		// Status is read through Number so the check holds whatever numeric type the stub stores.
		assertEquals(-1, ((Number) saved.getHeadVO().get("ibillstatus")).intValue());
		// 提交、审批（更多）
		card.findViewById(R.id.commitbtn).performClick();
		toast("提交成功");
		card.findViewById(R.id.img_title_more).performClick();
		// After submitting, item 0 of the more-options dialog is approve, as the toast confirms.
		shadowOf(TestEnv.dialog("选项")).clickOnItem(0);
		toast("审批成功");
		assertEquals(1, ((Number) stored(stub.server, "SO01", pk).getHeadVO().get("ibillstatus")).intValue());
		// 返回列表：新单据在第一行
		card.findViewById(R.id.img_title_back).performClick();
		// The card's back result is given to the host by hand, then the looper is idled so the
		// host reloads its list.
		shadowOf(host).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		idle();
		AdapterView list = (AdapterView) host.findViewById(R.id.frg_list);
		assertEquals(pk, ((BillVO) list.getItemAtPosition(1)).getHeadVO().get("PK"));
		// 行模板：替身给的单据号、卡片送的客户名
		WebView row = (WebView) list.getAdapter().getView(1, null, list).findViewById(R.id.webview);
		// The row template renders into a WebView as HTML, and the shadow's last loaded data gives
		// the text. It holds the PK in bold, the date, the customer name sent by the card and the
		// head amount 1.
		assertEquals("<b>" + pk + "</b> 2024-04-08<br/>杭州商贸 金额 1", shadowOf(row).getLastLoadDataWithBaseURL().data);
	}

	/** 费用报销：事由里带美元符号，保存后列表的行模板照原文填入 */
	@Test
	public void listRowKeepsDollarSignOfReason() throws Exception {
		BaseFragmentActivity host = menuHost(menu("0501", "费用报销", "BX01", "F", "SD"));
		Activity card = add(host);
		ViewGroup head = waitHead(card);
		pickDate(head, "日期");
		// The reason text contains a dollar sign, which must reach the rendered row unchanged.
		edit(head, "事由", "机票 US$200");
		edit(head, "金额", "1400");
		card.findViewById(R.id.save).performClick();
		toast("保存成功");
		card.findViewById(R.id.img_title_back).performClick();
		shadowOf(host).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		idle();
		AdapterView list = (AdapterView) host.findViewById(R.id.frg_list);
		WebView row = (WebView) list.getAdapter().getView(1, null, list).findViewById(R.id.webview);
		// Only the end of the row is compared, so the leading part of the template is not fixed
		// here.
		assertTrue(shadowOf(row).getLastLoadDataWithBaseURL().data.endsWith(" 机票 US$200 金额 1400"));
	}

	/** 替身存着的单据（按主键查） */
	static BillVO stored(StubServer server, String billtype, String pk) throws Exception {
		// Builds a QUERY_ request for the bill type with the single condition PK = pk and calls
		// the stub's handler directly, without the network. It returns the first match or null
		// when none match.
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

	/** 3 客户拜访（样式 C-D）：点一行打开 CardListActivity；删去原有表体行，增行用 CardActivityDialog，保存后替身里只有新行；删除单据后列表去掉它 */
	@Test
	public void visitLinesAndDelete() throws Exception {
		// Opening row 1 of this list loads bill VS0001, whose stored body rows are then replaced.
		BaseFragmentActivity host = menuHost(menu("0102", "客户拜访", "VS01", "F", "C-D"));
		AdapterView list = waitList(host, 2);
		list.performItemClick(null, 1, 1);
		CardListActivity card = (CardListActivity) TestEnv.next(host);
		waitHead(card);
		AdapterView lines = waitList(card, 1);
		// Long-clicking the existing body line offers options; item 0 removes it.
		lines.getOnItemLongClickListener().onItemLongClick(lines, null, 1, 1);
		shadowOf(TestEnv.dialog("选项")).clickOnItem(0);
		card.findViewById(R.id.bodyaddline).performClick();
		Activity line = TestEnv.next(card);
		// In this style, adding a line opens CardActivityDialog rather than a full line card.
		assertEquals(CardActivityDialog.class, line.getClass());
		edit(waitHead(line), "拜访内容", "签合同");
		line.findViewById(R.id.edit_complet).performClick();
		shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, shadowOf(line).getResultCode(),
				shadowOf(line).getResultIntent());
		card.findViewById(R.id.save).performClick();
		toast("保存成功");
		HashMap[] rows = stored(stub.server, "VS01", "VS0001").getTableVO("vs_b");
		// Only the added row is left in vs_b, showing that the removed line was dropped on save.
		assertEquals(1, rows.length);
		assertEquals("签合同", rows[0].get("vcontent"));
		card.findViewById(R.id.img_title_more).performClick();
		shadowOf(TestEnv.dialog("选项")).clickOnItem(0);
		// Deleting asks for confirmation, and the positive button confirms it.
		TestEnv.dialog("提示").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("删除成功");
		assertNull(stored(stub.server, "VS01", "VS0001"));
		// Once the card's result reaches the host, the first bill row is VS0002, so the deleted
		// bill is gone from the list.
		shadowOf(host).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		assertEquals("VS0002", ((BillVO) list.getItemAtPosition(1)).getHeadVO().get("PK"));
	}

	/** 4 待办审批：长按一行给出可用的操作；WK01 的一行打开 CardGroupRecyclerActivity，显示单据和审批意见；更多里看审批流程，审批后替身里单据审批通过 */
	@Test
	public void approveFromWorkList() throws Exception {
		BaseFragmentActivity host = menuHost(menu("0401", "单据审批", "WK01", "F", null));
		AdapterView list = waitList(host, 2);
		// 长按一行：按单据状态（提交）和按钮权限给出收回、审批
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		// The long-click options depend on the row's submitted status and the button rights, and
		// must be exactly withdraw and approve.
		AlertDialog options = TestEnv.dialog("选项");
		assertEquals("[收回, 审批]", Arrays.toString(shadowOf(options).getItems()));
		options.dismiss();
		list.performItemClick(null, 1, 1);
		CardGroupRecyclerActivity card = (CardGroupRecyclerActivity) TestEnv.next(host);
		RecyclerView notes = null;
		// Idles between lookups, up to 100 times, until the recycler view exists.
		for (int i = 0; i < 100 && notes == null; i++, idle())
			notes = (RecyclerView) card.findViewById(R.id.recyclerView);
		// 表头、表体页签标题和行、"流程"和一条提交意见
		assertEquals(5, notes.getAdapter().getItemCount());
		ViewGroup head = (ViewGroup) notes.findViewById(R.id.head_cardlayout);
		// Sizes above zero show that the head card and its amount field were laid out, not just
		// created.
		assertTrue(head.getHeight() > 0 && field(head, "金额").getWidth() > 0);
		card.findViewById(R.id.img_title_more).performClick();
		// Item 2 of the options opens the approval flow screen, whose first row must show the
		// checker.
		shadowOf(TestEnv.dialog("选项")).clickOnItem(2);
		Activity link = TestEnv.next(card);
		assertEquals("张三", TestEnv.text(((ListView) link.findViewById(R.id.frg_list)).getAdapter().getView(0, null, null), R.id.checkman));
		card.findViewById(R.id.img_title_more).performClick();
		shadowOf(TestEnv.dialog("选项")).clickOnItem(0);
		toast("审批成功");
		// Approving from the work list changes the underlying sales order SO0002, so the check
		// queries bill type SO01.
		assertEquals(1, ((Number) stored(stub.server, "SO01", "SO0002").getHeadVO().get("ibillstatus")).intValue());
	}

	/** 5 附件：单据卡片“更多”里的附件打开 FileManageActivity（目录和文件），预览、上传一个 PDF 用 PDF 界面预览（取回文件），删除它 */
	@Test
	public void billAttachments() throws Exception {
		// Same menu as the first test, but this time an existing bill, SO0001, is opened from the
		// list.
		BaseFragmentActivity host = menuHost(menu("0101", "销售订单", null, null, null));
		AdapterView list = waitList(host, 2);
		list.performItemClick(null, 1, 1);
		CardListActivity card = (CardListActivity) TestEnv.next(host);
		ViewGroup head = waitHead(card);
		assertEquals("SO0001", ((TextView) field(head, "单据号")).getText().toString());
		assertEquals("普通订单", ((TextView) field(head, "订单类型")).getText().toString());
		// 单据带的表体行在卡片上显示
		assertEquals(3, waitList(card, 2).getChildCount());
		card.findViewById(R.id.img_title_more).performClick();
		// Item 0 of the card's options opens the attachment manager.
		shadowOf(TestEnv.dialog("选项")).clickOnItem(0);
		FileManageActivity files = (FileManageActivity) TestEnv.next(card);
		ListView rows = (ListView) files.findViewById(R.id.filelistView);
		// Waits for at least two rows before the second row's name is checked.
		for (int i = 0; i < 100 && rows.getCount() < 2; i++)
			idle();
		assertEquals("图片", ((AttachmentVO) rows.getItemAtPosition(1)).getFilename());
		// Row 0 with action 0 previews that file, opening a screen titled with its name.
		openFile(rows, 0, 0);
		assertEquals("合同说明.txt", TestEnv.text(TestEnv.next(files), R.id.tv_title));
		// 上传（选择文件的结果）
		files.findViewById(R.id.img_title_more).performClick();
		// The more button starts a file chooser, whose result is supplied by hand with a small
		// file written to the cache directory.
		File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "报价.pdf");
		// The file holds only the PDF header text, which the viewer's fetch is compared with
		// later.
		Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
		shadowOf(files).receiveResult(shadowOf(files).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
		toast("上传成功");
		for (int i = 0; i < 100 && rows.getCount() < 3; i++)
			idle();
		// The upload is the third row; action 0 on it must start PDFWebViewActivity.
		openFile(rows, 2, 0);
		Intent pdfIntent = shadowOf(files).getNextStartedActivity();
		assertEquals(PDFWebViewActivity.class.getName(), pdfIntent.getComponent().getClassName());
		// 查看器交给 pdf.js 的文件地址（路径以 // 开头）取回上传的内容
		Activity viewer = Robolectric.buildActivity(PDFWebViewActivity.class, pdfIntent).setup().get();
		// The viewer's URL carries the file location after file=, which is URL-decoded here.
		// toASCIIString percent-encodes the non-ASCII file name so URL can open it, and the first
		// token read must be %PDF-1.4.
		String file = URLDecoder.decode(shadowOf((WebView) viewer.findViewById(R.id.pdfwebView)).getLastLoadedUrl().split("file=")[1], "UTF-8");
		assertEquals("%PDF-1.4", new Scanner(new URL(new URI(file).toASCIIString()).openStream()).next());
		// Action 2 deletes the uploaded file after the confirmation below.
		openFile(rows, 2, 2);
		TestEnv.dialog("提示").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("删除成功");
		assertEquals(2, rows.getCount());
		// The stub is asked directly for the bill's file root to confirm that two attachments
		// remain there as well.
		AttachmentVO root = new AttachmentVO();
		root.setFileroot("SO01/SO0001");
		JsonParamVO req = new JsonParamVO();
		req.setBilltype("FILE");
		req.setAction("QUERY");
		assertEquals(2, ((AttachmentListVO) stub.server.service.handle(req, root, "")).getAttachmentVOs().length);
	}

	/** 7 商城：商城首页的“商城下单”进 MallFragmentActivity，新增进 CardMallActivity；选客户、日期，商品加数量、勾选，确认进 OrderConfirmActivity，提交后替身存下订单，购物车清空 */
	@Test
	public void mallOrder() throws Exception {
		((ViewGroup) stub.main.findViewById(R.id.productbar)).getChildAt(2).findViewById(R.id.title).performClick();
		// The third product bar entry was clicked; idling lets its page show before the grid is
		// searched.
		idle();
		GridView grid = null;
		// Every GridView under the decor view is scanned and the last shown one is kept, so hidden
		// grids are skipped.
		for (GridView g : TestEnv.all(stub.main.getWindow().getDecorView(), GridView.class))
			if (g.isShown())
				grid = g;
		// Position 0 of that grid is the mall order entry.
		grid.performItemClick(null, 0, 0);
		Activity mall = TestEnv.next(stub.main);
		assertEquals(MallFragmentActivity.class, mall.getClass());
		CardMallActivity card = (CardMallActivity) add(mall);
		ViewGroup head = waitHead(card);
		pickDate(head, "单据日期");
		pickRef((UIRefPane) field(head, "客户"), "C01 上海百货");
		ViewGroup goods = null;
		// Waits until the goods list exists with at least six children, so positions 2 and 4 used
		// below are present.
		for (int i = 0; i < 100 && (goods == null || goods.getChildCount() < 6); i++, idle())
			goods = (ViewGroup) card.findViewById(R.id.material_list);
		View pen = goods.getChildAt(2);
		// One press of add brings the pen to 2, as the 2.0 支 on the order screen shows.
		pen.findViewById(R.id.add).performClick();
		((CheckBox) pen.findViewById(R.id.select)).setChecked(true);
		// 单价由物料的编辑公式从替身取物料的 nprice；再选一件文件夹
		assertEquals("￥3.0/支", TestEnv.text(goods.getChildAt(2), R.id.materialprice));
		((CheckBox) goods.getChildAt(4).findViewById(R.id.select)).setChecked(true);
		card.findViewById(R.id.confirm).performClick();
		OrderConfirmActivity order = (OrderConfirmActivity) TestEnv.next(card);
		View commit = null;
		for (int i = 0; i < 100 && commit == null; i++, idle())
			commit = order.findViewById(R.id.commit);
		// Totals work out as pen 3.0 × 2 = 6.0 plus one folder, giving 3 pieces and 14.0, so the
		// folder line is 8.0.
		assertEquals("共 3 件", TestEnv.text(order, R.id.totalnum));
		assertEquals(2, ((ViewGroup) order.findViewById(R.id.material_list)).getChildCount());
		assertEquals("合计：¥14.0", TestEnv.text(order, R.id.tv_total));
		assertEquals("2.0 支", TestEnv.text(order, R.id.materialassitnum));
		commit.performClick();
		toast("保存成功");
		// The order screen finishes itself after a successful commit.
		assertTrue(order.isFinishing());
		BillVO saved = stored(stub.server, "SO01", (String) ((BillVO) order.getCurrentVO()).getHeadVO().get("PK"));
		assertEquals("C01", saved.getHeadVO().get("ccustomer"));
		assertEquals("M02", saved.getTableVO("so_b")[0].get("cmaterial"));
		assertEquals(3.0, ((Number) saved.getTableVO("so_b")[0].get("nqtorigtaxprice")).doubleValue(), 0);
		assertEquals(6.0, ((Number) saved.getTableVO("so_b")[0].get("nmny")).doubleValue(), 0);
		// The order's result is passed back to the card, after which TrolleyMan must hold no
		// selected material.
		shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, shadowOf(order).getResultCode(),
				shadowOf(order).getResultIntent());
		idle();
		assertEquals(0, TrolleyMan.getAllSelectedMaterial().size());
	}

	/**
	 * Opens the field's date picker and sets year 2024, month index 3, day 8. Months are
	 * zero-based, so this is April 8, stored as 2024-04-08.
	 */
	static void pickDate(ViewGroup head, String label) throws Exception {
		field(head, label).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 3, 8);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** 点文件行，在弹出的动作（预览、下载、删除）中选 item */
	static void openFile(ListView rows, int row, int item) throws Exception {
		// The click opens an action dialog titled with that row's file name, which is how the
		// dialog is found.
		rows.performItemClick(null, row, row);
		shadowOf(TestEnv.dialog(((AttachmentVO) rows.getItemAtPosition(row)).getFilename())).clickOnItem(item);
		idle();
	}

	/**
	 * Idles until frg_list holds more than rows items. After 100 rounds it returns whatever it
	 * found, possibly null or a shorter list.
	 */
	static AdapterView waitList(Activity host, int rows) throws Exception {
		AdapterView list = null;
		for (int i = 0; i < 100 && (list == null || list.getCount() <= rows); i++, idle())
			list = (AdapterView) host.findViewById(R.id.frg_list);
		return list;
	}

	/** 卡片上标签为 label 的单据项的控件 */
	static View field(ViewGroup head, String label) {
		// Each head child is an item row with a label and a component; the first row whose label
		// matches wins, else an AssertionError names the label.
		for (int i = 0; i < head.getChildCount(); i++)
			if (label.equals(TestEnv.text(head.getChildAt(i), R.id.item_label)))
				return head.getChildAt(i).findViewById(R.id.item_component);
		throw new AssertionError("没有单据项：" + label);
	}

	/**
	 * Focus is requested before the text is set and cleared after, so the field's focus-lost
	 * handling runs as if a user had typed and left.
	 */
	static void edit(ViewGroup head, String label, String text) {
		EditText e = (EditText) field(head, label);
		e.requestFocus();
		e.setText(text);
		e.clearFocus();
	}

	/** 参照：获得焦点时列出档案（BDOC），点显示值为 show 的一行 */
	static void pickRef(UIRefPane ref, String show) throws Exception {
		// Focus fills the adapter. Each row view is then built and matched on its displayed name,
		// and the click listener is called directly with that row and position.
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
}
