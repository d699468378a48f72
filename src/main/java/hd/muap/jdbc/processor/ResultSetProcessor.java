/*
 * Strategy contract for turning a ResultSet into a caller-chosen structure; implementations must
 * be Serializable.
 */
package hd.muap.jdbc.processor;

import java.sql.ResultSet;

/**
 * 将ResultSet转换成指定数据结构的对象
 * 
 */
public interface ResultSetProcessor extends java.io.Serializable {
	public Object handleResultSet(ResultSet rs) throws Exception;

}
