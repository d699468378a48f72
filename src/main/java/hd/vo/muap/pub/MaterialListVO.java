package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 商品列表VO
 */
public class MaterialListVO implements Serializable {
	/**
	 * This starts as null rather than an empty array, so check for null before iterating.
	 */
	public MaterialVO[] materialVOs = null;// 商品列表信息

	/**
	 * 商品列表信息get方法
	 * 
	 * @return 商品列表信息
	 */
	public MaterialVO[] getMaterialVOs() {
		return materialVOs;
	}

	/**
	 * 商品列表信息set方法
	 * 
	 * @param materialVOs
	 *            商品列表信息
	 */
	public void setMaterialVOs(MaterialVO[] materialVOs) {
		this.materialVOs = materialVOs;
	}

}
