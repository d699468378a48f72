/*
 * Holds one lazily created, process-wide session state: server address, timeout and offline flag,
 * device MAC and IP, the logged-in user, account and org, plus key fields. initSetting fills the
 * server fields from a properties file, and getServerIP triggers it on demand when no IP is set.
 * initEnvironment fills user, account and org from SharedPreferences for each one still unset. The
 * URL and file-name helpers build their strings from the current IP and port, and the proxies read
 * this state on every call.
 */
package hd.muap.ui.pub;

import android.content.SharedPreferences;
import android.util.Log;

import hd.muap.pub.tools.BillTools;
import hd.vo.muap.pub.MAccountVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MUserVO;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

/**
 * 客户端配置信息类
 * 
 */
public class ClientEnvironment {

	// 客户端配置文件夹名字
	public static String fileDir = null;
	// 单例实例
	public static ClientEnvironment ce = null;
	//服务器名称
	private String serverIP = null;
	
	//服务器端口号
	private int serverPort;
	//用户Mac
	private String localMac;
	// 用户IP
	private String localIP;
	// 当前登录账套信息
	private MAccountVO account;
	//账套信息
	private MAccountVO[] accounts;
	// 用户VO
	private MUserVO userVO = null;
	
	// 用户默认的组织ID
	private String pk_org = null;
	
	// 用户默认的组织VO
	private MOrgVO orgVO = null;
	// 用户所拥有的组织VO
	private MOrgVO[] orgVOs = null;
	
	// 系统当前时间
	private Date date = null;
	
	//超时时间
	private int timeout=5;
	
	//是否离线
	private boolean offline=false;
	
	private boolean encrypt = false;
	
	/**
	 * These key fields are only stored and returned here; nothing in this class reads them.
	 */
	private BigInteger modulus;
	private BigInteger publicexponent;
	private BigInteger clientmodulus;
	private BigInteger clientpublicexponent;
	private String aessecretkey;
	private String id;
	private String packagename;//安装包包名
	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public static ClientEnvironment getInstance() {
		// The first call creates the instance; all state lives on it, not in static fields.
		if (ce == null)
			ce = new ClientEnvironment();
		return ce;
	}

	public String getServerIP() {
		if(BillTools.isNull(serverIP)){
			initSetting(null,1);
		}
		return serverIP;
	}

	public void setServerIP(String ip) {
		this.serverIP = ip;
	}

	public MUserVO getUserVO() {
		return userVO;
	}

	public void setUserVO(MUserVO userVO) {
		this.userVO = userVO;
	}

