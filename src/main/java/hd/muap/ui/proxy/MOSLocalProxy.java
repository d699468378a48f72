/*
 * Wraps a local object in a JDK dynamic proxy so that each interface call runs inside a
 * transaction, with the caller's context already published. Before each call the handler builds a
 * MosPara from the ClientEnvironment singleton (MAC, IP, org, account code, user) and stores it in
 * MosInfoProxy. It then starts a transaction and invokes the real object. A failure rolls back and
 * rethrows. The finally block always ends the transaction and releases the bill locks held by the
 * current user id, when one is set.
 */
package hd.muap.ui.proxy;

import hd.muap.bs.lock.BillPKLock;
import hd.muap.bs.transaction.TransactionUtil;
import hd.muap.pub.tools.BillTools;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.MosInfoProxy;
import hd.vo.muap.pub.MosPara;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class MOSLocalProxy {
  /**
   * Only interfaces declared directly by the delegate's own class are proxied, since getInterfaces
   * leaves out those inherited from superclasses, so callers must cast the result to one of those.
   */
  public static Object decorate(Object delegate) {
    return Proxy.newProxyInstance(
    delegate.getClass().getClassLoader(),
    delegate.getClass().getInterfaces(),new MOSLocalProxy.XAWrapperHandler(delegate));
  }

  static final class XAWrapperHandler implements InvocationHandler, Serializable {
    private final Object delegate;

    public XAWrapperHandler(Object delegate) {
      this.delegate = delegate;
    }

    public Object invoke(Object proxy,Method method,Object[] args) throws Throwable {
    	// 用来存储用户、机器的相关信息
    	MosPara params = new MosPara();
    	// 存放用户机器Mac地址
    	params.setHostname(ClientEnvironment.getInstance().getLocalMac());
    	// 存放用户机器IP地址
    	params.setHostip(ClientEnvironment.getInstance().getLocalIP());
    	// 存放组织id
    	params.setPk_corp(ClientEnvironment.getInstance().getPk_org());
    	// 存放账套编码
    	if(ClientEnvironment.getInstance().getAccount()!=null)
    		params.setAccount(ClientEnvironment.getInstance().getAccount().getAccountcode());
    	params.setUserVO(ClientEnvironment.getInstance().getUserVO());
    	// 存放本次调用的信息
    	MosInfoProxy.getInstance().set(params);
    	TransactionUtil.startTransaction();
    	try{
	      Object obj= method.invoke(delegate,args);
	      return obj;
    	}catch (InvocationTargetException e) {
    		TransactionUtil.rollBackTransaction();
			// Unwraps the reflection wrapper so that callers see the exception the delegate itself
			// threw.
			throw e.getTargetException();
			} catch (IllegalAccessException e) {
				TransactionUtil.rollBackTransaction();
				throw e;
			} catch (IllegalArgumentException e) {
				TransactionUtil.rollBackTransaction();
				throw e;
			} catch(Exception e){
				TransactionUtil.rollBackTransaction();
				throw e;
			}
    	 finally{
    		// Runs after the rollback on failure and after the return value is computed on
    		// success, so each started transaction is ended once.
    		TransactionUtil.endTransaction();
    		if(!BillTools.isNull(ClientEnvironment.getInstance().getUserID()))
    			BillPKLock.getInstance().unLock(ClientEnvironment.getInstance().getUserID());

    	  }
    }
  }
}
