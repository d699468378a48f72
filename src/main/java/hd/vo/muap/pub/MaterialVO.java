/*
 * Pairs one product header with its gift rows. TrolleyMan derives every cart key from the header,
 * so headvo must be set before the item is added.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 商品VO
 * 
 */
public class MaterialVO implements Serializable {
	public hd.vo.muap.pub.MaterialHVO headvo;// 商品表头VO
	public hd.vo.muap.pub.MaterialGiftVO[] bodyvos;// 商品赠品信息
	
	public hd.vo.muap.pub.MaterialHVO getHeadvo() {
		return headvo;
	}
	public void setHeadvo(hd.vo.muap.pub.MaterialHVO headvo) {
		this.headvo = headvo;
	}
	public hd.vo.muap.pub.MaterialGiftVO[] getBodyvos() {
		return bodyvos;
	}
	public void setBodyvos(hd.vo.muap.pub.MaterialGiftVO[] bodyvos) {
		this.bodyvos = bodyvos;
	}
	
	
}
