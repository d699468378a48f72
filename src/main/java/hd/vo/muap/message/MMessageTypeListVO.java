/*
 * Serializable holder for an array of message-type records; the setter keeps the caller's array
 * reference without copying it.
 */
package hd.vo.muap.message;

import java.io.Serializable;

public class MMessageTypeListVO implements Serializable {
	
	private MMessageTypeVO[] msgTypeVOs;

	public MMessageTypeVO[] getMsgTypeVOs() {
		return msgTypeVOs;
	}

	public void setMsgTypeVOs(MMessageTypeVO[] msgTypeVOs) {
		this.msgTypeVOs = msgTypeVOs;
	}

}
