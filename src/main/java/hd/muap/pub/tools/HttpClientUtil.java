/*
 * Builds a JsonParamVO request around a data object and returns the server's answer as an object.
 * The data is turned into JSON without null fields, and device and session fields from
 * ClientEnvironment are added. When offline, the request goes to a local IMBusiAction; otherwise
 * it is posted over HTTP. On the HTTP path the body is RSA-encrypted for USER/LOGIN and
 * AES-encrypted for other bill types except ACCOUNT, and the response is decrypted the same way. A
 * successful login stores the AES key that later calls use, and CHECKVERSION requests skip
 * encryption on both sides.
 */
package hd.muap.pub.tools;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import hd.muap.itf.pub.IMBusiAction;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.connector.encode.AESUtils;
import hd.vo.connector.encode.RSAEncode;
import hd.vo.connector.pub.JsonParamVO;

import java.math.BigInteger;
import java.net.ConnectException;
import java.security.spec.RSAPublicKeySpec;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class HttpClientUtil {

	/**
	 * Sends a prepared request to the environment's post URL and returns the raw response VO,
	 * whose data is not decrypted or parsed.
	 */
	public static JsonParamVO post(JsonParamVO reqVO) throws Exception {
		String url = ClientEnvironment.getInstance().getPostUrl();
		return post(url, reqVO);
	}

	public static Object post(String url, Object data, String billtype,
			String action) throws Exception {
		return post(url, data, billtype, null, action);
	}

	public static Object post(Object data, String billtype, String action)
			throws Exception {
		return post(data, billtype, null, action);
	}

	public static Object post(Object data, String billtype, String datatype,
			String action) throws Exception {
		return post(ClientEnvironment.getInstance().getPostUrl(), data,
				billtype, datatype, action);
	}

	public static Object post(String url, Object data, String billtype,
			String datatype, String action) throws Exception {
		Object o = null;
		// A blank datatype defaults to the class name of data, e.g. a String payload gives
		// "java.lang.String"; it stays null when data is null too.
		if ((datatype == null || datatype.trim().length() == 0) && data != null) {
			datatype = data.getClass().getName();
		}
		ObjectMapper objmapper = new ObjectMapper();
		SerializationConfig cfg = objmapper.getSerializationConfig();
		// NON_NULL drops null properties from the JSON, so the server sees them as absent.
		cfg.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);// null不用转换
		objmapper.setSerializationConfig(cfg);
		JsonParamVO reqVO = new JsonParamVO();
		String jsondata = null;
		if (data != null) {
			jsondata = objmapper.writeValueAsString(data);
		}
		reqVO.setData(jsondata);
		reqVO.setBilltype(billtype);
		reqVO.setDatatype(datatype);
		reqVO.setAction(action);
		reqVO.setDevtype(PubTools.getDevice());
		reqVO.setDevid(PubTools.getMac());
		// action must not be null, since equals is called on it. Account and user id are left out
		// for CHECKVERSION, but the checkcode below is set for every action once a user is
		// present.
		if (ClientEnvironment.getInstance().getAccount() != null
				&& !action.equals("CHECKVERSION")) {
			reqVO.setAccount(ClientEnvironment.getInstance().getAccount()
					.getAccountcode());
		}
		if (ClientEnvironment.getInstance().getUserVO() != null
				&& !action.equals("CHECKVERSION")) {
			reqVO.setUserid(ClientEnvironment.getInstance().getUserVO()
					.getCuserid());
		}
		if (ClientEnvironment.getInstance().getUserVO() != null) {
			reqVO.setCheckcode(ClientEnvironment.getInstance().getUserVO()
					.getUsercode());
		}
		// Offline mode skips HTTP and encryption and returns whatever the local action returns.
		if (ClientEnvironment.getInstance().isOffline()) {
			IMBusiAction mba = (IMBusiAction) MOSLocator.getInstance()
					.lookuplocal(IMBusiAction.class.getName());
			o = mba.processAction(reqVO);
		} else {
			JsonParamVO jsonpVO = post(url, reqVO);
			if (BillTools.isNull(jsonpVO)) {
				o = null;
			} else {
				ObjectMapper objMap = new ObjectMapper();
				// Unknown JSON properties are ignored, so response classes need not list every
				// field the server sends.
				objMap.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
				// A status of F becomes an exception carrying the server's message, after logging
				// the request keys.
				if (jsonpVO.getStatus().equals("F")) {
					LG.d("httplog", "---" + billtype + "----" + datatype
							+ "---action---" + action + "----"
							+ jsonpVO.getMessage());
					throw new Exception(jsonpVO.getMessage());
				}
				String resdata = jsonpVO.getData();
				LG.d("httplog", "---data---" + resdata);
				if (!reqVO.getAction().equals("CHECKVERSION")) {
					// billtype must not be null here. For login, the response checkcode is
					// RSA-decrypted to get the AES session key, which is stored and used on this
					// response's data; this only happens when a public exponent is set, matching
					// the request side.
					if (reqVO.getBilltype().equals("USER")
							&& reqVO.getAction().equals("LOGIN")) {
						if (ClientEnvironment.getInstance()
								.getPublicexponent() != null) {
							String aessecretkey = RSAEncode
									.decrypt(jsonpVO.getCheckcode());
							ClientEnvironment.getInstance().setAessecretkey(
									aessecretkey);
							AESUtils aesUtils = new AESUtils(aessecretkey);
							resdata = aesUtils.decryptData(resdata);
						}
					} else if (!BillTools.isNull(ClientEnvironment.getInstance()
							.getAessecretkey())
							&& !reqVO.getBilltype().equals("ACCOUNT")) {
						// Other calls reuse the stored key; ACCOUNT responses, and all responses
						// while no key is stored, are read as plain text.
						String aessecretkey = ClientEnvironment.getInstance()
								.getAessecretkey();
						AESUtils aesUtils = new AESUtils(aessecretkey);
						resdata = aesUtils.decryptData(resdata);
					}
				}
				String resdataType = jsonpVO.getDatatype();
				// A missing, blank or literal "null" datatype makes the method return null even
				// when data came back.
				if (resdataType != null && !resdataType.equals("null")
						&& resdataType.trim().length() > 0) {
					// The plain request JSON and the decrypted response are logged locally for
					// every bill type except ACCOUNT.
					if (!reqVO.getBilltype().equals("ACCOUNT")) {
						IMBusiAction mba = (IMBusiAction) MOSLocator
								.getInstance().lookuplocal(
										IMBusiAction.class.getName());
						mba.saveLog(reqVO.getUserid(), billtype, action,
								datatype, jsondata, resdataType, resdata);
					}
					// The class named by the server must be loadable here, otherwise
					// ClassNotFoundException reaches the caller.
					o = objMap.readValue(resdata,
							Class.forName(resdataType));
				}
			}
		}
		return o;

	}

	/**
	 * Posts reqVO as JSON with a 180 s socket timeout and a 15 s connect timeout. reqVO's data is
	 * replaced with ciphertext in place, which is why the caller keeps its own plain copy for
	 * logging.
	 */
	private static JsonParamVO post(String url, JsonParamVO reqVO)
			throws Exception {
		HttpPost post = new HttpPost(url);
		HttpClient httpClient = new DefaultHttpClient();
		// 设置超时时间，与timeout类似
		httpClient.getParams()
				.setIntParameter("http.socket.timeout", 180 * 1000);
		// 设置连接超时时间
		httpClient.getParams().setIntParameter(
				"http.connection.timeout", 15 * 1000);
		// 设置请求消息头
		post.setHeader("Content-Type", "application/json");
		// 非版本检查请求需加密参数：登录用RSA，其他用AES
		if (!reqVO.getAction().equals("CHECKVERSION")) {
			if (reqVO.getBilltype().equals("USER")
					&& reqVO.getAction().equals("LOGIN")) {
				if (ClientEnvironment.getInstance().getPublicexponent() != null) {
					BigInteger modulus = ClientEnvironment.getInstance()
							.getModulus();
					BigInteger publicExponent = ClientEnvironment.getInstance()
							.getPublicexponent();
					RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus,
							publicExponent);
					String data = RSAEncode.encrypt(keySpec, reqVO.getData());
					reqVO.setData(data);
					// The client's own public key parts travel in headers next to the
					// RSA-encrypted body.
					post.setHeader("publicexponent", ""
							+ ClientEnvironment.getInstance()
									.getClientpublicexponent());
					post.setHeader("modulus", ""
							+ ClientEnvironment.getInstance().getClientmodulus());
					post.setHeader("algorithm", "RSA");
				}
			} else if (!BillTools.isNull(ClientEnvironment.getInstance()
					.getAessecretkey())
					&& !reqVO.getBilltype()
							.equals("ACCOUNT")) {
				AESUtils aesUtils = new AESUtils(ClientEnvironment.getInstance()
						.getAessecretkey());
				String data = aesUtils.encryptData(reqVO.getData());
				reqVO.setData(data);
				post.setHeader("algorithm", "AES");
			}
		}
		ObjectMapper objmapper = new ObjectMapper();
		String json = objmapper.writeValueAsString(reqVO);
		LG.d("httplog", "--post-----" + json);
		StringEntity entity = new StringEntity(json, "UTF-8");
		post.setEntity(entity);
		HttpResponse response = null;
		JsonParamVO vo = null;
		try {
			response = httpClient.execute(post);
		} catch (Exception e) {
			// The connection manager is shut down before rethrowing. A ConnectException becomes a
			// readable network message; other errors keep only their message.
			httpClient.getConnectionManager().shutdown();
			if (e instanceof ConnectException) {
				throw new Exception("连接不到服务器，请检查网络!");
			} else {
				throw new Exception(e.getMessage());
			}
		}
		try {
			// Any status but 200 throws with the status line. The finally block shuts the
			// connection down only after the body has been parsed.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity2 = response.getEntity();
				vo = new ObjectMapper().readValue(entity2.getContent(),
						JsonParamVO.class);
			} else {
				throw new Exception("服务器返回错误：" + response.getStatusLine());
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return vo;
	}

}
