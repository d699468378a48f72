/*
 * Checks a password round trip where EnCode's static key is derived from the password itself. The
 * same password under its own key reproduces the stored value and decodes back, while a password
 * differing only in case gives a different result.
 */
package hd.muap.pub.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class EnCodeTest {

	@Test
	public void aPasswordEncodedAtRegistrationMatchesAtLogin() {
		// 注册（RegisterView）：以密码生成密钥，保存加密后的密码
		EnCode.key = PubTools.genKey("Abc-123");
		String stored = new EnCode().encode("Abc-123");
		assertNotEquals("Abc-123", stored);

		// 登录（UserCheckImpl.checkUser）：同一密码加密结果与保存的相同，解密还原
		EnCode.key = PubTools.genKey("Abc-123");
		assertEquals(stored, new EnCode().encode("Abc-123"));
		assertEquals("Abc-123", new EnCode().decode(stored));

		// 错误的密码不匹配
		EnCode.key = PubTools.genKey("abc-123");
		assertNotEquals(stored, new EnCode().encode("abc-123"));
	}
}
