/*
 * Wraps the socket output stream that doPost writes the status line and serialized result to, and
 * keeps its Request.
 */
package hd.muap.android.service;

import java.io.OutputStream;

/**
 * 处理响应的信息
 */
public class Response {

	private static final int BUFFER_SIZE = 1024;
	Request resuest;
	OutputStream output;

	public Response(OutputStream output) {
		this.output = output;

	}

	public OutputStream getOutputStream() {
		return output;
	}

	public void setRequest(Request resuest) {
		this.resuest = resuest;
	}

}
