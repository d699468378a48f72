/*
 * Runs business actions from a JsonParamVO or from explicit arguments, and writes operation log
 * entries as LogVOs.
 */
package hd.muap.itf.pub;

import hd.vo.connector.pub.JsonParamVO;
import hd.vo.muap.pub.LogVO;

/**
 * 业务执行
 * 
 *
 */
public interface IMBusiAction {
	public Object processAction(JsonParamVO vo) throws Exception;

	/**
	 * The third argument is billno here, whereas CommonBusinessAction's processAction takes userid
	 * in the second position.
	 */
	public Object processAction(String account, String billtype, String billno, String action, Object content)
			throws Exception;

	public LogVO saveLog(String opuser, String funcode, String content, String target, String ip, String rowid,
			String operation) throws Exception;
}
