/*
 * Listens on a background thread for HTTP POST calls and answers each one with the serialized
 * result of a method invoked by reflection. Each accepted socket gets its own worker thread. In
 * that thread, doPost reads until isComplete sees the blank line plus Content-Length bytes,
 * deserializes the body into a MosPara, and runs the user check unless IMUserCheck itself is being
 * called. It then invokes the named method on the object MOSLocator returns. Failures come back as
 * a serialized Exception under the same 200 status line, and a /SHUTDOWN request sets the shared
 * flag and closes the listening socket.
 */
package hd.muap.android.service;

import android.util.Log;

import hd.muap.itf.pub.IMUserCheck;
import hd.muap.pub.tools.MOSLocator;
import hd.muap.pub.tools.Serializer;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.MosInfoProxy;
import hd.vo.muap.pub.MosPara;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * http服务，核心监听类
 */
public class HttpServer {

	/** SHUTDOWN Command */
	private static final String SHUTDOWN_COMMAND = "/SHUTDOWN";

	/** shutdown Flag */
	private boolean shutdown = false;

	// 服务查找时使用的固定地址前缀
	private String localip = "127.0.0.1";

	/**
	 * 启动服务器
	 */
	public void startServer() {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					HttpServer.this.await();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		th.start();
	}

	public void await() throws Exception {

		int port = ClientEnvironment.getInstance().getServerPort();
		final ServerSocket serverSocket = new ServerSocket(port);
		try {

		/** 处理过程 **/
		while (!shutdown) {

			// 同步方式
			final Socket socket = serverSocket.accept();
			int timeout = ClientEnvironment.getInstance().getTimeout();
			// The configured timeout is in seconds, e.g. 30 becomes 30000 ms; zero means reads
			// never time out.
			socket.setSoTimeout(timeout * 1000);
			final InputStream input = socket.getInputStream();
			final OutputStream output = socket.getOutputStream();
			final Request request = new Request(input);
			final Response response = new Response(output);
			response.setRequest(request);

			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {

					try {
						try {
							HttpServer.this.doPost(request, response);
							/** 结束请求 **/
							if (SHUTDOWN_COMMAND.equals(request.getUri())) {
								// Set only after the /SHUTDOWN call has been answered; closing the
								// server socket makes the blocked accept throw, which leaves the
								// loop.
								shutdown = true;
								serverSocket.close();
							}
						} finally {
							socket.close();
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			});
			th.start();
		}
		} finally {
			serverSocket.close();
		}
	}

	// 处理Post请求
	protected void doPost(Request request, Response response)
			throws IOException {

		InputStream is = request.getInputStream();

		// Stops at the full message rather than end of stream; a read error is printed and the
		// bytes received so far are still processed.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
				if (isComplete(bos.toByteArray()))
					break;// 请求头和Content-Length长度的实体已读完（客户端等待应答，不会关闭连接）
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] data = bos.toByteArray();

		byte[] param = null;
		StringBuffer strb = new StringBuffer();

		// Finds the first CR LF CR LF; bytes up to it form the header text and the rest is the
		// body. E.g. 100 bytes with the blank line ending at index 59 give a 40-byte body; with no
		// blank line the body stays null.
		for (int i = 0; i < data.length; i++) {
			char c = (char) data[i];

			strb.append(c);// 头信息

			if (i > 3 && data[i] == 10 && data[i - 1] == 13 && data[i - 2] == 10
					&& data[i - 3] == 13) {
				System.out.println();
				param = new byte[data.length - i - 1];
				System.arraycopy(data, i + 1, param, 0, param.length);
				break;// 截取实体内容
			}
		}

		// 应答状态行，之后写入序列化的结果
		response.getOutputStream().write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes());
		Object res;
		try {
			request.parse(strb.toString());
			MosPara params = (MosPara) Serializer.deserialize(param);
			MosInfoProxy.getInstance().set(params);

			/**
			 * 检查用户
			 */

			if (!params.getInterfaceName().equals(IMUserCheck.class.getName())) {

				// Every call except IMUserCheck itself needs a user that passes checkUser; an
				// exception thrown there is serialized back by the catch below.
				IMUserCheck check = (IMUserCheck) MOSLocator.getInstance()
						.lookup(localip + IMUserCheck.class.getName());

				if (params.getUserVO() == null) {
					throw new Exception("用户不能为空！");
				}
				check.checkUser(params.getUserVO().getUsercode(), params
						.getUserVO().getPassword(), null, params.getHostname(),params.getHostip());
			}
			Object obj = MOSLocator.getInstance().lookup(
					localip + params.getInterfaceName());

			Method method = obj.getClass().getMethod(params.getMethodName(),
					params.getParamType());
			res = method.invoke(obj, params.getParamObj());
		} catch (InvocationTargetException e) {
			// Sends the invoked method's own exception text rather than the reflection wrapper.
			OutputStream output = response.getOutputStream();
			output.write(Serializer.serialize(new Exception(
					e.getTargetException().toString())));
			output.flush();
			output.close();
			return;
		} catch (Exception e) {
			OutputStream output = response.getOutputStream();
			output.write(Serializer.serialize(new Exception(e.toString())));
			output.flush();
			output.close();
			return;
		}

		// 处理完成返回数据
		OutputStream output = response.getOutputStream();
		if (res != null)// 无返回值（如 register）时应答体为空，客户端得到 null
			output.write(Serializer.serialize((Serializable) res));
		output.flush();
		output.close();
	}

	// 请求是否已完整：头信息结束，且实体长度达到Content-Length
	private boolean isComplete(byte[] data) {
		String text = new String(data, StandardCharsets.ISO_8859_1);
		int end = text.indexOf("\r\n\r\n");
		if (end < 0)
			return false;
		Matcher m = Pattern.compile("(?i)content-length:\\s*(\\d+)").matcher(text.substring(0, end));
		// Complete once the length reaches header end + 4 + Content-Length (0 if absent); e.g. a
		// blank line at 120 and length 300 need 424 bytes.
		return data.length >= end + 4 + (m.find() ? Integer.parseInt(m.group(1)) : 0);
	}

	public String getHostIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			Log.e("co", ex.toString());
		}
		return "127.0.0.1";
	}

}
