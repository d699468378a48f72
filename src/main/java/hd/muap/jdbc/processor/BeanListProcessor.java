/*
 * Keeps a class name given at construction and maps a ResultSet to a list of instances of that
 * class through ProcessorUtils.toBeanList.
 */
package hd.muap.jdbc.processor;

import java.sql.ResultSet;

public class BeanListProcessor implements ResultSetProcessor {

	/**
	 * Passed to Class.forName inside toBeanList, so it must be a fully qualified class name.
	 */
	String typeName = null;

	public BeanListProcessor(String className) {
		this.typeName = className;
	}

	@Override
	public Object handleResultSet(ResultSet rs) throws Exception {
		return ProcessorUtils.toBeanList(rs, typeName);
	}

}
