/*
 * Gathers settings for the whole app as static fields: server address templates that need values
 * filled in, storage folder fragments, page sizes, status codes, numeric keys for customer pick
 * lists, a shared lock, user storage key names and string codes for function permissions. The int,
 * double and URL fields are final compile-time constants, which Java inlines into the classes that
 * use them, so changing one means recompiling those users. The permission codes, storage keys and
 * SDCARD are not final, so they are read at run time and can be reassigned.
 */
package com.tortenia.ibosshj.constant;

import android.os.Environment;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Only static members, used directly as Constants.NAME with no instance.
 */
public class Constants {
	//=================接口参数，对接请修改以下内容
    public static final String URL = "http://%s:%s/WebService/SMD/DKSMD.aspx";
    public static final String URL_IMG = "http://%s:%s/WebService/%s";
    /**
     * Folder fragments begin and end with a slash, so they are appended to a base directory;
     * adding another slash when joining gives a doubled separator.
     */
    public static final String DATA_CACHE_PATH = "/ibosshj/";
    public static final String DATA_CRASH_PATH = "/ibosshj/crash/";
    public static final String DATA_REAL_PATH = "/edu/path/";

    /**
     * Page sizes are 5, 20 and 40; MAX_REFRESH_PAGE_SIZE is exactly twice PAGE_SIZE.
     */
    public static final int LOG_PAGE_SIZE = 5;
    public static final int PAGE_SIZE = 20;			//20条每页
    public static final int MAX_REFRESH_PAGE_SIZE = 40;			// 40条每页
	

    public static final int  ACTION_INVALID_STATUS = -990;// 接口访问失败
    /**
     * Derived from the line above: -990 + 986 = -4, so changing ACTION_INVALID_STATUS moves this
     * value too.
     */
    public static final int  ACTION_RESULT_STATUS = ACTION_INVALID_STATUS+986;



    /**
     * The customer pick-list keys below cover 0 to 12 with no gap or repeat, but are declared out
     * of numeric order (12 comes before 10 and 11), so a new key must avoid all thirteen.
     */
    public static final int CUSTOMER_LEVEL=1;       //意向等级

    public static final int CUSTOMER_STATUS=0;       //客户状态
   
    public static final int CUSTOMER_TYPE=3;         //客户类型
    
    public static final int CUSTOMER_CHANNEL=2;      //客户渠道
 
    public static final int CUSTOMER_DECORATIONPROGRESS=4;//装修进度

    public static final int CUSTOMER_GENDAR=5;          //性别
   
    public static final int CUSTOMER_EDUCATIONAL=6;     //学历
    
    public static final int CUSTOMER_AERO=7;            //航号

    public static final int CUSTOMER_ACHIEVEMENT=8;     //楼盘
    
    public static final int CUSTOMER_ACHIEVEMENT_WORKER=9;    //客户楼盘中选中员工

    public static final int CUSTOMER_ACHIEVEMENT_MAN=12;    //客户楼盘中选中采购

    public static final int CUSTOMER_FOLLOW_STATUS=10;       //跟进状态
    
    public static final int CUSTOMER_ORG=11;                 //组织

    public static final int NegativeTwo=-2;



	/**
	 * The double and the string below differ: the literal ends in 998 and is stored as the nearest
	 * double, whose spacing at about 1e10 is roughly 1.9e-6, while STRING_MAXIMUM ends in 999.
	 */
	public static final double MAXIMUM = 9999999999.999998D; //可维护最大值
	
	public static final String STRING_MAXIMUM = "9999999999.999999"; //可维护最大值
	
    public static final int zero=0;

    public static final int NegativeThree=-3;

    public static final int MIN_CLICK_TIME = 1000;

	/**
	 * One lock shared by the whole process; every lock() needs an unlock() in a finally block, and
	 * since it is reentrant a thread that locks twice must unlock twice before others can enter.
	 */
	public static ReentrantLock threadlock = new ReentrantLock();
	
	/**
	 * Built once at class load from Environment.getExternalStorageDirectory() plus a fixed suffix;
	 * being non-final, a reassignment changes it for all later readers.
	 */
	public static String SDCARD= Environment.getExternalStorageDirectory()+"/Android/data/com/cizhanhui/cache/";
	
	// 判断用户存储 是键还是值

	static public String STR_SHARED_PRE_KEYS = "user"; // 用户名，键
	/**
	 * A non-final key name, so code that stores with it and code that reads with it must see the
	 * same value.
	 */
	static public String STR_SHARED_AUTO_PRE_KEYS = "userAuto"; // 用户密码，键，存放自动登录用户名和密码，取消自动登录则置空密码
	
