package hd.vo.muap.approve;

import java.io.Serializable;

/**
 * 审定情况VO
 */
public class DispatchVO implements Serializable {
}
