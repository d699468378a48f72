package hd.itf.muap.pub;

/**
 * Activity返回码
 *
 */
public interface IResultCode {

	/* 默认 */
	int DEFAULT = -1;
	/* 审批 */
	int APPROVE = 1;
	/* 修改 */
	int EDIT = 2;
	/* 查询 */
	int QUERY = 3;
	/* 修改表体 */
	int EDITBODY = 4;
	/**
	 * 扫描
	 */
	int SCAN = 5;
	/**
	 * 拍照
	 */
	int PHOTO = 6;

}
