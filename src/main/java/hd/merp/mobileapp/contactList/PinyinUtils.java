/*
 * Converts a name to toneless pinyin with pinyin4j, character by character, for sorting contacts.
 */
package hd.merp.mobileapp.contactList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音
 */
public class PinyinUtils {

	/**
	 * 名称的全拼（汉字转为不带声调的拼音，其他字符原样保留）
	 */
	public static String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		// Leading and trailing spaces are dropped before conversion.
		for (char c : inputString.trim().toCharArray()) {
			String[] temp = null;
			// Only characters in the range U+4E00 to U+9FA5 are looked up; letters, digits and the
			// rest pass through.
			if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
				try {
					temp = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (Exception e) {
					// 转换失败时保留原字符
				}
			}
			// A character with several readings uses the first; a failed or empty lookup keeps the
			// character, so "张A" becomes "zhangA".
			sb.append(temp != null && temp.length > 0 ? temp[0] : Character.toString(c));
		}
		return sb.toString();
	}
}
