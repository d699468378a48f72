/*
 * Serializable carrier for a version check that holds device type, version code and download
 * address as plain strings. It has no comparison logic, so any ordering of version codes is left
 * to whoever reads them.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 版本检查VO
 */
public class CheckVersionVO implements Serializable {
	private String devtype; // 设备类型
	private String versioncode; // 版本号
	private String downurl; // 下载地址

	public String getDevtype() {
		return devtype;
	}

	public void setDevtype(String devtype) {
		this.devtype = devtype;
	}

	public String getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}
}
