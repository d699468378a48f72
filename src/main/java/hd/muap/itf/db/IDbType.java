/*
 * Names four database kinds as lowercase string constants.
 */
package hd.muap.itf.db;

/**
 * 数据库类型常量接口
 * 
 *
 */
public interface IDbType {
	public static final String MSSQL = "mssql";
	public static final String MYSQL = "mysql";
	public static final String ORACLE = "oracle";
	public static final String SQLITE = "sqlite";

}
