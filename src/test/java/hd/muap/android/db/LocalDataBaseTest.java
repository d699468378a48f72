/*
 * Exercises the per-account local SQLite database. Each test first stores account 001 in the
 * shared ClientEnvironment and then takes the helper. Tests write through raw SQL, through the
 * locally registered IDBOperate service or through a transaction proxy, then read back. The reads
 * check clearing, generated keys, rollback of failed and nested calls, and a formula column
 * lookup. Two helpers count table rows and build minimal user records.
 */
package hd.muap.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import hd.muap.bs.impl.DBOperateImpl;
import hd.muap.bs.transaction.TransactionProxyFactory;
import hd.muap.bs.transaction.TransactionUtil;
import hd.muap.itf.pub.IDBOperate;
import hd.muap.pub.tools.MOSLocator;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.pub.MainApplication;
import hd.muap.vo.formula.COFunction;
import hd.vo.muap.pub.MAccountVO;
import hd.vo.muap.pub.MUserVO;
import hd.vo.muap.pub.MosInfoProxy;
import hd.vo.muap.pub.MosPara;

import java.io.Serializable;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 帐套的本地数据库：由 SQL 资源建库、清理，本地服务经 JDBC 读写同一个库 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataBaseTest {

	/**
	 * Set in setUp only after the account code is stored, so the helper is taken with account 001
	 * already in ClientEnvironment.
	 */
	DataBaseHelper helper;

	@Before
	public void setUp() {
		MAccountVO account = new MAccountVO();
		account.setAccountcode("001");
		ClientEnvironment.getInstance().setAccount(account);
		helper = MainApplication.getInstance().getDataBaseHelper();
	}

	/** 清理后表仍在、记录清空（app_log 由程序重建） */
	@Test
	public void createsFromAssetsAndClears() {
		// Rows go into two tables by raw SQL, and clear() must empty both. The third count also
		// requires bd_refrelation to exist, since rawQuery throws on a missing table.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into sys_user(cuserid,usercode) values('U1','u1')");
		db.execSQL("insert into app_log(pk_log,billtype) values('L1','USER')");
		helper.clear();
		assertEquals(0, count(db, "sys_user"));
		assertEquals(0, count(db, "app_log"));
		assertEquals(0, count(db, "bd_refrelation"));
	}

	/** rmiserver.properties 注册的本地服务：新增后按条件查回，主键由系统生成 */
	@Test
	public void localInsertThenQuery() throws Exception {
		// getWritableDatabase is called first so SQLiteOpenHelper creates the database before the
		// service reaches it through its own connection.
		helper.getWritableDatabase();
		IDBOperate dao = (IDBOperate) MOSLocator.getInstance().lookuplocal(IDBOperate.class.getName());
		// A null key is passed so the insert generates one; the test then only checks that the
		// generated id starts with AA.
		dao.insertVO(user(null, "zhang"));
		ArrayList<Serializable> list = dao.queryByCondition(MUserVO.class.getName(), "usercode = 'zhang'");
		assertEquals(1, list.size());
		assertTrue(((MUserVO) list.get(0)).getCuserid().startsWith("AA"));
	}

	/** 事务代理：调用失败时整个调用回滚 */
	@Test
	public void transactionProxyRollsBackOnFailure() throws Exception {
		helper.getWritableDatabase();
		// The proxy wraps DBOperateImpl so each interface call runs as one transaction.
		IDBOperate dao = (IDBOperate) TransactionProxyFactory.getInterfaceTransImp(new DBOperateImpl());
		try {
			// Both records carry primary key U9, so the second insert fails. Finding no 'li' row
			// afterwards shows the first insert of the same call was undone too.
			dao.insertVO(new MUserVO[] { user("U9", "li"), user("U9", "li") });
			fail();
		} catch (Exception e) {
			assertEquals(0, dao.queryByCondition(MUserVO.class.getName(), "usercode = 'li'").size());
		}
	}

	/** 嵌套在外层事务中的调用结束时不提交，外层回滚时一并撤销 */
	@Test
	public void nestedCallRollsBackWithOuter() throws Exception {
		helper.getWritableDatabase();
		IDBOperate dao = (IDBOperate) TransactionProxyFactory.getInterfaceTransImp(new DBOperateImpl());
		// The account is placed in MosInfoProxy before the outer transaction starts.
		MosPara para = new MosPara();
		para.setAccount("001");
		MosInfoProxy.getInstance().set(para);
		// The proxied insert runs inside this transaction and must not commit on its own, so
		// rolling back here leaves no 'wu' row.
		TransactionUtil.startTransaction();
		dao.insertVO(user(null, "wu"));
		TransactionUtil.rollBackTransaction();
		assertEquals(0, dao.queryByCondition(MUserVO.class.getName(), "usercode = 'wu'").size());
	}

	/** 公式函数 getcolvalue 从本地库取指定单据的字段值，已删除的不取 */
	@Test
	public void formulaReadsColumnOfRow() throws Exception {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into sys_user(cuserid,usercode,username) values('U2','qian','钱七')");
		db.execSQL("insert into sys_user(cuserid,usercode,username,dr) values('U3','sun','孙八',1)");
		// The first lookup passes its match value wrapped in double quotes. The second targets U3,
		// whose dr is 1, and expects null.
		assertEquals("钱七", new COFunction().getcolvalue("sys_user", "username", "usercode", "\"qian\""));
		assertNull(new COFunction().getcolvalue("sys_user", "username", "usercode", "sun"));
	}

	/**
	 * Counts a table's rows with a raw count query and closes the cursor before returning. It
	 * throws if the table is missing.
	 */
	private static int count(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/**
	 * Builds a user with only id, code and password; a null pk leaves key generation to the
	 * insert.
	 */
	private static MUserVO user(String pk, String code) {
		MUserVO vo = new MUserVO();
		vo.setCuserid(pk);
		vo.setUsercode(code);
		vo.setPassword("1");
		return vo;
	}
}
