package hd.muap.bs.transaction;

/**
 * 接口事务代理类工厂
 * 
 *
 */
public class TransactionProxyFactory {
	/**
	 * 给生成接口的实现类对象加上事务代理
	 * 
	 * @param impObject
	 * 
	 * @return 加上事务代理的对象
	 */
	public static Object getInterfaceTransImp(Object impObject) {
		// Wraps the given implementation object in a transaction decorator.
		return TransactionWrapper.decorate(impObject);
	}
}
