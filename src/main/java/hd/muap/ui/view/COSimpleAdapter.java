/*
 * SimpleAdapter whose Filter narrows rows by a case-insensitive substring match on one display
 * field. The parent adapter is given a private copy of the data (shownData), while allData keeps
 * the full list. Filtering always scans allData and then refills shownData in place, so the parent
 * shows the new rows after notifyDataSetChanged.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.widget.Filter;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 可搜索的 SimpleAdapter：按显示值（from 中第二个字段，即名称栏，如 showvalue）包含输入文本过滤，不区分大小写
 */
public class COSimpleAdapter extends SimpleAdapter {

	/** 全部数据 **/
	private List<? extends Map<String, ?>> allData;
	/** 当前显示的数据，即父类的数据 **/
	private List<Map<String, ?>> shownData;
	private String showKey;
	private Filter filter = null;

	public COSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		// The copy lets publishResults clear and refill the shown list without touching the
		// caller's list.
		this(context, new ArrayList<Map<String, ?>>(data), resource, from, to);
		this.allData = data;
	}

	private COSimpleAdapter(Context context, ArrayList<Map<String, ?>> shown, int resource, String[] from, int[] to) {
		super(context, shown, resource, from, to);
		this.shownData = shown;
		// With from = {code, showvalue} the filter key is showvalue; with a single field it is
		// that field.
		this.showKey = from[from.length > 1 ? 1 : 0];
	}

	private String getShowValue(Object row) {
		Object value = ((Map<?, ?>) row).get(showKey);
		return value == null ? "" : value.toString();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// Input is trimmed and lower-cased: " Ab " becomes "ab" and matches "XAbY";
					// empty or null input matches every row because every string contains "".
					String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
					List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
					for (Map<String, ?> row : allData) {
						if (getShowValue(row).toLowerCase().contains(text)) {
							list.add(row);
						}
					}
					FilterResults results = new FilterResults();
					results.values = list;
					results.count = list.size();
					return results;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence constraint, FilterResults results) {
					shownData.clear();
					shownData.addAll((List<Map<String, ?>>) results.values);
					notifyDataSetChanged();
				}

				@Override
				public CharSequence convertResultToString(Object resultValue) {
					// Gives the display text rather than the map's toString when a chosen row is
					// turned into text.
					return getShowValue(resultValue);
				}
			};
		}
		return filter;
	}
}
