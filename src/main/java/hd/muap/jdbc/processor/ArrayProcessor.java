/*
 * Moves the cursor once and returns that row's columns as an Object array, or null when the
 * ResultSet has no row.
 */
package hd.muap.jdbc.processor;

import java.sql.ResultSet;

public class ArrayProcessor implements ResultSetProcessor {

	@Override
	public Object handleResultSet(ResultSet rs) throws Exception {
		return rs.next() ? ProcessorUtils.toArray(rs) : null;
	}

}
