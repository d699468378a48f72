/*
 * Serializable wrapper around an array of attachment records. The array is null, not empty, until
 * setAttachmentVOs is called.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

public class AttachmentListVO implements Serializable {
	
	// 文件列表
	private AttachmentVO[] attachmentVOs=null;

	public AttachmentVO[] getAttachmentVOs() {
		return attachmentVOs;
	}

	public void setAttachmentVOs(AttachmentVO[] attachmentVOs) {
		this.attachmentVOs = attachmentVOs;
	}

}
