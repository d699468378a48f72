/*
 * Turns a whole ResultSet into a list of row arrays by delegating to ProcessorUtils.toArrayList.
 */
package hd.muap.jdbc.processor;

import java.sql.ResultSet;

public class ArrayListProcessor implements ResultSetProcessor {

	@Override
	public Object handleResultSet(ResultSet rs) throws Exception {
		return ProcessorUtils.toArrayList(rs);
	}

}
