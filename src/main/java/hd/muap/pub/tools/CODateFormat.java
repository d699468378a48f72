/*
 * SimpleDateFormat that treats null or blank input as no date and returns null; getDateFormat
 * returns a new yyyy-MM-dd instance on each call.
 */
package hd.muap.pub.tools;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CODateFormat extends SimpleDateFormat {
	public CODateFormat() {
		super();
	}

	public CODateFormat(String pattern) {
		super(pattern);
	}

	public Date parse(String source, ParsePosition pos) {
		if (source == null || source.trim().length() == 0) {
			// Moving the index past 0 lets DateFormat.parse(String) return null instead of
			// throwing ParseException.
			pos.setIndex(1);
			return null;
		}
		return super.parse(source, pos);
	}

	public static DateFormat getDateFormat() {
		return new CODateFormat("yyyy-MM-dd");
	}
}
