package hd.vo.muap.approve;

import java.io.Serializable;

/**
 * 驳回可选择VO
 */
public class RejectVO implements Serializable {
}
