/*
 * Encrypts and decrypts text with RSA for an Android app. generateKeyPair makes a 1024-bit key
 * pair, writes each key as a Java-serialized object into its own private app file, and stores the
 * Context. The no-key encrypt, decrypt and getPublicKey later read those files through that
 * Context, so generateKeyPair must run earlier in the same process. The other overloads take a Key
 * or an RSAPublicKeySpec directly, and getRSAPublicKeyVO splits a public key into modulus and
 * exponent. Ciphertext passed as a String is Base64 text.
 */
package hd.vo.connector.encode;

import android.content.Context;
import android.util.Base64;

import hd.vo.muap.pub.RSAPublicKeyVO;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RSAEncode {

	/**
	 * Shared by every cipher here; with PKCS#1 padding a 1024-bit key accepts at most 117 input
	 * bytes (128 minus 11), so longer UTF-8 input makes doFinal throw.
	 */
	private static String ALGORITHM = "RSA/ECB/PKCS1Padding";
	private static int KEYSIZE = 1024;
	/**
	 * Names of files in the app's private storage; generateKeyPair writes them and the key-reading
	 * methods open the same names.
	 */
	private static String PUBLIC_KEY_FILE = "PublicKey";
	private static String PRIVATE_KEY_FILE = "PrivateKey";
	
	/**
	 * Null until generateKeyPair sets it; each later call replaces it.
	 */
	private static Context context = null;
	
	
	
	/**
	 * 生成密钥对
	 */
	public static void generateKeyPair(Context context) throws Exception {
		RSAEncode.context = context;
		SecureRandom sr = new SecureRandom();
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		// The same SecureRandom and key size serve each generation, so every pair has a 1024-bit
		// modulus.
		kpg.initialize(KEYSIZE, sr);
		KeyPair kp = kpg.generateKeyPair();
		Key publicKey = kp.getPublic();
		Key privateKey = kp.getPrivate();
		
		//加载输出流，用于向文件部分写入密码对
		ObjectOutputStream oos1 = new ObjectOutputStream(context
				.openFileOutput(PUBLIC_KEY_FILE, Context.MODE_PRIVATE));
		// MODE_PRIVATE replaces an existing file, so each call discards the previous pair and
		// decrypt no longer works on text encrypted with the old public key.
		ObjectOutputStream oos2 = new ObjectOutputStream(context
				.openFileOutput(PRIVATE_KEY_FILE, Context.MODE_PRIVATE));
		oos1.writeObject(publicKey);
		oos2.writeObject(privateKey);
		
		//结束向文件部分写入密码对
		oos1.close();
		oos2.close();
	}
	
	/**
	 * 用公钥加密
	 * @param source
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(String source) throws Exception {
		//加载输入流，用于读取暂时保存的公钥
		ObjectInputStream ois = new ObjectInputStream(context
				.openFileInput(PUBLIC_KEY_FILE));
		Key key = (Key) ois.readObject();
		ois.close();
		
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// For example, "abc" gives 3 bytes; a 1024-bit key always yields 128 cipher bytes, which
		// Base64 turns into 172 characters, wrapped by DEFAULT.
		byte[] b = source.getBytes("utf-8");
		return Base64.encodeToString(cipher.doFinal(b), Base64.DEFAULT);
	}

	
	/**
	 * 用公钥加密
	 * @param source
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(Key key,String source) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// Uses whatever key the caller passes, with no file access, so generateKeyPair need not
		// have run.
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] b = source.getBytes("utf-8");
		return Base64.encodeToString(cipher.doFinal(b), Base64.DEFAULT);
	}
	
	/**
	 * 用公钥加密
	 * @param source
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(RSAPublicKeySpec keySpec,String source) throws Exception {
		
		// Rebuilds a PublicKey from the spec's modulus and exponent, then hands it to encrypt(Key,
		// String).
		KeyFactory kf = KeyFactory.getInstance("RSA");  
		PublicKey keyPublic;  
		keyPublic = kf.generatePublic(keySpec);

		return encrypt(keyPublic,source);
		
	}

	/**
	 * The key must be an RSA public key; getKeySpec throws InvalidKeySpecException for keys it
	 * cannot express as RSAPublicKeySpec.
	 */
	public static RSAPublicKeySpec getRSAPublicKeySpec(Key key) throws Exception {
		KeyFactory kf = KeyFactory.getInstance("RSA");  
		RSAPublicKeySpec keyspc = kf.getKeySpec(key, RSAPublicKeySpec.class);
		
		return keyspc;
	}
	
	

	public static RSAPublicKeyVO getRSAPublicKeyVO(Key key) throws Exception {
		RSAPublicKeySpec keyspc = getRSAPublicKeySpec(key);
		
		//生成一个可传输的实体
		//加密模数和加密指数是RSA需要的两个必要参数
		RSAPublicKeyVO keyVO =  new RSAPublicKeyVO();
		// A receiver can rebuild an RSAPublicKeySpec from these two numbers and pass it to
		// encrypt(RSAPublicKeySpec, String).
		keyVO.setPublicexponent(keyspc.getPublicExponent());
		keyVO.setModulus(keyspc.getModulus());
		return keyVO;
	}
	
	/**
	 * 用私钥解密
	 * @param cryptograph
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(String cryptograph) throws Exception {
		//加载输入流，用于读取暂时保存的私钥
		ObjectInputStream ois = new ObjectInputStream(context
				.openFileInput(PRIVATE_KEY_FILE));
		Key key = (Key) ois.readObject();
		ois.close();
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key);
		// Undoes the Base64 step of encrypt before RSA decryption.
		byte[] b1 = Base64.decode(cryptograph, Base64.DEFAULT);
		byte[] b = cipher.doFinal(b1);
		return new String(b);
	}
	
	
	  public static byte[] encryptByPrivateKey(BigInteger privateKey,String data) throws Exception{  
		  
		  // Reads the bytes of the BigInteger as a PKCS#8 encoding of the private key.
		  PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey  
				.toByteArray());
		  KeyFactory kf = KeyFactory.getInstance("RSA");  
		  PrivateKey keyPrivate = kf.generatePrivate(keySpec);  

	      // 加密  
	      Cipher cipher = Cipher.getInstance(ALGORITHM);  
	      cipher.init(Cipher.ENCRYPT_MODE, keyPrivate);  
	      
	      //需要加密的元素
	      byte[] b1 = Base64.decode(data, Base64.DEFAULT);
	      
	      // Returns raw cipher bytes, not Base64; the input was Base64-decoded first.
	      return cipher.doFinal(b1); 
	  }  
	  
	  
	  /**  
	     * 获得公钥  
	     * @return 公钥对象  
	     * @throws Exception  
	     */
	   public static Key getPublicKey() throws Exception { 
		   // Reads the same file as encrypt(String), so it also depends on generateKeyPair having
		   // run first.
		   ObjectInputStream ois = new ObjectInputStream(context
					.openFileInput(PUBLIC_KEY_FILE));
			Key key = (Key) ois.readObject();
			ois.close();
			
	        return key;  
	   }  
	  
}
