/*
 * Integer codes for a bill's operating status; OP_ALL is 7, not the next value after OP_REFADD's
 * 4.
 */
package hd.itf.muap.pub;

public interface IBillOperate {

	public static final int OP_INIT = 0;

	public static final int OP_ADD = 1; // 新增
	
	public static final int OP_EDIT = 2; // 修改

	public static final int OP_NOTEDIT = 3; // 单据不可编辑
	
	public static final int OP_REFADD = 4; // 拷贝新增
	
	public static final int OP_ALL = 7; //单据所有功能
}
