package hd.vo.muap.approve;

import java.io.Serializable;

/**
 * 流转自定义输入框VO
 */
public class CustomTxtNoteVO implements Serializable {
}
