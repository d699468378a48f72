/*
 * Keeps one connection per thread and counts nested startTransaction calls. Only the outermost
 * endTransaction commits and closes. rollBackTransaction rolls back and closes at any depth and
 * clears the count.
 */
package hd.muap.bs.transaction;

import java.sql.Connection;

/**
 * 简单的事务管理类
 * 
 *
 */
public class TransactionUtil {

	public static ThreadLocal<Connection> thread_local = new ThreadLocal<Connection>();

	/**
	 * Nesting depth for this thread's connection; null means no open transaction.
	 */
	private static ThreadLocal<Integer> depth = new ThreadLocal<Integer>();

	public static void startTransaction() throws Exception {
		if (thread_local.get() == null) {

			Connection con = ConnectionPool.getConnection();
	
			thread_local.set(con);
			// Clears any leftover count so a fresh connection starts at depth 1.
			depth.remove();
		}
		Integer d = depth.get();
		// For example, three starts give depth 3; two ends bring it to 1, and the third end
		// commits.
		depth.set(d == null ? 1 : d + 1);
	}

	public static void endTransaction() throws Exception {
		if (thread_local.get() != null) {
			Integer d = depth.get();
			// Inner ends only decrement the count and leave the connection open.
			if (d != null && d > 1) {
				depth.set(d - 1);
				return;
			}
			thread_local.get().commit();
			thread_local.get().setAutoCommit(true);// sqldroid 提交后又开启新事务，关闭前须结束它，否则库一直被锁
			thread_local.get().close();
			thread_local.remove();
			depth.remove();
		}
	}

	/**
	 * Ignores depth: after an inner rollback the connection is gone, so the outer endTransaction
	 * finds null and does nothing.
	 */
	public static void rollBackTransaction() throws Exception {
		if (thread_local.get() != null) {
			thread_local.get().rollback();
			thread_local.get().setAutoCommit(true);
			thread_local.get().close();
			thread_local.remove();
			depth.remove();
		}
	}
}
