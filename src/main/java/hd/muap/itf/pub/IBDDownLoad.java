/*
 * Downloads table rows as Serializable lists, either paged from a start row with a row count and
 * last-update date, or filtered by a free condition.
 */
package hd.muap.itf.pub;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公共接口
 * 
 *
 */
public interface IBDDownLoad {
	public ArrayList<Serializable> downLoad(String tableName, int startRow, int rowCount, String lastUpdateDate)
			throws Exception;

	public ArrayList<Serializable> downLoad(String tableName, String condition) throws Exception;
}
