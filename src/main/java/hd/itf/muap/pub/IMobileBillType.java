package hd.itf.muap.pub;

/**
 * @Description: co系统的模板缓存的BillType
 */
public interface IMobileBillType {
    /**
     * 用户自定义的querytemplet
     */
    String USER = "USER";

    /**
     * 职员
     */
    String PSN = "PSN";

    /**
     * 用户可用账套
     */
    String ACCOUNT = "ACCOUNT";

    /**
     * 巡检产品功能
     */
    String OA = "OA";

    /**
     * 工作内容
     */
    String WK = "WK";
    
    /**
     * 产品列表
     */
    String PRODUCT = "PRODUCT";
    
    /**
     * 轨迹
     */
    String BTRACE = "BTRACE";
    
    /**
     * 产品版本列表
     */
    String APP = "APP";
    /**
     * 文件属性
     */
    String FILE = "FILE";
    
    /**
     * 文件视频信息
     */
    String VIDEO = "VIDEO";

    /**
     * RSA(安全密钥)
     */
    String RSA = "RSA";
    
    /**
     * 模块
     */
    String MODULE = "MODULE";
    
    /**
     * 消息类型
     */
    String MSGTYPE = "MSGTYPE";
    
    /**
     * 消息
     */
    String MESSAGE = "MESSAGE";
    
    /**
     * 菜单
     */
    String MENU = "MENU";
    
    /**
     * 功能
     */
    String FUNC = "FUNC";
    
    /**
     * 按钮注册 
     */
    String BTNREG = "BTNREG";
    

    /**
     * 权限
     */
    String BTNPOWER = "BTNPOWER";
    /**
     * 公式
     */
    String FORMULA = "FORMULA";
    
    /**
     * 动作
     */
    String ACTION = "ACTION";
    /**
     * 外部单据引用
     */
    String BDOC="BDOC";

    /**
     * 审批流
     * */
    String APWORK="APWORK";
    /**
     * 审批流单据模版
     * */
    String APBILLTEMPLET="APBILLTEMPLET";
    /**
     * 移动单据模版
     */
    String BILLTEMPLET = "BILLTEMPLET";
    
    
}
