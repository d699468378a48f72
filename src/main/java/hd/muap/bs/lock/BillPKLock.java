/*
 * Keeps an in-memory record, shared across the process, of which user holds which bill primary
 * keys, so one user cannot lock a key another user already holds. Callers get the shared instance
 * from getInstance, call lock before working on a bill, and call unLock to release every key that
 * user holds at once.
 */
package hd.muap.bs.lock;

import hd.muap.pub.tools.BillTools;
import hd.vo.muap.pub.BillVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/* *
 * 功能：对单据pk的加锁定对象
 *
 * */

public class BillPKLock {
	
	// 对象的pk锁 保存 key=userid  value=pk集合
	public static HashMap<String,ArrayList<String>> user_pklock = new HashMap<String,ArrayList<String>>();
	
	public static BillPKLock pkLock = null;
	
	public static synchronized BillPKLock getInstance(){
		if(pkLock == null)
			pkLock = new BillPKLock(); 
		
		return pkLock;
	}
	
	//锁住用户访问的pk 
	//试图锁住属于当前userID要进行操作的pk,如果无法锁住则返回false;
	//如果userid第一次操作,则把此pk放入user_pklock,返回true;
	//如果userid第二次或以上访问,则比较现在用户要访问的pk是否有锁,如果有,则返回true 如果未锁定,则锁住对象,返回true;
	public synchronized boolean lock(String userID,BillVO billVO) throws Exception{
		boolean isLock = true;
		
		String pk = BillTools.getPrimaryKey(billVO.getHeadVO());
		
		// Every other user's list is scanned first. A key found under a different user makes lock
		// return false without recording anything.
		Iterator<Map.Entry<String,ArrayList<String>>> iterator = user_pklock.entrySet().iterator();
		while(iterator.hasNext()){	
			Map.Entry<String,ArrayList<String>> entry = iterator.next();
			
			ArrayList<String> pklist = entry.getValue();
			
			//其他用户已锁住此pk
			if(!entry.getKey().equals(userID)){
				if(pklist.contains(pk)){
					isLock = false;
					return isLock;
				}
			}
		}
		
		// Locking the same key again as the same user changes nothing: a key already in its list
		// is not added a second time.
		if(user_pklock.containsKey(userID)){
			if(user_pklock.get(userID).contains(pk)){
				isLock = true;
			}else{
				user_pklock.get(userID).add(pk);
			}		
		}else{
			ArrayList<String> pkList = new ArrayList<String>();
			pkList.add(pk);
			user_pklock.put(userID,pkList);
		}
		
		return isLock;
	}
	
	// 按照用户解锁 用户可以解锁他自己加的锁
	public synchronized void unLock(String userID){
		user_pklock.remove(userID);
	}
	
}
