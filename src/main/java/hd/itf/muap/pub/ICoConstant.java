/*
 * Panel names, table positions and picture request codes shared by the UI.
 */
package hd.itf.muap.pub;

import hd.muap.ui.pub.ClientEnvironment;

public interface ICoConstant {
	String LISTPANEL = "LISTPANEL";
	String CARDPANEL = "CARDPANEL";
	/**
	 * headtableVO
	 */
	int HEAD = 0;
	/**
	 * bodytableVO
	 */
	int BODY = 1;
	int TAIL = 2;

	/**
	 * 拍照
	 */
	int TAKE_PICTURE = 95;

	/**
	 * 选择照片
	 */
	int CHOOSE_PICTURE = 96;

	/**
	 * Built once, when the interface is first initialised, from the client URL at that moment;
	 * later URL changes do not update it.
	 */
	String imgUrlPath = ClientEnvironment.getInstance().getUrl() + "/images/";

}