	// HR 功能权限
	public static String FUNCTION_INTELLIGENT_IPAD = "130101";
	/**
	 * Codes nest by prefix: the eight-digit 13010101 starts with its six-digit group 130101, and
	 * Android pad codes use 130102 where iPad codes use 130101.
	 */
	public static String FUNCTION_INTELLIGENT_IPAD_ORDER = "13010101";
	public static String FUNCTION_INTELLIGENT_IPAD_IVTSEARCH = "13010102";
	public static String FUNCTION_INTELLIGENT_ANDROIDPAD = "130102";
	public static String FUNCTION_INTELLIGENT_ANDROIDPAD_ORDER = "13010201"; //订单跟进
	public static String FUNCTION_INTELLIGENT_ANDROIDPAD_IVTSEARCH = "13010202"; //库存查询
	public static String FUNCTION_INTELLIGENT_IPAD_DAILYREPORT = "13010103";//日报
	public static String FUNCTION_INTELLIGENT_ANDROIDPAD_DAILYREPORT = "13010203";
	public static String FUNCTION_INTELLIGENT_ANDROIDPAD_CUSTOMERSFILING = "13010204";//客户布撤防
	public static String FUNCTION_INTELLIGENT_IPAD_CUSTOMERSFILING = "13010104";
	public static String FUNCTION_INTELLIGENT_ANDROIDPAD_FILINGFOLLOW = "13010205";//布撤防日志
	public static String FUNCTION_INTELLIGENT_IPAD_FILINGFOLLOW = "13010105";
	
	/**
	 * Same value as FUNCTION_ORDER_APPENDIX_ANDROID (13020215), so comparing a permission string
	 * against either one matches both.
	 */
	public static String FUNCTION_DELIVERY_REQUIREMENT_ANDROID="13020215";//配送申请
	
	public static String FUNCTION_INTELLIGENT_IPHONE="130201";
	public static String FUNCTION_INTELLIGENT_IPHONE_AUDIT="13020101";
	public static String FUNCTION_INTELLIGENT_IPHONE_DAILYREPORT="13020102";
	public static String FUNCTION_INTELLIGENT_IPHONE_IVTSEARCH="13020103";

	public static String FUNCTION_INTELLIGENT_ANDROIDPHONE="130202";
	/**
	 * iPhone and Android codes pair up by suffix, differing only in the sixth digit: 13020101
	 * against 13020201, 13020107 against 13020207.
	 */
	public static String FUNCTION_INTELLIGENT_ANDROIDPHONE_AUDIT="13020201";                // 审批
	public static String FUNCTION_INTELLIGENT_ANDROIDPHONE_DAILYREPORT="13020202";          //日报 权限
	public static String FUNCTION_INTELLIGENT_ANDROIDPHONE_IVTSEARCH="13020203";
	//客户模块的权限
	public static String FUNCTION_CUSTOMER_FILINGFOLLOW_ANDROID="13020205";                 //Android
	public static String FUNCTION_CUSTOMER_FILINGFOLLOW_IPHONE="13020105";                  //Iphone
	public static String FUNCTION_CUSTOMER_CUSTOMERSFILING_ANDROID="13020204";
	public static String FUNCTION_CUSTOMER_CUSTOMERSFILING_IPHONE="13020104";
	public static String FUNCTION_DISTRIBUTION_RECEIP_ANDROID="13020206";//配送收货
	public static String FUNCTION_DISTRIBUTION_RECEIP_IPHONE="13020106";//配送收货
	
	//客户服务
	public static String FUNCTION_CUSTOMER_SERVICE_INSTALLATIONMANAGE_IPHONE="13020107";//安装管理
	public static String FUNCTION_CUSTOMER_SERVICE_REPAIR_IPHONE="13020108";//维修管理
	public static String FUNCTION_CUSTOMER_SERVICE_PRESALE_IPHONE="13020109";//售前管理
	public static String FUNCTION_CUSTOMER_SERVICE_FIXEDMANAGE_IPHONE="13020110";//客户留货
	//ANDROID
	public static String FUNCTION_CUSTOMER_SERVICE_INSTALLATIONMANAGE_ANDROID="13020207";//安装管理
	public static String FUNCTION_CUSTOMER_SERVICE_REPAIR_ANDROID="13020208";//维修管理
	public static String FUNCTION_CUSTOMER_SERVICE_PRESALE_ANDROID="13020209";//售前管理
	public static String FUNCTION_CUSTOMER_SERVICE_FIXEDMANAGE_ANDROID="13020210";//客户留货
	
