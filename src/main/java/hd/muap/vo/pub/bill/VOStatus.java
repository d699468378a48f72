/*
 * Integer codes for a row's edit state: unchanged, updated, new, deleted.
 */
package hd.muap.vo.pub.bill;

public interface VOStatus {
	/**
	 * 不变化 0
	 */
	public int UNCHANGED = 0;
	/**
	 * 更新 1
	 */
	public int UPDATED = 1;
	/**
	 * 新增 2
	 */
	public int NEW = 2;
	/**
	 * 删除 3
	 */
	public int DELETED = 3;

}
