/*
 * Provides JDBC persistence for value objects, whose table, key and parent-key names come from
 * BillTools. Every operation takes its connection from a thread-local slot in TransactionUtil and
 * starts a transaction when the slot is empty, so calls on one thread share a connection. Column
 * lists are read once per table from the database schema and cached; inserts and updates bind
 * values by position in that list. An empty primary key is filled from the co_oid counter row. SQL
 * written with SQL Server's isnull is rewritten for the configured database type before it runs.
 */
package hd.muap.bs.impl;

import hd.muap.bs.lock.ConsistencyCheck;
import hd.muap.bs.transaction.TransactionUtil;
import hd.muap.itf.pub.IDBOperate;
import hd.muap.jdbc.processor.ArrayListProcessor;
import hd.muap.jdbc.processor.ProcessorUtils;
import hd.muap.jdbc.processor.ResultSetProcessor;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.CODateFormat;
import hd.muap.pub.tools.LG;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.Serializer;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

public class DBOperateImpl implements IDBOperate{
	/**
	 * Database dialect; it decides how columns are read and how SQL is rewritten. init replaces
	 * this default with the dbtype property, which it sets to sqlite.
	 */
	protected String dbType="mssql";
	/**
	 * Two-character prefix written over the first two characters of each generated primary key.
	 */
	protected String oid="AA";
	/**
	 * Per-instance cache from table name to its column names without ts, filled by getProperties.
	 * Each new instance reads the schema again.
	 */
	private HashMap<String,String[]> table_prop_map=new HashMap<String,String[]>();
	
	public DBOperateImpl()
	{
		// Any failure in init is swallowed, leaving the field defaults in place.
		try {
			init();
		} catch (Exception e) {
			
		}
	}
	
	private void init()throws Exception{
		Properties prop = new Properties();
		prop.setProperty("dbtype", "sqlite");
		dbType=prop.get("dbtype")==null?dbType:prop.getProperty("dbtype");	
		// oid is normalised to exactly two characters: spaces are removed, shorter values fall
		// back to AA and longer ones are cut, e.g. ' X YZ' becomes 'XY'.
		if(prop.get("oid")!=null){
		oid=prop.getProperty("oid").replace(" ","");
		if(oid.length()<2)
			oid="AA";
		if(oid.length()>2)
			oid=oid.substring(0, 2);
		}
	}
	
   public ArrayList<Serializable> queryByCondition(String className, String condition)throws Exception{
	   // A null condition selects every row whose dr is 0 or null.
	   if(condition==null)
		   condition="isnull(dr,0)=0";
	try {
		Object obj=Class.forName(className).newInstance();
		ArrayList<Serializable> list=null;
		// A class that is not Serializable yields null rather than an error.
		if(obj instanceof Serializable)
		{
		//isnull(dr,0)=0 表示所有的表中都 存在 dr字段，定义为int类型，默认0
		String sql="select * from "+BillTools.getTableCode((Serializable)obj)+" where "+condition;
		//查询时是sqlserver的语法转化为其他数据库语法
		sql=transformsql(sql);
		Statement st=getStatement();
		try {
		list= (ArrayList<Serializable>) ProcessorUtils.toBeanList(st.executeQuery(sql), className);
		} finally {
			st.close();
		}
		}
		return list;
	} catch (Exception e) {
		// The error is rethrown as a plain Exception carrying the text of its cause when there is
		// one, otherwise its own text.
		throw new  Exception(e.getCause()!=null?e.getCause().toString():e.toString());
	}
   }
   
   /**
    * Each call opens a new Statement on the thread's shared connection.
    */
   protected Statement getStatement() throws Exception{
	  //首先获取线程长量中的Connection，如果连接为空则创建一个
	 return getConnection().createStatement();
   }
   
