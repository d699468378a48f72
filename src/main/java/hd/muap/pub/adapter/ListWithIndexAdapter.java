/*
 * Backs a reference list whose entries can be jumped to by an index letter. setListIndexItems
 * gives each entry a letter: the first pinyin letter for a leading Chinese character, otherwise
 * its first character folded to upper case, and '#' for anything else. It then sorts the entries
 * by that letter, writes the sorted array back into the held RetDefDocVO and records where each
 * letter first appears. getPositionByIndex answers lookups from that record, and each row shows an
 * entry's display value.
 */
package hd.muap.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.vo.muap.pub.MDefDocVO;
import hd.vo.muap.pub.RetDefDocVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

//Reference table
public class ListWithIndexAdapter extends BaseAdapter {

	private RetDefDocVO defListVO = null;
	private Context context = null;
	
	public ListWithIndexAdapter(Context context, RetDefDocVO defListVO) {
		this.defListVO = defListVO;
		this.context = context;
	}
	 //非字母开头项的默认索引字符
    private static final char DEFAULT_OTHER_LETTER = '#';
	
	@Override
	public int getCount() {

		// A null wrapper, a null array and an empty array all give 0 rows.
		return defListVO== null || defListVO.getDefdocvos() == null || (defListVO.getDefdocvos().length == 0) ? 0 : defListVO.getDefdocvos().length;
	}

	@Override
	public Object getItem(int position) {

		// Returns null when there is no array; getView then leaves the row text as it was.
		return defListVO== null || defListVO.getDefdocvos() == null ? null : defListVO.getDefdocvos()[position];
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ref_list_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.textView = (TextView) convertView.findViewById(R.id.filenameView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MDefDocVO attVO = (MDefDocVO) getItem(position);
		if (attVO != null){
			viewHolder.textView.setText(attVO.getShowvalue());

		}
		return convertView;
	}
	
	static class ViewHolder {
		TextView textView;
	}
	
	/**
	 * Maps an index letter, as a one-character string, to the position of the first sorted entry
	 * with that letter. It is rebuilt on each setListIndexItems call.
	 */
	private HashMap<String, Integer> mPositionArray = new HashMap<String, Integer>();
	
	/** 根据索引返回对应的数据项位置 */
	public int getPositionByIndex(char indexLetter) {
		// Defaults to -1 when the letter has no entries, for example asking for 'Q' when no name
		// sorts under Q.
		Integer value = -1;
		String key = Character.toString(indexLetter);
		if (mPositionArray.containsKey(key)) {
			value = mPositionArray.get(key);
		}
		return value;
	}
	
	/**
	 * 添加所有列表数据
	 * 
	 * @param mdefListVO
	 */
	public void setListIndexItems(RetDefDocVO mdefListVO) {
		// Cleared first so that letters from a previous list don't point at stale positions.
		mPositionArray.clear();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		//汉语拼音数组
		String temp[];
		List<mDefListItem> mAllItems = new ArrayList<mDefListItem>();
		List<MDefDocVO> mDefVO = new ArrayList<MDefDocVO>();
		// Entries are read from the argument, but the sorted result is stored into the object
		// given to the constructor.
		for (int i = 0; i < mdefListVO.getDefdocvos().length; i++) {
			mDefListItem item = null;
			String name =mdefListVO.getDefdocvos()[i].getName();
			// After trimming, input[0] is the first non-blank character of the name.
			char input[] = name.trim().toCharArray();
			//名称以汉字开头时取该字拼音的首字母
			if (Character.toString(input[0]).matches("[\\u4E00-\\u9FA5]+")) {
				try {
					temp = PinyinHelper
							.toHanyuPinyinStringArray(input[0], format);		
					// Takes the first reading's first letter, so a reading such as "zhang1" gives
					// 'z', which getIndexStr later upper-cases.
					item = new mDefListItem(mdefListVO.getDefdocvos()[i],temp[0].charAt(0));
				} catch (Exception e) {
					// 转换失败时该项归入默认索引字符
					item = new mDefListItem(mdefListVO.getDefdocvos()[i],DEFAULT_OTHER_LETTER);
				}
			}else{
				// Non-Chinese names keep their first character; getIndexStr later maps letters to
				// upper case and anything else to '#'.
				item = new mDefListItem(mdefListVO.getDefdocvos()[i],input[0]);
			}
			mAllItems.add(item);
		}
		//排序
		Collections.sort(mAllItems);

		// getIndexStr never returns '0', so the first entry always records its letter.
		char lastIndex = '0';
		for (int i = 0; i < mAllItems.size(); i++) {
			mDefVO.add(mAllItems.get(i).getItem());
			char indexLetter = mAllItems.get(i).getIndexStr();
			// The list is sorted, so each letter's entries are contiguous and recording on change
			// stores the first position. For example, the letters #, A, A, B give #→0, A→1 and
			// B→3.
			if (indexLetter != lastIndex) {
				mPositionArray.put(Character.toString(mAllItems.get(i).getIndexStr()), i);
				lastIndex = indexLetter;
			}
		}	
		// Replaces the held array with the sorted order so that getItem positions match the
		// recorded indices.
		defListVO.setDefdocvos(mDefVO.toArray(new MDefDocVO[0]));
		notifyDataSetChanged();
	}
	
	/**
	 * Pairs an entry with its index letter and orders entries by that letter.
	 */
	public static class mDefListItem implements Comparable<mDefListItem>{
		private MDefDocVO item;
		private char indexStr;
		
		public char getIndexStr() {
			// Normalises the letter and stores the result back in indexStr. Upper-case letters
			// pass unchanged, a lower-case letter is shifted, so 'z' becomes 'Z', and anything
			// else becomes '#'.
			if(indexStr>='A'&&indexStr<='Z') return indexStr;
			else if((indexStr>='a'&&indexStr<='z')){
				indexStr= (char)(indexStr-'a'+'A');
				return indexStr;
			}
			else  
				indexStr=DEFAULT_OTHER_LETTER;
			return indexStr;
		}

		public void setIndexStr(char indexStr) {
			this.indexStr = indexStr;
		}

		public MDefDocVO getItem() {
			return item;
		}

		public void setItem(MDefDocVO item) {
			this.item = item;
		}

		public mDefListItem(MDefDocVO item, char indexStr) {
			this.item = item;
			this.indexStr = indexStr;
		}
		@Override
		public int compareTo(mDefListItem another) {
			String one,two;
			// Character.toString never returns null, so the empty-string fallback applies only
			// when another is null.
			one = Character.toString(this.getIndexStr()) == null ? "" : Character.toString(this.getIndexStr());
			two = another == null ? "" : Character.toString(another.getIndexStr()) == null ? "" : Character.toString(another.getIndexStr());
			return one.compareTo(two);
			}
	}
	
}
