package hd.muap.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.pub.MainApplication;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.MAccountVO;
import hd.vo.muap.pub.MenuVO;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {

	/** 列表行打开卡片（v4.AbstractFragment.afterLoadBigData 的参数）：表头显示服务端模板的表头项和该行的值 */
	@Test
	public void rowOpensCardWithTemplateHeadItems() throws Exception {
		StubServer.start(8095);
		ClientEnvironment.getInstance().setServerIP("127.0.0.1");
		ClientEnvironment.getInstance().setServerPort(8095);
		// 登录后的帐套库（应答记入其 app_log）
		MAccountVO account = new MAccountVO();
		account.setAccountcode("001");
		ClientEnvironment.getInstance().setAccount(account);
		MainApplication.getInstance().getDataBaseHelper().getWritableDatabase();
		MenuVO menu = new MenuVO();
		menu.setMenucode("0101");
		menu.setMenuname("销售订单");
		menu.setPk_billtype("SO01");
		menu.setUistyle("C");
		HashMap<String, Object> head = new HashMap<String, Object>();
		head.put("vbillno", "SO0001");
		head.put("vtrantype", "0");
		BillVO row = new BillVO();
		row.setHeadVO(head);
		Bundle b = new Bundle();
		b.putInt("operatestatus", 2);
		b.putInt("billstatus", -1);
		b.putString("pmenucode", "HMH101");
		b.putSerializable("menuVO", menu);
		b.putSerializable("headVO", row);
		b.putSerializable("bigDataItems", new String[] { "image", "image2", "image3" });
		b.putSerializable("maintable", "Y");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardListActivity.class).putExtras(b);
		CardListActivity card = Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
		LinearLayout headlayout = null;
		for (int i = 0; i < 300 && headlayout == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			headlayout = (LinearLayout) card.findViewById(R.id.head_cardlayout);
		}
		// SO01 的表头项中卡片显示的 7 项，顺序同模板
		assertEquals(7, headlayout.getChildCount());
		assertEquals("单据号", ((TextView) headlayout.getChildAt(0).findViewById(R.id.item_label)).getText().toString());
		assertEquals("SO0001", ((TextView) headlayout.getChildAt(0).findViewById(R.id.item_component)).getText().toString());
		assertEquals("普通订单", ((TextView) headlayout.getChildAt(3).findViewById(R.id.item_component)).getText().toString());
	}
}
