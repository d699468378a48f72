/*
 * Checks the singleton bill lock, keyed by each bill head's PK. Users lock different bills, a bill
 * held by another user is refused, and it becomes free once that user is unlocked.
 */
package hd.muap.bs.lock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hd.vo.muap.pub.BillVO;

import java.util.HashMap;

import org.junit.Test;

/** 离线保存单据时的加锁：各人锁各自的单据；别人锁着的单据不给锁，别人解锁后可锁 */
public class BillPKLockTest {

	@Test
	public void locksByBillKey() throws Exception {
		BillPKLock lock = BillPKLock.getInstance();
		try {
			assertTrue(lock.lock("u1", bill("B1")));
			assertTrue(lock.lock("u2", bill("B2")));
			assertFalse(lock.lock("u2", bill("B1")));
			lock.unLock("u1");
			assertTrue(lock.lock("u2", bill("B1")));
		} finally {
			// The lock is a shared singleton, so both users are released even when an assertion
			// fails.
			lock.unLock("u1");
			lock.unLock("u2");
		}
	}

	private static BillVO bill(String pk) {
		BillVO vo = new BillVO();
		vo.setHeadVO(new HashMap<String, Object>());
		// Only the head's PK entry is set, which is all the lock is tested against.
		vo.getHeadVO().put("PK", pk);
		return vo;
	}
}
