package hd.vo.muap.approve;

import java.io.Serializable;

/**
 * 改派可选择VO
 */
public class TransferVO implements Serializable {
}
