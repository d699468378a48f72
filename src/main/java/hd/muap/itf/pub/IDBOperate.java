/*
 * Generic persistence contract: inserts single or batched VOs, runs queries that return
 * Serializable rows, updates a VO, and deletes by table name and key.
 */
package hd.muap.itf.pub;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公共接口
 * 
 *
 */
public interface IDBOperate {

	public Object insertVO(Serializable vo) throws Exception;

	public Object insertVO(Serializable[] vos) throws Exception;

	/**
	 * className names the VO class that result rows are built as.
	 */
	public ArrayList<Serializable> queryBySql(String sql, String className) throws Exception;

	/**
	 * Selects child rows by a parent key; strCondition adds a further filter.
	 */
	public ArrayList<Serializable> queryByParentPk(String className, String strParentPk, String strCondition)
			throws Exception;

	public ArrayList<Serializable> queryByCondition(String className, String strWhere) throws Exception;

	/**
	 * Returns one VO rather than a list.
	 */
	public Serializable queryByPrimaryPk(String classname, String primaryKey) throws Exception;

	public void update(Serializable vo) throws Exception;

	/**
	 * Takes a table name, while the query methods take a class name.
	 */
	public void delete(String tableName, String primaryKey) throws Exception;

}
