package hd.vo.muap.pub;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * RSA安全验证公共密钥
 *
 */
public class RSAPublicKeyVO implements Serializable {
	/**
	 * The exponent and modulus together make up an RSA public key, so both must be set before a
	 * key is built from them.
	 */
	public BigInteger publicexponent;//公共指数
	public BigInteger modulus;//模数
	
	/**
	 * 获得公共指数数据初始化方法
	 * @return 公共指数
	 */
	public BigInteger getPublicexponent() {
		return publicexponent;
	}
	/**
	 * 获得公共指数数据set方法
	 * @param publicexponent 公共指数
	 */
	public void setPublicexponent(BigInteger publicexponent) {
		this.publicexponent = publicexponent;
	}
	/**
	 * 获得模数数据初始化方法
	 * @return 模数
	 */
	public BigInteger getModulus() {
		return modulus;
	}
	/**
	 * 获得模数数据set方法
	 * @param modulus 模数
	 */
	public void setModulus(BigInteger modulus) {
		this.modulus = modulus;
	}
}
