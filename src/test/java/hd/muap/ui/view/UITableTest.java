/*
 * Builds a UITable over a BillModel with two editable items and checks that rows follow the model,
 * deleting a line renumbers the rest, a cell edit is written back into the model and its change
 * list with the right status, clicking a row selects it, and per-row editability moves up with
 * rows when a line above is deleted.
 */
package hd.muap.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import hd.muap.ui.bill.BillItem;
import hd.muap.ui.model.BillModel;

import java.io.Serializable;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UITableTest {

	@Test
	public void rowsFollowTheModelAndAnEditReachesTheChangeVO() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BillModel model = new BillModel(new BillItem[] { item(activity, "name", "名称", 0), item(activity, "num", "数量", 2) });
		UITable table = new UITable(activity, model);
		activity.setContentView(table);

		HashMap<String, Object> vo = new HashMap<String, Object>();
		vo.put("name", "螺丝");
		vo.put("status", BillModel.NORMAL);
		model.addVO(vo);
		table.addLine();
		table.addLine();
		// One VO put into the model plus two added lines give three rows.
		assertEquals(3, table.table.getChildCount());
		// Item columns start at 2, after the two leading columns, so item 0 "name" is column 2.
		assertEquals("螺丝", cell(table, 0, 2).getText().toString());
		// Running the main looper lets layout happen, so the header column gets its height.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(table.getTableHeader().getHeaderColumnView(2).getHeight() > 0);

		table.delLine(new int[] { 1 });
		assertEquals(2, table.table.getChildCount());
		// The former third row is now second and column 0 shows 2, so row numbers follow position.
		assertEquals("2", cell(table, 1, 0).getText().toString());

		// 点单元格换成编辑框，输入后离开
		cell(table, 0, 2).performClick();
		EditText editor = (EditText) cell(table, 0, 2);
		editor.requestFocus();
		editor.setText("螺母");
		editor.clearFocus();

		assertEquals("螺母", model.getValueAt(0, 2));
		assertEquals("螺母", cell(table, 0, 2).getText().toString());
		Serializable[] changed = model.getBodyChangeVO(HashMap.class.getName());
		// Two entries: the edited first row, NORMAL becoming MODIFICATION, and the remaining added
		// line with ADD; the deleted added line is in neither.
		assertEquals(2, changed.length);
		assertEquals("螺母", ((HashMap<?, ?>) changed[0]).get("name"));
		assertEquals(BillModel.MODIFICATION, ((HashMap<?, ?>) changed[0]).get("status"));
		assertEquals(BillModel.ADD, ((HashMap<?, ?>) changed[1]).get("status"));

		// 勾选行后取选中的行
		cell(table, 0, 1).performClick();
		Serializable[] selected = model.getBodySelectedVOs(HashMap.class.getName());
		assertEquals(1, selected.length);
		assertEquals("螺母", ((HashMap<?, ?>) selected[0]).get("name"));
	}

	/** 删行后，后面各行的可编辑性跟着行上移 */
	@Test
	public void deletedLineTakesItsEditabilityAlong() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BillModel model = new BillModel(new BillItem[] { item(activity, "name", "名称", 0), item(activity, "num", "数量", 2) });
		UITable table = new UITable(activity, model);
		activity.setContentView(table);
		table.addLine();
		table.addLine();
		table.addLine();
		// Rows 0 and 1 stay editable; only row 2 is locked before the delete.
		model.setRowEditable(2, false);

		table.delLine(new int[] { 0 });
		// Deleting row 0 moves the locked row from 2 to 1, and the former row 1 becomes an
		// editable row 0.
		assertFalse(model.isCellEditable(1, 2));
		assertTrue(model.isCellEditable(0, 2));
	}

	/**
	 * Every item is editable, shown in the list and 80 wide; only code, name and datatype differ.
	 */
	private static BillItem item(Activity activity, String code, String name, int datatype) {
		BillItem item = new BillItem(activity);
		item.setItemcode(code);
		item.setItemname(name);
		item.setDatatype(datatype);
		item.setIsedit(true);
		item.setIslistshow(true);
		item.setBeanwidth(80);
		return item;
	}

	/**
	 * col counts the leading columns too, so item k is at col k + 2.
	 */
	private static TextView cell(UITable table, int row, int col) {
		return (TextView) table.tableRowList.get(row).getChildAt(col);
	}
}