	public Date getDate() {
		// A fixed date wins when one is set; otherwise each call returns the current time, not a
		// cached one.
		if (date != null)
			return date;
		else {
			Calendar cal = Calendar.getInstance();
			return cal.getTime();
		}

	}
	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}
	public void setDate(Date date) {
		this.date = date;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	

	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public MAccountVO[] getAccounts() {
		return accounts;
	}

	public void setAccounts(MAccountVO[] accounts) {
		this.accounts = accounts;
	}

	public MAccountVO getAccount() {
		return account;
	}

	public void setAccount(MAccountVO account) {
		this.account = account;
	}

	public String getLocalIP() {
		return localIP;
	}

	public void setLocalIP(String localIP) {
		this.localIP = localIP;
	}

	public String getLocalMac() {
		return localMac;
	}

	public void setLocalMac(String localMac) {
		this.localMac = localMac;
	}

	public String getUrl(){
		return "http://"+getServerIP()+":"+getServerPort();
	}
	public String getPostUrl(){
		return getUrl()+"/service/~muap/hd.muap.pub.internet.MobileService";
	}
	public String getHWPostUrl(){
		return getUrl()+"/service/~muap/hd.muap.pub.internet.HWMobileService";
	}
	public String getFilePostUrl(){
		return getUrl()+"/service/~muap/hd.muap.pub.internet.FileService";
	}

	public MOrgVO getOrgVO() {
		return orgVO;
	}

	public void setOrgVO(MOrgVO orgVO) {
		this.orgVO = orgVO;
	}

	public MOrgVO[] getOrgVOs() {
		return orgVOs;
	}

	public void setOrgVOs(MOrgVO[] orgVOs) {
		this.orgVOs = orgVOs;
	}

	public String getPk_org() {
		return pk_org;
	}

	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}
	public String getUserID(){
		// With no user this returns null rather than throwing.
		return BillTools.isNull(this.getUserVO())?null:getUserVO().getCuserid();
	}

	public void initSetting(String fileDir,int select){
		String packagename = "hd.merp.mobileapp";
		// The parameter hides the static fileDir field; null or empty falls back to the files
		// folder under a fixed package name.
		if(BillTools.isNull(fileDir))
		 fileDir="/data/data/"+packagename+"/files";
		
		String filename = "setting";
		
		// 1, 2 and 3 pick setting, setting2 and setting3; any other value keeps "setting".
		if(select == 1){
			filename = "setting";
		}else if(select == 2){
			filename = "setting2";
		}else if(select == 3){
			filename = "setting3";
		}
		
		
		FileInputStream input;
		try {
			input = new FileInputStream(fileDir+"/"+filename);
		} catch (FileNotFoundException e) {
			Log.e("co",e.toString());
			// A missing file or a load error only logs and returns, leaving every field unchanged.
			return;
		}
		
		Properties prop = new Properties();
		try {
		prop.load(input);  //将属性文件流装载到Properties对象中
		} catch (IOException e) {
			Log.e("co",e.toString());
			return;
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				Log.e("co",e.toString());
			}
		}
		
		// Only non-blank values overwrite. The blank check trims, but the stored and parsed text
		// does not, so a port like " 80" throws NumberFormatException out of this method.
		if(prop.getProperty("ip")!=null&&prop.getProperty("ip").trim().length()>0){
		getInstance().setServerIP(prop.getProperty("ip"));
		}
		if(prop.getProperty("port")!=null&&prop.getProperty("port").trim().length()>0) 
		getInstance().setServerPort(Integer.valueOf(prop.getProperty("port")));
		if(prop.getProperty("timeout")!=null&&prop.getProperty("timeout").trim().length()>0) 
		getInstance().setTimeout(Integer.valueOf(prop.getProperty("timeout")));
		

		String offLine=prop.getProperty("offline");
		// Only exactly "Y" means offline; a missing key or any other text, "y" included, resets
		// the flag to false on each load.
		if(offLine!=null&&offLine.equals("Y")){
			getInstance().setOffline(true);
		}
		else{
			getInstance().setOffline(false);
		}
		
		return;
	}
	public void initEnvironment(SharedPreferences spf){
		// Missing keys come back as empty strings, so an unset user becomes a user with empty id,
		// code and name rather than staying null.
		if( getInstance().getUserVO()==null){
		  String usercode = spf.getString("USER_CODE", "");
		  String username = spf.getString("USER_NAME", "");
		  String userpk = spf.getString("USER_PK", "");
			MUserVO userVO = new MUserVO();
			userVO.setCuserid(userpk);
			userVO.setUsercode(usercode);
			userVO.setUsername(username);;
			getInstance().setUserVO(userVO);
		  }
		if(getInstance().getAccount()==null){
			MAccountVO accountVO=new MAccountVO();
			String accountcode=spf.getString("ACCOUNT_CODE", "");
			String accountname=spf.getString("ACCOUNT_NAME", "");
			accountVO.setAccountcode(accountcode);
			accountVO.setAccountname(accountname);
			 
			getInstance().setAccount(accountVO);
		  }   
		// Each of user, account and org is filled only when absent, so values already set from
		// login are kept.
		if(BillTools.isNull(getInstance().getPk_org())){
			String pk_org = spf.getString("CORP_PK", "");
			getInstance().setPk_org(pk_org);
		}
	}

	public BigInteger getModulus() {
		return modulus;
	}

	public void setModulus(BigInteger modulus) {
		this.modulus = modulus;
	}

	public BigInteger getPublicexponent() {
		return publicexponent;
	}

	public void setPublicexponent(BigInteger publicexponent) {
		this.publicexponent = publicexponent;
	}

	public String getAessecretkey() {
		return aessecretkey;
	}

	public void setAessecretkey(String aessecretkey) {
		this.aessecretkey = aessecretkey;
	}

	public BigInteger getClientmodulus() {
		return clientmodulus;
	}

	public void setClientmodulus(BigInteger clientmodulus) {
		this.clientmodulus = clientmodulus;
	}

	public BigInteger getClientpublicexponent() {
		return clientpublicexponent;
	}

	public void setClientpublicexponent(BigInteger clientpublicexponent) {
		this.clientpublicexponent = clientpublicexponent;;
	}
	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getFilePath(){
		// With package p, IP h and port 80 this gives "p/h_80", so cached files are kept apart per
		// server.
		return getPackagename()+"/"+getServerIP()+"_"+getServerPort();
	}
	
	public String getFilePrefix(){
		return getServerIP()+"_"+getServerPort()+"_";
	}
	
	public int getMsgCount(){
		// The message count is read as text from def4: null or empty gives 0, non-numeric text
		// throws NumberFormatException, and a missing user throws NullPointerException.
		String msgcount = getUserVO().getDef4();
		return BillTools.isNull(msgcount)?0:Integer.parseInt(msgcount);
	}
}
