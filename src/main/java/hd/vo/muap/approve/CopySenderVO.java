package hd.vo.muap.approve;

import java.io.Serializable;

/**
 * 抄送可选择人员VO
 */
public class CopySenderVO implements Serializable {
}
