/*
 * Shared constants for the app: the preference prefix, the server base address and the request
 * paths used against it, plus the WX_CONSTANT payment settings. GET_APP_VER is already a full URL.
 * The other paths are relative and are joined to HOST by callers, as LoginActivity does with HOST
 * + GET_TOKEN.
 */
package gzjz.org.cardSystem;

public interface Constant {

	/** 常量前索引名称 */
	public static final String PRE_NAME = "cardSystem";

	/**
	 * System.getProperty falls back to the given default when cardSystem.host is unset. The value
	 * is read once, when the interface's fields are initialized.
	 */
	public static final String HOST = System.getProperty("cardSystem.host", "http://203.0.113.30:9000/");

	public static final String GET_APP_VER = HOST + "version.json"; // 获取app版本信息
	public static final String GET_TOKEN = "app/common/token"; // 获取token
	public static final String POST_USER_PWD = "app/common/pwdUpdate"; // 密码修改
	public static final String POST_USER_PROFILE = "app/common/imgUpload"; // 用户头像上传
	public static final String POST_USERLOGIN = "app/common/login"; // 用户登录

	public static final String GET_ = "app/acont/studentjcqsj/yktlist";
	public static final String GET_getStudentjcqsjList = "app/acont/studentjcqsj/yktlist?";
	public static final String POST_prepayment = "/app/recharge/prepayment";
	public static final String GET_getConsume = "app/teacher/lssj/list?";//晚归寝
	public static final String GET_getLibrary = "app/library/list?";//图书馆

	// WXPAY常量类
	public final class WX_CONSTANT{
		// 微信支付分配的应用程序ID
		public static final String APP_ID = "YOUR_WX_APP_ID";

		// TODO: 微信商户平台设置，固定商户参数，请根据　ＡＰＰ_ＩＤ自行配置后，再填入编译再这里
		// 微信支付分配的商户号
		public static final String MCH_ID = "xxx";

		// 微信商户发布给商户的API_key 密钥，用于拼接请求参数时计算签名
		public static final String API_KEY = "xxx";
	}
}
