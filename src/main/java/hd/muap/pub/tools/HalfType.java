package hd.muap.pub.tools;

/********
 * 组合聚集 对象
 */
public enum HalfType {
	/**
	 * Which part of the area a combined grouping fills.
	 */
	LEFT, // 聚集左半边
	RIGHT, // 聚集右半边
	TOP, // 聚集上半边
	BOTTOM, // 聚集下半边
	ALL	//上下左右全部填充
}
