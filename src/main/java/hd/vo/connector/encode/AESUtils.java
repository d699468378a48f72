/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode and PKCS5 padding, and carries ciphertext
 * as Base64 text. The key spec is built once in the constructor, and each call makes a fresh
 * Cipher from it.
 */
package hd.vo.connector.encode;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密/解密：数据为UTF-8文本，密文为Base64文本
 */
public class AESUtils {

	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	private SecretKeySpec keySpec;

	public AESUtils(String key) throws Exception {
		// The key is the UTF-8 byte form of the string, so it must come to 16, 24 or 32 bytes, or
		// Cipher.init throws when either method runs.
		keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
	}

	public String encryptData(String data) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.DEFAULT);
	}

	public String decryptData(String data) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}
}