   /**
    * The first call on a thread triggers TransactionUtil.startTransaction; the method then returns
    * whatever connection the thread-local slot holds.
    */
   protected Connection getConnection()throws Exception{
	   if(TransactionUtil.thread_local.get()==null)
		   TransactionUtil.startTransaction();
	   return TransactionUtil.thread_local.get();
   }
  
/**
 * dr defaults to 0 when unset. An empty primary key is generated during binding and written back
 * to the object. Always returns null.
 */
public Object insertVO(Serializable vo) throws Exception {
	try {
		String tablecode = BillTools.getTableCode(vo);
		String[] property =getProperties(tablecode,dbType);
		String sql=getPreparedSql(tablecode,property);
		if(BillTools.getAttributeValue(vo, "dr")==null)
		BillTools.setAttributeValue(vo, "dr", new Integer(0));
		PreparedStatement ps=getConnection().prepareStatement(sql);
		try {
		setPreparedStatementPara(ps,property,vo);
		ps.executeUpdate();
		} finally {
			ps.close();
		}
		return null;
	} catch (Exception e) {
		throw new  Exception(PubTools.dealException(e));
	}
}
public ArrayList<Serializable> queryBySql(String sql, String className)throws Exception{
try{	
	Statement st=getStatement();
	try {
	return ProcessorUtils.toBeanList(st.executeQuery(transformsql(sql)), className);
	} finally {
		st.close();
	}
	}catch (Exception e) {
		throw new Exception(PubTools.dealException(e));
	}
}
/**
 * If execution fails, the statement is closed and the error is wrapped. Once the result set
 * exists, the processor's result is returned and the statement is closed afterwards, even if the
 * processor throws.
 */
public Object queryBySql(String sql,ResultSetProcessor processor)throws Exception{
	ResultSet rs;
	Statement st=null;
	try {
		st =getStatement();
		rs =st.executeQuery(transformsql(sql));
	} catch (Exception e) {
		if(st!=null)
			st.close();
		throw new Exception(PubTools.dealException(e));
	}
	try {
	 return processor.handleResultSet(rs);
	} finally {
		st.close();
	}
}

/**
 * The class is instantiated only to learn its parent-key column name.
 */
public ArrayList<Serializable> queryByParentPk(String className, String parentPk, String strWhere) throws Exception{
	String fieldName = BillTools.getParentPkFieldName((Serializable)Class.forName(className).newInstance());
	return queryByKeyField(className, fieldName, parentPk, strWhere);
}

@SuppressWarnings("unchecked")
private ArrayList<Serializable> queryByKeyField(String className, String fieldName, String key, String strWhere) throws Exception {
	try {
		Serializable obj = (Serializable) Class.forName(className).newInstance();
		String sql = "select * from " + BillTools.getTableCode(obj) + " where " + fieldName + "= ? and isnull(dr,0)=0";
		if (strWhere != null && strWhere.trim().length() > 0) {
			sql = sql + " and " + strWhere;
		}
		PreparedStatement ps = getConnection().prepareStatement(transformsql(sql));
		try {
		ps.setString(1, key);
		return (ArrayList<Serializable>) ProcessorUtils.toBeanList(ps.executeQuery(), className);
		} finally {
			ps.close();
		}
	} catch (Exception e) {
		throw new Exception(e.getCause()!=null?e.getCause().toString():e.toString());
	}
}
public void update(Serializable vo) throws Exception {
	// dr equal to 1 marks a logical delete, so the reference check runs first and stops the update
	// if other data still refers to this object.
	if (BillTools.getAttributeValue(vo, "dr") != null && BillTools.getAttributeValue(vo, "dr").equals(new Integer(1))) {
		// 删除时进行完整性校验
		boolean flag;
		try {
			flag = ConsistencyCheck.dataRefrelationCheck(vo);
			if (!flag)
				throw new Exception("数据被引用，不能删除！");
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	try {
		String tableCode = BillTools.getTableCode(vo);
		String[] property =getProperties(tableCode,dbType);
		String sql=getUpdateSql(vo,property);
		PreparedStatement ps=getConnection().prepareStatement(sql);
		try {
		setPreparedStatementPara(ps,property,vo);
		// The key fills the last placeholder, the one in the where clause that getUpdateSql puts
		// after all column parameters.
		ps.setObject(property.length+1, BillTools.getPrimaryKey(vo));
		ps.executeUpdate();
		} finally {
			ps.close();
		}
	} catch (Exception e) {
      throw new Exception(e.getMessage());
	}
}

/**
 * Increments the single counter row in co_oid and returns the new value with the oid prefix.
 * synchronized locks this instance, so calls on the same object never interleave their read and
 * write.
 */
public synchronized String genPrimaryKey() throws Exception {
	String sql="select pk_oid from  co_oid";
	Statement st=getStatement();
	// Twenty zeros is the start value. When the table is empty, that value is inserted and then
	// incremented, so the first key is the prefix plus seventeen zeros and a 1, e.g.
	// AA000000000000000001.
	StringBuffer key=new StringBuffer("00000000000000000000");
	try {
	ResultSet set=st.executeQuery(sql);
	if(set.next()){
		key=new StringBuffer(set.getString(1));
	}else{
		String insertSql="insert into  co_oid(pk_oid) values ('00000000000000000000')";
		st.executeUpdate(insertSql);
	}
	} finally {
		st.close();
	}
	
	// Increments the key like a base-36 number from the right. A 9 becomes A, a Z becomes 0 and
	// carries to the next place, and any other character steps to the next one. For example ...09
	// becomes ...0A, and ...0Z becomes ...10.
	for (int i = key.length()-1; i >=0; i--) { 
            if (key.charAt(i) == '9') { 
                key.setCharAt(i, 'A');
                break;
            } else if (key.charAt(i) != 'Z') { 
                int n = key.charAt(i) + 1; 
                key.setCharAt(i, (char) n); 
                break; 
            } else { 
                key.setCharAt(i, '0'); 
            }
        }
	
   // The prefix replaces the first two characters, and the stored counter keeps it too, so the
   // next call starts from the prefixed value.
   key = new StringBuffer(oid +key.substring(2));
   String update_sql="update co_oid set pk_oid = '"+key+"'";
   Statement us=getStatement();
   try {
   us.executeUpdate(update_sql);
   } finally {
	   us.close();
   }
   return key.toString();
 }

public Serializable queryByPrimaryPk(String className, String primaryKey) throws Exception {
	try {
		String fieldName = BillTools.getPkFieldName((Serializable)Class.forName(className).newInstance());
		 ArrayList<Serializable> list=queryByKeyField(className, fieldName, primaryKey, null);
		 return list!=null&&list.size()>0?list.get(0):null;
	} catch (Exception e) {
		throw new Exception(e.getMessage());
	}
}

/**
 * Only the isnull-to-ifnull rename for MySQL and SQLite is done, e.g. isnull(dr,0)=0 becomes
 * ifnull(dr,0)=0; any other pair returns the SQL unchanged.
 */
protected String dealSqlFitDataBase(String sql,String sourceDbType,String targetDbType) {
	//根据源数据库和目标数据库类型
	if (sourceDbType.equals("mssql") && targetDbType.equals("mysql") ) {
		sql=sql.replaceAll("isnull\\(","ifnull\\(");
	} else if (sourceDbType.equals("mssql") && targetDbType.equals("sqlite") ) {
		sql=sql.replaceAll("isnull\\(","ifnull\\(");
	}
	return sql;
}
//以下是跟表结构的信息有关的方法，这里表结构的来源是从数据库中获取的
protected String transformsql(String sql){
	// All SQL here is written in SQL Server form and converted to dbType at this point.
	return dealSqlFitDataBase(sql,"mssql",dbType);
}

protected String[] getProperties(String tableCode,String dbType) throws Exception {
	String[] ss;
	if (table_prop_map.containsKey(tableCode)) {
		ss=table_prop_map.get(tableCode);
	}else{
	String sql=null;
	if (dbType.equals("mysql")) {
		sql="desc "+tableCode;
	}else if (dbType.equals("sqlite")) {
		String s="select * from sqlite_master where tbl_name='"+tableCode+"'";
		sql= "PRAGMA table_info('"+tableCode+"')";
	}
	@SuppressWarnings("unchecked")
	ArrayList<Object[]> list =  (ArrayList<Object[]>) queryBySql(sql,new ArrayListProcessor());
	ArrayList<String> field=new ArrayList<String>();
	for (int i = 0; i < list.size(); i++) {
		String fieldname=null;
		if (dbType.equals("sqlite")) {
			fieldname=list.get(i)[1].toString(); 
		}else{
			fieldname=list.get(i)[0].toString(); 
		}
		if(!fieldname.equals("ts"))
		field.add(fieldname);
	}   
	// The cache is keyed by table name alone, so later calls reuse the first result whatever
	// dbType they pass.
	table_prop_map.put(tableCode, field.toArray(new String[0]));
	ss = table_prop_map.get(tableCode);
	}
	return ss;
}
/**
 * Builds insert into t(a,b)values(?,?) with one placeholder per column in array order;
 * setPreparedStatementPara fills them by the same index.
 */
public String getPreparedSql(String tablecode,String[] property) throws Exception {
	
	String item="";
	String value="";
	for (int i = 0; i < property.length; i++) {
		if(!property[i].equals("ts")){
		item+=property[i];
		value+="?";
		if(i!=property.length-1){
			item+=",";
			value+=",";
		}
	  }
	}
	String sql="insert into "+tablecode+"("+item+")values("+value+")";
	return sql;
}
/**
 * Builds an insert with literal values instead of placeholders. Strings are quoted, with single
 * quotes doubled (O'Neil becomes 'O''Neil'), booleans become 'Y' or 'N', dates go through
 * CODateFormat, and other values are appended as text. An empty primary key is generated and
 * stored on the object; other empty values become null.
 */
public String getInsertSql(Serializable vo) throws Exception{
	String tablecode = BillTools.getTableCode(vo);
	String item="";
	String value="";
	String[] property=null;
	try {
		property =getProperties(tablecode,dbType);
	}catch (Exception e1) {
		throw new Exception(e1.getMessage());
	}
	if(BillTools.getAttributeValue(vo, "dr")==null)
		BillTools.setAttributeValue(vo, "dr", new Integer(0));
	for (int i = 0; i < property.length; i++) {
		item+=property[i];
		Object obj=BillTools.getAttributeValue(vo, property[i]);
		if(!BillTools.isNull(obj)){
		     if(obj instanceof String)
			value+="'"+obj.toString().replace("'","''")+"'";
		     else if(obj instanceof Boolean){
			   if((Boolean) obj)
			      value+="'Y'";
			    else
			      value+="'N'";
		     }else if(obj instanceof Date){
			    value+="'"+CODateFormat.getDateFormat().format(obj)+"'";
		     }else{ 
		      value+=obj;
		     }  
		}else{
		    if(property[i].equals(BillTools.getPkFieldName(vo))&&BillTools.isNull(BillTools.getPrimaryKey(vo))){
		        String primaryKey=genPrimaryKey();
			    value+="'"+primaryKey+"'";
			BillTools.setAttributeValue(vo, BillTools.getPkFieldName(vo), primaryKey);
		    }else{
			value+="null";
		   }
		}
		if(i!=property.length-1){
			item+=",";
			value+=",";
		}
	}

	String sql="insert into "+tablecode+"("+item+")values("+value+")";
	return sql;
}
/**
 * Produces update t set a = ?,b = ? ... where pk = ?, so the key is parameter property.length+1.
 */
protected String getUpdateSql(Serializable vo,String[] property) throws Exception {
	String tableCode = BillTools.getTableCode(vo);
	String value="";
	for (int i = 0; i < property.length; i++) {
		value+=property[i]+" = ?";
		if(i!=property.length-1){
			value+=",";
		}
	}
	// On mssql and mysql, ts is set from the database clock; the mssql form yields 19-character
	// yyyy-mm-dd hh:mi:ss text. Other dialects leave ts unchanged.
	if (dbType.equals("mssql")) {
		value+=",ts = convert(char(19),getdate(),20) ";
	}else if (dbType.equals("mysql")){
		value+=",ts = now() ";
   }
	String sql="update "+tableCode+" set "+value+" where "+BillTools.getPkFieldName(vo)+" = ?";
	return transformsql(sql);
}

/**
 * Binds each column's value to parameter i+1, so the property order must match the SQL built from
 * the same array.
 */
protected void setPreparedStatementPara(PreparedStatement ps,String[] property, Serializable vo) throws Exception{
	for (int i = 0; i < property.length; i++) {
		if(!property[i].equals("ts")){
		Object obj=BillTools.getAttributeValue(vo, property[i]);
		if(!BillTools.isNull(obj)){
		     // Strings, booleans (as Y or N) and formatted dates are all bound as strings.
		     if(obj instanceof String)
			ps.setString(i+1,""+obj);
		     else if(obj instanceof Boolean){
			   if((Boolean) obj)
			      ps.setString(i+1,"Y");
			    else
			      ps.setString(i+1,"N");
		     }else if(obj instanceof Date){
			    ps.setString(i+1,""+CODateFormat.getDateFormat().format(obj));
		     }else{ 
		    	// A field declared with type Object is serialized through Serializer before
		    	// binding. Other values, and properties with no field declared on the object's own
		    	// class, are bound as they are.
		    	Class type = null;
		    	try {
		    	  type = vo.getClass().getDeclaredField(property[i]).getType();
				} catch (NoSuchFieldException e) {
					LG.d(e.toString());
				}
		    	if(type!=null&&type==Object.class)
		    	 obj = (Object)Serializer.serialize((Serializable)obj);
		      ps.setObject(i+1,obj);
		     } 
		}else {
		    // When the primary-key column and the object's key are both empty, a new key from
		    // genPrimaryKey is bound and written back, so the caller sees it.
		    if(property[i].equals(BillTools.getPkFieldName(vo))&&BillTools.isNull(BillTools.getPrimaryKey(vo))){
		        String primaryKey=genPrimaryKey();
			    ps.setString(i+1,primaryKey);
			BillTools.setAttributeValue(vo, BillTools.getPkFieldName(vo), primaryKey);
		    }else{
		    ps.setObject(i+1,null);
		   }
		}
	  }
	}
}

/**
 * Loads the matching rows first and checks each for references. If any is still referenced,
 * nothing is deleted. The physical delete then uses the same condition, passed through
 * transformsql. An empty match returns without deleting.
 */
public void delete(String className, String condition)throws Exception{
	try{
		ArrayList<Serializable> list=queryByCondition(className, condition);
		if (list == null || list.size() == 0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			// 删除时验证要删除的数据是否被其它数据引用
			boolean flag = ConsistencyCheck.dataRefrelationCheck(list.get(i));
			if (!flag)
				throw new Exception("数据被引用，不能删除！");
		}
		
		Serializable vo=(Serializable)Class.forName(className).newInstance();
		String sql="delete from "+BillTools.getTableCode(vo)+" where "+condition;
		getStatement().executeUpdate(transformsql(sql));
	}catch(Exception e){
		throw new Exception(e.getCause()==null?e.toString():e.getCause().toString());
	}
}
/**
 * Batches one insert per object on a single prepared statement, using the table and columns of
 * vos[0], and runs the batch once after all objects are added. dr defaults to 0 for each object.
 * Returns null.
 */
public Object insertVO(Serializable[] vos) throws Exception {
	try {
		String tablecode = BillTools.getTableCode(vos[0]);
		String[] property =getProperties(tablecode,dbType);
		String sql=getPreparedSql(tablecode,property);
		PreparedStatement ps=getConnection().prepareStatement(sql);
		for (int i = 0; i < vos.length; i++) {
			if(BillTools.getAttributeValue(vos[i], "dr")==null)
				BillTools.setAttributeValue(vos[i], "dr", new Integer(0));
			setPreparedStatementPara(ps,property,vos[i]);
			ps.addBatch();
	    }
        ps.executeBatch();
		return null;
	} catch (Exception e) {
		throw new Exception(e.getMessage());
	}
}
}
