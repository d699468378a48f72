/*
 * String command codes for bill actions, and each value repeats its field name. The fields are
 * public static but not final, so they are not compile-time constants and cannot be case labels in
 * a switch on String; callers compare them with equals. IBillButton holds the int label ids for
 * several of the same buttons.
 */
package hd.itf.muap.pub;

public class IButtonAction {
	
	/** 保存编辑的数据命令码 */
	public static String Save = "Save";

	/** 新增数据命令码 */
	public static String Add = "Add";

	/** 修改数据命令码 */
	public static String Edit = "Edit";

	/** 删除数据集命令码 */
	public static String Delete = "Delete";
	
	/** 取消编辑命令码 */
	public static String Cancel = "Cancel";

	/** 查询数据集命令码 */
	public static String Query = "Query";
	
	public static String AddLine = "AddLine";

	/** 删行命令码 */
	public static String DelLine = "DelLine";

	/** 卡片列表转换命令 */
	public static String Switch = "Switch";
	
	/** 子表转换命令 */
	public static String BodySwitch = "BodySwitch";
	
	/** 刷新数据集命令码 */
	public static String Refresh = "Refresh";
	
	/** 刷新命令码 */
	public static String RefreshAll = "RefreshAll";
	
	/** 物料分配 */
	public static String Assign = "Assign";
	
	/** 业务类型 */
	public static String BusiType = "BusiType";
	
	/**序号*/
	public static String Line = "Line";
	
	/**打印*/
	public static String Print = "Print";
	
	/**
	 * This is the only code written wholly in capitals, and String.equals matches case exactly.
	 */
	public static String TEMPLATEPRESHOW = "TEMPLATEPRESHOW";
	
	/** 复制当前界面中的数据并在此基础上进行修改后进行新增 */
	public static String CopyAdd = "CopyAdd";
	
	/** 拷贝新增命令码 */
	public static String RefAdd = "RefAdd";

	/** 联查命令码 */
	public static String LinkQuery = "LinkQuery";

	// 审核流
	public static String ProcessShow = "ProcessShow";

	// 导入PDM
	public static String PDMImport = "PDMImport";

	// 发送
	public static String Send = "Send";
	
	/**
	 * Approve and UnApprove also appear in IBillButton as int resource ids, and these are their
	 * string command codes.
	 */
	public static String Approve = "Approve";
	
	public static String UnApprove = "UnApprove";

	public static String Export = "Export";

	public static String UpGrade = "UpGrade";

	public static String ExeclImport = "ExeclImport";

	public static String CodeGen = "CodeGen";
	
	public static String UpLoad = "UpLoad";
	
	public static String DownLoad = "DownLoad";
	
	public static String Open = "Open";
	
	public static String NewDirectory = "NewDirectory";
	
	public static String DelDirectory = "DelDirectory";
	
	public static String DelFile = "DelFile";
	
	public static String Attachment = "Attachment";
	
	public static String Scan = "Scan";
	
	/**
	 * This code begins with a lowercase letter, unlike the others, so a capitalised "LoadAll"
	 * would not match.
	 */
	public static String loadAll = "loadAll";
	
	public static String Select = "Select";
}
