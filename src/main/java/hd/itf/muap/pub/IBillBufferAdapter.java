/*
 * Declares two hooks that take a BillVO and may throw any Exception.
 */
package hd.itf.muap.pub;

import hd.vo.muap.pub.BillVO;

public interface IBillBufferAdapter {

	public void checkAndGetBodyVO(BillVO vo) throws Exception;
	
	public void refreshVO(BillVO vo) throws Exception;
}
