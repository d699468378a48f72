/*
 * Serializable description of one file or folder in an attachment listing: name, extension, type,
 * directory flag, parent folder, relative path, size, timestamps, URL, root path and bill type.
 * Every value is stored exactly as given. Size and dates are strings rather than numbers or date
 * types, and nothing here parses or checks them.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

public class AttachmentVO implements Serializable {

	public String filename;// 文件名称
	public String postfix;//扩展名
	public String filetype;//文件格式类型
	/**
	 * Boxed Boolean, so an unset value is null rather than false; using it directly in an if
	 * condition then throws NullPointerException.
	 */
	public Boolean isdirectory;//是否是文件夹
	public String parentdirectory;//父目录名称
	public String relativepath;//相对路径
	/**
	 * Size is text, so comparing or summing sizes needs parsing first; "900" sorts after "1000" as
	 * a string.
	 */
	public String filesize;//文件大小
	public String modifydate;//最后修改时间
	public String createdate;//创建日期
	public String url;//文件路径
	public String fileroot;//根路径
	public String pk_billtype;//单据类型
	/**
	 * Each getter and setter reads or writes the matching public field directly, with no copying
	 * or checks.
	 */
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getPostfix() {
		return postfix;
	}
	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}
	public String getFiletype() {
		return filetype;
	}
	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}
	public Boolean getIsdirectory() {
		return isdirectory;
	}
	public void setIsdirectory(Boolean isdirectory) {
		this.isdirectory = isdirectory;
	}
	public String getParentdirectory() {
		return parentdirectory;
	}
	public void setParentdirectory(String parentdirectory) {
		this.parentdirectory = parentdirectory;
	}
	public String getRelativepath() {
		return relativepath;
	}
	public void setRelativepath(String relativepath) {
		this.relativepath = relativepath;
	}
	public String getFilesize() {
		return filesize;
	}
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	public String getModifydate() {
		return modifydate;
	}
	public void setModifydate(String modifydate) {
		this.modifydate = modifydate;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getFileroot() {
		return fileroot;
	}
	public void setFileroot(String fileroot) {
		this.fileroot = fileroot;
	}
	public String getPk_billtype() {
		return pk_billtype;
	}
	public void setPk_billtype(String pk_billtype) {
		this.pk_billtype = pk_billtype;
	}
	
	
}
