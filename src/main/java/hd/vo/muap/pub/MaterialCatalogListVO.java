/*
 * Serializable wrapper for an array of catalog records, null until setCatalogVOs or a direct
 * assignment fills it.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

public class MaterialCatalogListVO implements Serializable {
	// 目录列表
	public MCatalogVO[] catalogVOs=null;

	public MCatalogVO[] getCatalogVOs() {
		return catalogVOs;
	}

	public void setCatalogVOs(MCatalogVO[] catalogVOs) {
		this.catalogVOs = catalogVOs;
	}

}
