package hd.itf.muap.pub;

/**
 * Handler 消息请求码
 *
 */
public interface IRequestCode {

	/* 新增 */
	int ADD = 1;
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

	/**
	 * 自定义事件
	 */
	int DEFEVENT = 7;
	/**
	 * 文件选择
	 */
	int CHOOSEFILE = 8;
	/**
	 * 扫描带表体某行编辑
	 */
	int SCANEDITBODY = 9;
	/**
	 * 扫描带表体新增行
	 */
	int SCANADDLINE = 10;
	/**
	 * 扫描带表体编辑行
	 */
	int SCANEDITLINE = 11;
	

}
