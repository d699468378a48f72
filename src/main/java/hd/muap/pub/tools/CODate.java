/*
 * Date whose toString prints yyyy-MM-dd through a fresh CODateFormat instead of Date's default
 * form.
 */
package hd.muap.pub.tools;

import java.util.Date;

public class CODate extends Date {
	public CODate() {
		super();
	}

	public CODate(long date) {
		super(date);
	}

	public CODate(Date date) {
		super(date.getTime());
	}

	public String toString() {
		return CODateFormat.getDateFormat().format(this);
	}
}
