/*
 * Turns JDBC result rows into plain data. toArray copies the columns of the row the cursor is on,
 * so the caller must have called next() first. toArrayList walks the cursor and collects those
 * arrays. toBeanList builds one instance of a named class per row by reflection: it matches column
 * labels to declared field names, picks a conversion from the field's type, and writes each value
 * through BillTools.setAttributeValue.
 */
package hd.muap.jdbc.processor;

import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.CODateFormat;
import hd.muap.pub.tools.Serializer;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class ProcessorUtils {
	public static Object[] toArray(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		int cols = meta.getColumnCount();
		Object[] result = new Object[cols];

		for (int i = 0; i < cols; i++) {
			// JDBC columns are 1-based, so array slot i holds column i+1; a 3-column row gives
			// slots 0..2 from columns 1..3.
			result[i] = rs.getObject(i + 1);
		}
		return result;
	}

	public static ArrayList<Object[]> toArrayList(ResultSet rs)
			throws SQLException {
		ArrayList<Object[]> list_objary = new ArrayList<Object[]>();
		// Each next() advances the cursor, so the ResultSet is consumed; an empty result gives an
		// empty list, not null.
		while (rs.next()) {
			list_objary.add(toArray(rs));
		}
		return list_objary;
	}

	public static ArrayList<Serializable> toBeanList(ResultSet rs,
			String className) throws Exception {
		ArrayList<Serializable> list = new ArrayList<Serializable>();

		// One instance is made up front only to test for Serializable; for a class that is not
		// Serializable no rows are read and the empty list is returned. The class needs an
		// accessible no-argument constructor.
		Object obj = Class.forName(className).newInstance();
		if (obj instanceof Serializable) {
			// 读取结果集中字段属性
			String[] property = null;
			int count = rs.getMetaData().getColumnCount();
			if (property == null || property.length == 0) {
				property = new String[count];
				for (int i = 0; i < count; i++) {
					// Column labels (the SQL alias when one is given) become the property names
					// matched against field names.
					property[i] = rs.getMetaData().getColumnLabel(i + 1);
				}
			}
			while (rs != null && rs.next()) {
				// 读取结果集中各个字段属性值
				Serializable temp = ((Serializable) Class.forName(className)
						.newInstance());
				for (int i = 0; i < property.length; i++) {
					Class type;
					try {
						// getDeclaredField sees only fields declared on the class itself, so an
						// inherited field or a label with no field falls back to String
						// conversion.
						Field field = temp.getClass().getDeclaredField(
								property[i]);
						type = field.getType();
					} catch (NoSuchFieldException e) {
						type = String.class;
					}

					try {
						// SQL NULL, or a label that cannot be read, leaves the property at its
						// default.
						if (rs.getObject(property[i]) == null) {
							continue;
						}
					} catch (Exception e) {
						continue;
					}

					if (type == String.class) {
						BillTools.setAttributeValue(temp, property[i], rs
								.getString(property[i]));
					} else if (type == Date.class) {
						// Dates arrive as text and are parsed with the shared CODateFormat
						// pattern.
						String date = rs.getString(property[i]);
						BillTools.setAttributeValue(temp, property[i],
								CODateFormat.getDateFormat().parse(date));
					} else if (type == Double.class) {
						BillTools.setAttributeValue(temp, property[i],
								rs.getDouble(property[i]));
					} else if (type == Integer.class) {
						BillTools.setAttributeValue(temp, property[i],
								rs.getInt(property[i]));
					} else if (type == Boolean.class) {
						// Only the text "Y" becomes true; any other non-null text becomes false.
						if ("Y".equals(rs.getString(property[i]))) {
							BillTools.setAttributeValue(temp, property[i],
									new Boolean(true));
						} else {
							BillTools.setAttributeValue(temp, property[i],
									new Boolean(false));
						}
					} else if (type == Object.class) {
						// Object fields accept "Y"/"N" as booleans, and any other value is read as
						// bytes and deserialized. Field types outside these branches, such as
						// primitive int, are left unset.
						if ("Y".equals(rs.getString(property[i]))) {
							BillTools.setAttributeValue(temp, property[i],
									new Boolean(true));
						} else if ("N".equals(rs.getString(property[i]))) {
							BillTools.setAttributeValue(temp, property[i],
									new Boolean(false));
						} else {
							BillTools.setAttributeValue(temp, property[i],
									Serializer.deserialize(rs
											.getBytes(property[i])));
						}
					}

				}
				list.add(temp);
			}
		}
		return list;
	}
}