	public static String FUNCTION_CUSTOMER_FILLING_REPORT_IPHONE="13020111";
	public static String FUNCTION_CUSTOMER_FILLING_REPORT_ANDROID="13020211";
	public static String FUNCTION_ORDER_TRACKING_REPORT_IPHONE="13020112";
	public static String FUNCTION_ORDER_TRACKINGG_REPORT_ANDROID="13020212";
	//进销存
	public static String FUNCTION_STOCKING_IPHONE="13020113";
	public static String FUNCTION_STOCKING_ANDROID="13020213";
	public static String FUNCTION_ORDER_IPHONE="13020114";		//Iphone 订单
	public static String FUNCTION_ORDER_ANDROID="13020214";		//Android 订单
	public static String FUNCTION_ORDER_APPENDIX_ANDROID="13020215";	//Android 订单附件
	public static String FUNCTION_ORDER_SALE_REPORT_IPHONE="13020120";	//Iphone 订单销售日报
	public static String FUNCTION_ORDER_SALE_REPORT_ANDROID="13020220";	//Android订单销售日报
	public static String FUNCTION_PURCHASE_REPORT_IPHONE="13020121";	//Iphone 订单采购日报
	public static String FUNCTION_PURCHASE_REPORT_ANDROID="13020221";	//Android订单采购日报
	public static String FUNCTION_CUSTOMER_ACCOUNT_REPORT_IPHONE="13020122";	//Iphone 账户日报
	public static String FUNCTION_CUSTOMER_ACCOUNT_REPORT_ANDROID="13020222";	//Android账户日报
	public static String FUNCTION_CUSTOMER_BALANCE_REPORT_IPHONE="13020123";	//Iphone 客户欠货表
	public static String FUNCTION_CUSTOMER_BALANCE_REPORT_ANDROID="13020223";	//Android客户欠货表
	public static String FUNCTION_SINGLE_PROFIT_REPORT_IPHONE="13020124";	//Iphone 项目利润
	public static String FUNCTION_SINGLE_PROFIT_REPORT_ANDROID="13020224";	//Android项目利润
	public static String FUNCTION_EXPENSE_DETAIL_REPORT_IPHONE="13020125";	//Iphone 账户明细
	public static String FUNCTION_EXPENSE_DETAIL_REPORT_ANDROID="13020225";	//Android账户明细
	public static String FUNCTION_SALES_ANALYSIS_BYMONTH_REPORT_IPHONE="13020130";	//Iphone 按月分析销售
	public static String FUNCTION_SALES_ANALYSIS_BYMONTH_REPORT_ANDROID="13020230";	//Android按月分析销售
	public static String FUNCTION_BEST_SELLERS_ANALYSIS_REPORT_IPHONE="13020131";	//Iphone 畅销货分析
	public static String FUNCTION_BEST_SELLERS_ANALYSIS_REPORT_ANDROID="13020231";	//Android畅销货分析
	public static String FUNCTION_INVENTORY_AGE_REPORT_IPHONE="13020132";	//Iphone 库龄分析
	public static String FUNCTION_INVENTORY_AGE_REPORT_ANDROID="13020232";	//Android库龄分析
	public static String FUNCTION_SALES_BACKAMOUNT_RANKING_REPORT_IPHONE="13020133";	//Iphone 销售欠款排行
	public static String FUNCTION_SALES_BACKAMOUNT_RANKING_REPORT_ANDROID="13020233";	//Android销售欠款排行
	public static String FUNCTION_SALES_PERFORMANCE_RANKING_REPORT_IPHONE="13020134";	//Iphone 销售业绩排行
	public static String FUNCTION_SALES_PERFORMANCE_RANKING_REPORT_ANDROID="13020234";	//Android销售业绩排行
	public static String FUNCTION_ORDER_SALE_MONITOR_REPORT_ANDROID="13020235";	//Android销售监控
	public static String FUNCTION_INVENTORY_STATISTICS_ANDROID="13020236";	//库存统计
	public static String PAYMENT_RECEIVED="13020237";	//Android 收款记录
	
	/**
	 * The only four-digit code; no other listed code starts with 1303.
	 */
	public static String FUNCTION_INTELLIGENT_BIYING="1303";
	

	/**
	 * Follows the same pairing: 13020239 for Android and 13020139 for iOS.
	 */
	public static String FUNCTION_SALES_OUT_STORAGE_ANDROID="13020239";	//销售出库Android
	public static String FUNCTION_SALES_OUT_STORAGE_IOS="13020139";		//销售出库IOS
	
}
