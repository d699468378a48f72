/*
 * Wraps a service object in a JDK dynamic proxy whose handler runs each call between
 * TransactionUtil start and end, rolling back when the call throws.
 */
package hd.muap.bs.transaction;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 事务代理：接口的每次调用都在一个事务中执行，成功提交，失败回滚
 * 
 */
public class TransactionWrapper {

	/**
	 * 给实现类对象加上事务代理（代理只实现实现类自身声明的接口）
	 */
	public static Object decorate(final Object delegate) {
		// Only interfaces declared directly by the delegate's own class are implemented, not those
		// of its superclasses.
		return Proxy.newProxyInstance(delegate.getClass().getClassLoader(),
				delegate.getClass().getInterfaces(), new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						TransactionUtil.startTransaction();
						try {
							Object obj = method.invoke(delegate, args);
							// Inside the try, so a failing commit also leads to rollback.
							TransactionUtil.endTransaction();
							return obj;
						} catch (InvocationTargetException e) {
							TransactionUtil.rollBackTransaction();
							// The target method's own exception is rethrown unwrapped, so callers
							// see it rather than the reflection wrapper.
							throw e.getTargetException();
						} catch (Exception e) {
							TransactionUtil.rollBackTransaction();
							throw e;
						}
					}
				});
	}
}
