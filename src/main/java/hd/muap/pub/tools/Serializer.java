/*
 * Converts Serializable objects to and from Java serialization bytes. serialize returns null for
 * null input. deserialize returns null for null, and returns the input array itself when it does
 * not start with a serialization header. Classes are resolved only from java. and hd. packages, or
 * from names without a dot, such as primitive arrays.
 */
package hd.muap.pub.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

/**
 * 序列化和解序列的工具类
 */
public class Serializer {

	/**
	 * 序列化对象
	 * 
	 * @param s
	 *            要序列化的对象
	 * @return 序列化后的二进制数据
	 * @throws IOException
	 */
	public static byte[] serialize(Serializable s) throws IOException {
		if (s == null) {
			return null;
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream os;
		os = new ObjectOutputStream(bo);
		os.writeObject(s);
		return bo.toByteArray();
	}

	/**
	 * 解序列化传递过来的二进制数据
	 * 
	 * @param bs
	 *            解序列化的二进制数据
	 * @return 解序列化后的对象
	 */
	public static Serializable deserialize(byte[] bs) {

		if (bs == null) {
			return null;
		}
		ByteArrayInputStream bi = null;
		ObjectInputStream is = null;
		Serializable value = null;

		try {
			bi = new ByteArrayInputStream(bs);
			is = new ObjectInputStream(bi) {
				// 只还原本程序（hd.）与 Java 自带（java.）的类及其数组，其它类不予还原
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Array markers are stripped before the check: "[[Ljava.lang.String;" becomes
					// "java.lang.String;", and "[I" becomes "I", which has no dot and is allowed.
					String name = desc.getName().replaceFirst("^\\[+L?", "");
					if (name.indexOf('.') >= 0 && !name.startsWith("java.") && !name.startsWith("hd.")) {
						throw new InvalidClassException(desc.getName(), "不允许解序列化的类");
					}
					return super.resolveClass(desc);
				}
			};
			value = (Serializable) is.readObject();
		} catch (IOException e) {
			// 非序列化数据时原样返回数据
			if (is == null) {
				return bs;
			}
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		return value;
	}

}
