/*
 * Holds the socket input stream and, once parse runs, the request-line path and the Host header's
 * name and port. HttpServer's doPost reads the stream first and parses the header text afterwards.
 */
package hd.muap.android.service;

import java.io.InputStream;

/**
 * 请求类，获取请求方传过来的信息
 */

public class Request {

	private InputStream input; // 输入流
	private String uri; // 格式为/xxxx地址
	private String hostip;
	private String hostport;

	public Request(InputStream input) {
		this.input = input;
	}

	/**
	 * 解析请求的字符串
	 * 
	 * @param requestText 请求头文本
	 */
	public void parse(String requestText) {
		String[] infos = requestText.split("\r\n");
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].startsWith("POST")) {
				// 请求行
				String[] mes = infos[i].split(" ");
				// The second space-separated token is the path, e.g. /SHUTDOWN.
				this.uri = mes[1];
			} else if (infos[i].startsWith("Host")) {
				// host
				String host = infos[i].substring(5).trim();// 去掉前面"Host:"
				// E.g. "Host: dev:8080" gives hostip "dev" and hostport "8080".
				String[] hostss = host.split(":");
				this.hostip = hostss[0];
				this.hostport = hostss[1];

			}
		}

	}

	public String getUri() {
		return this.uri;
	}

	public InputStream getInputStream() {

		return this.input;
	}

	public String getHostIp() {
		return this.hostip;
	}

	public String getHostPort() {
		return this.hostport;
	}
}
