/*
 * Adds raw SQL execution and a bulk update of value objects to the inherited database operations.
 * Queries, batches and plain execution pass their SQL through transformsql, then run it on a
 * statement from getStatement, which uses the per-thread connection. updateVOs reuses the
 * inherited column list, update-SQL builder and parameter binder for each object.
 */
package hd.muap.bs.dao;

import hd.muap.bs.impl.DBOperateImpl;
import hd.muap.jdbc.processor.ResultSetProcessor;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class BaseDAO extends DBOperateImpl {
	public void executeUpdate(String sql) throws Exception{
		 getStatement().executeUpdate(sql);
	}
	public Object executeQuery(String sql,ResultSetProcessor processor) throws Exception{
		 Statement st= getStatement();
		 try {
		 ResultSet rs= st.executeQuery(transformsql(sql));
		 return processor.handleResultSet(rs);
		 } finally {
			 st.close();
		 }
	}
	public void executeBatch(String[] sql) throws Exception{
		Statement st= getStatement();
		for (int i = 0; i < sql.length; i++) {
			st.addBatch(transformsql(sql[i]));
		}
		st.executeBatch();
	}
	public void executeSql(String sql) throws Exception{
		 getStatement().execute(transformsql(sql));
	}
	
	/**
	 * Columns are read for the table of vos[0] and used for every object. With isDelete, each
	 * object gets dr set to 1 before its update, so rows are marked deleted, not removed.
	 */
	public void updateVOs(Serializable[] vos,boolean isDelete) throws Exception {
		try {
			String tableCode = BillTools.getTableCode(vos[0]);
			String[] property =getProperties(tableCode,dbType);
			for (int i = 0; i < vos.length; i++) {
				if(isDelete)
					BillTools.setAttributeValue(vos[i], "dr",new Integer(1));
				String sql=getUpdateSql(vos[i],property);
				PreparedStatement ps = getConnection().prepareStatement(sql);
				try {
					setPreparedStatementPara(ps,property,vos[i]);
					// The primary key fills the slot after all column parameters, matching the
					// trailing where clause that getUpdateSql builds.
					ps.setObject(property.length+1, BillTools.getPrimaryKey(vos[i]));
					ps.executeUpdate();
				} finally {
					ps.close();
				}
			}
		} catch (Exception e) {
		throw  new  Exception(PubTools.dealException(e));
		}
	}
}
