package hd.muap.ui.proxy;

import hd.muap.pub.tools.MOSCall;
import hd.vo.muap.pub.MosPara;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MOSProxy {

	public static Object decorate(Class itfclass) {
		return Proxy.newProxyInstance(itfclass.getClassLoader(),
				new Class[] { itfclass }, new XAWrapperHandler(itfclass));
	}

	static final class XAWrapperHandler implements InvocationHandler {
		private final Class delegate;

		public XAWrapperHandler(Class delegate) {
			this.delegate = delegate;
		}

		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			try {
				MosPara param = new MosPara();

				param.setInterfaceName(delegate.getName());
				param.setMethodName(method.getName());
				param.setParamObj(args);

				param.setParamType(method.getParameterTypes());
				return MOSCall.getInstance().callService(param);
			} catch (Exception e) {
				// Unwraps one level, so a service failure reaches the caller as its cause rather
				// than as the wrapping exception.
				throw e.getCause() != null ? e.getCause() : e;
			}

		}
	}
}
