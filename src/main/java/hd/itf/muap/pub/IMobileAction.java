/*
 * String codes for mobile actions and for the types of server messages. It extends IPFActionName,
 * so those action names can be reached through this interface too. Interface fields are implicitly
 * static final, so these can serve as switch case labels.
 */
package hd.itf.muap.pub;

import hd.vo.pub.pf.workflow.IPFActionName;

public interface IMobileAction extends IPFActionName {
	String BILLINFO = "BILLINFO";
	String WKNOTEINFO = "WKNOTEINFO";
	
	// 登录收集信息的类型：1.人员 
	String LOGIN = "LOGIN";
	// 接收服务器端推送类型：1.下载 2.代办 3.合同
	String MSGCOUNT = "MSGCOUNT";
	// 接收服务器推送会话信息
	String DISPATCH = "DISPATCH";
	// 退出收集信息的类型：1.人员 
	String LOGOUT = "LOGOUT";
	String DEFEDITBODY = "DEFEDITBODY";
	// 编辑表体方式：1.左右滑动 2.上下滑动
	String EDITBODY = "EDITBODY";
	// 接收服务器端推送类型：1.下载 2.代办 3.合同
	String PUSH = "PUSH";
	// 扫描
	String SCAN = "SCAN";
	
	String SCANADD = "SCANADD";
	String UNSAVEBILL = "UNSAVEBILL";
	// 拍照
	String UPLOADIMG = "UPLOADIMG";
	// 照片对比
	String FACECOMPARE = "FACECOMPARE";

	/**
	 * Plain action codes from here on; each value equals its field name.
	 */
	String ADD = "ADD";
	String VIEW = "VIEW";
	String LIST = "LIST";
	String EXCUTE = "EXCUTE";
	String QUERY = "QUERY";
	String QUERYBILL = "QUERYBILL";
	String QUERYPHOTO = "QUERYPHOTO";
	String DOWNLOAD = "DOWNLOAD";
	String RELEASE = "RELEASE";
	String UPDATEGPS = "UPDATEGPS";
	String DIALOG = "DIALOG";
	String FILE = "FILE";
	String REFRESH = "REFRESH";
	String VIEWDELETE = "VIEWDELETE";
	String ADDLINE = "ADDLINE";
	String DELLINE = "DELLINE";
	/**
	 * Has the same string as IEvent.AFTEREDIT, so one value serves both as an action and as an
	 * event code.
	 */
	String AFTEREDIT = "AFTEREDIT";
	String UPDATE = "UPDATE";
	String PREVIEW = "PREVIEW";
	String CHECK = "CHECK";
	String SETDATA = "SETDATA";
	String CHECKVERSION = "CHECKVERSION";
	String HINTDIALOG = "HINTDIALOG";
	String GROUPDIALOG = "GROUPDIALOG";
	String MULTIDIALOG = "MULTIDIALOG";
	String READMSG = "READMSG";
	String ASYNC = "ASYNC";
	String CLOSE = "CLOSE";
}
