/*
 * Reversible shift of printable ASCII by the static key shared by every instance; encode adds and
 * decode subtracts the same per-position offsets.
 */
package hd.muap.pub.tools;

/**
 * 密码加密/解密（可逆），密钥由 PubTools.genKey(密码) 生成
 * 可见ASCII字符（33~126）按密钥逐位移位，其它字符不变
 */
public class EnCode {

	// 密钥，所有实例共用
	public static String key = "";

	private static final int FIRST = 33;
	private static final int RANGE = 94;

	public String encode(String s) {
		return shift(s, 1);
	}

	public String decode(String s) {
		return shift(s, -1);
	}

	private String shift(String s, int direction) {
		if (s == null || key.length() == 0)
			return s;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= FIRST && c < FIRST + RANGE) {
				int k = key.charAt(i % key.length()) % RANGE;
				// Adding RANGE keeps decoding non-negative. Key char '5' (53) turns 'A' (65) into
				// 33 + (32 + 53) % 94 = 118, 'v', and decode maps it back.
				c = (char) (FIRST + ((c - FIRST + direction * k + RANGE) % RANGE));
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
