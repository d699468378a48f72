package hd.itf.muap.pub;

/**
 * 数据类型常量
 */
public interface DataType {

	//字符串
	int STRING = 0;
	//整形
	int INTEGER = 1;
	//浮点型
	int DECIMAL = 2;
	//日期
	int DATE = 3;
	//逻辑
	int BOOLEAN = 4;
	//参照
	int REF = 5;
	//枚举
	int COMBO = 6;
	//自定义参照或枚举
	int USERDEF = 7;
	//时间
	int TIME = 8;
	//文本域
	int TEXTAREA = 9;
	//图片(加密)
	int IMAGE = 10;
	//对象(当没有对应类型时指定)
	int OBJECT = 11;
	//空串（无需输入）
	int BLANK = 12;
	//密码
	int PASSWORD = 13;
	//邮箱地址
	int EMAILADDRESS = 14;
	//日期时间
	int DATETIME = 15;
	//自定义自建国标
	int USERDEFITEM = 16;
}
