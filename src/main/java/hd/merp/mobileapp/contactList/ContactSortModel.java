/*
 * Pairs one person record with the initial-letter text used to sort and group the contact list.
 */
package hd.merp.mobileapp.contactList;

import hd.vo.muap.pub.MDefDocVO;

/**
 * 通讯录的一行：人员档案及其拼音首字母
 */
public class ContactSortModel {

	private MDefDocVO item;

	private String sortLetters;

	public MDefDocVO getItem() {
		return item;
	}

	public void setItem(MDefDocVO item) {
		this.item = item;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
