package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 物料分类VO
 */
public class MCatalogVO implements Serializable {
}
