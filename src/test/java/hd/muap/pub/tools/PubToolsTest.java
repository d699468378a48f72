/*
 * Covers decimal rounding and thousand-separator formatting, a setting file written by PubTools
 * and parsed by ClientEnvironment, and loading the M60 bill template into head items and body tab
 * items through BillPanelWrapper.
 */
package hd.muap.pub.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import hd.muap.ui.bill.BillItem;
import hd.muap.ui.bill.BillPanelWrapper;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.vo.billtemplet.BillTempletBVO;
import hd.muap.vo.billtemplet.BillTempletVO;
import hd.muap.vo.pub.bill.BillData;
import hd.muap.vo.pub.bill.BillTempleGetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PubToolsTest {

	@Test
	public void amountsRoundHalfUpAndShowThousandMarks() {
		// 2.675 在二进制中略小于 2.675，按十进制四舍五入
		assertEquals(2.68, PubTools.format(2.675, 2), 0);
		// Rounding comes before grouping: 1234567.895 becomes 1,234,567.90, and 999.5 at zero
		// places becomes 1000, which gains a separator.
		assertEquals("1,234,567.90", PubTools.getThMark(1234567.895, 2));
		assertEquals("1,000", PubTools.getThMark(999.5, 0));
	}

	@Test
	public void savedSettingIsReadBackByClientEnvironment() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String dir = context.getFilesDir().getAbsolutePath();
		// Clearing the singleton makes getInstance build a fresh environment, so the values come
		// only from the file just saved.
		ClientEnvironment.ce = null;
		PubTools.saveSetting(context, "127.0.0.1", "8080", "30", true);
		ClientEnvironment.getInstance().initSetting(dir, 1);
		assertEquals("127.0.0.1", ClientEnvironment.getInstance().getServerIP());
		assertEquals(8080, ClientEnvironment.getInstance().getServerPort());
		assertEquals(30, ClientEnvironment.getInstance().getTimeout());
		assertTrue(ClientEnvironment.getInstance().isOffline());

		// The timeout is saved empty with offline false; only the offline flag is checked after
		// reading back.
		PubTools.saveSetting(context, "127.0.0.1", "8080", "", false);
		ClientEnvironment.getInstance().initSetting(dir, 1);
		assertFalse(ClientEnvironment.getInstance().isOffline());
	}

	@Test
	public void templetItemsBecomeHeadItemsAndBodyTabItems() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Per the assertions, the first six template items become head items and the rest become
		// body items.
		BillTempletBVO[] bvos = BillTempleGetter.getBillTempletBVOs("M60");
		// 表体项按 orderindex 排序：倒序编号
		for (int i = 6; i < bvos.length; i++) {
			// Body items get descending order indexes, so sorting reverses them. With 13 items,
			// index 6 gets 7 and index 12 gets 1; body[0] and body[6] depend on this.
			bvos[i].setOrderindex(bvos.length - i);
		}
		BillTempletVO templet = new BillTempletVO();
		templet.setBillTempletBVOs(bvos);
		BillData billData = new BillData();
		billData.setBilltempletVO(templet);

		// loadUI needs the activity as its context and fills the item arrays of billData that the
		// assertions read.
		new BillPanelWrapper(activity, billData).loadUI();

		BillItem[] head = billData.getHeadItems();
		assertEquals(6, head.length);
		assertEquals(6, billData.getHeadCardShowItems().length);
		assertEquals("cltime", head[4].getItemcode());
		assertEquals("测量时间", head[4].getItemname());
		assertEquals(3, head[4].getDatatype());
		assertTrue(head[4].getIsedit());
		BillItem[] body = billData.getTabItem("body");
		assertEquals(7, body.length);
		assertEquals("vnote", body[0].getItemcode());
		assertEquals("vtype", body[6].getItemcode());
		assertEquals("测量信息", body[0].getTabname());
		assertEquals(1, body[0].getPos());
	}
}
