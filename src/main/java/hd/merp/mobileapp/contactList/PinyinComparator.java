/*
 * Orders contacts by initial letter with "#" after all others, and within one letter by the full
 * pinyin of the name, ignoring case.
 */
package hd.merp.mobileapp.contactList;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<ContactSortModel> {

	@Override
	public int compare(ContactSortModel o1, ContactSortModel o2) {
		// Both sort letters and both names must be non-null, since they are dereferenced here.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return PinyinUtils.getPingYin(o1.getItem().getName()).compareToIgnoreCase(
					PinyinUtils.getPingYin(o2.getItem().getName()));
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
