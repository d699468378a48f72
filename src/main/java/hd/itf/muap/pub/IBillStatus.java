package hd.itf.muap.pub;

/**
 * FREE and NOSTATE are negative, so they never collide with approval results 0 to 3.
 */
public interface IBillStatus {

	/**
	 * 自由态 
	 */
	int FREE = -1;
	
	/**
	 * 没有审批流状态 
	 */
	int NOSTATE = -2;
	/**
	 * 审批不通过 
	 */
	int NOPASS = 0;

	/**
	 * 审批通过 
	 */
	int PASS = 1;

	/**
	 * 审批进行中 
	 */
	int GOING = 2;

	/**
	 * 提交态 
	 */
	int COMMIT = 3;
}
