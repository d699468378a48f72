package hd.vo.muap.approve;

import java.io.Serializable;

/**
 * 加签可选择VO
 */
public class AddAssignVO implements Serializable {
}
