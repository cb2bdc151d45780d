/*
 * Builds a request description for each server endpoint. Every public method starts from
 * tokenParams, so the token always goes in the query string. Each then adds its own query or body
 * parameters and wraps the full URL and the params in a two-key map. Callers read that map back by
 * the keys "url" and "params". The one shared instance is created eagerly and holds no state, so
 * its methods need no setup.
 */
package gzjz.org.cardSystem.http;

import com.lidroid.xutils.http.RequestParams;

import gzjz.org.cardSystem.Constant;

import java.io.File;
import java.util.HashMap;

/**
 * 接口参数：每个方法返回 {"url": 完整地址, "params": RequestParams}，token 放在查询参数里。
 * 列表地址以 "?" 结尾，分页参数由 ListLoadingData 接在后面。
 */
public class HttpConfig {

	public static final HttpConfig instance = new HttpConfig();

	public static HttpConfig getInstance() {
		return instance;
	}

	private HashMap<String, Object> getParamsMap(String url, RequestParams params) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("url", url);
		map.put("params", params);
		return map;
	}

	/**
	 * A new RequestParams on every call, so parameters never carry over from one request to the
	 * next.
	 */
	private RequestParams tokenParams(String token) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		return params;
	}

	/** 用户登录 */
	public HashMap<String, Object> getLogin(String username, String password, String token) {
		// username and password go in the body; the token stays in the query string.
		RequestParams params = tokenParams(token);
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", password);
		return getParamsMap(Constant.HOST + Constant.POST_USERLOGIN, params);
	}

	/** 充值预下单 */
	public HashMap<String, Object> getPay(String uid, String type, String payment, String clientIp, String token) {
		RequestParams params = tokenParams(token);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("type", type);
		params.addBodyParameter("payment", payment);
		params.addBodyParameter("clientIp", clientIp);
		return getParamsMap(Constant.HOST + Constant.POST_prepayment, params);
	}

	/** 密码修改 */
	public HashMap<String, Object> postUpdatePassword(String uid, String token, String password, String oldPassword) {
		RequestParams params = tokenParams(token);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("password", password);
		params.addBodyParameter("oldPassword", oldPassword);
		return getParamsMap(Constant.HOST + Constant.POST_USER_PWD, params);
	}

	/** 用户头像上传 */
	public HashMap<String, Object> postUpdateProfile(String uid, String token, String path) {
		RequestParams params = tokenParams(token);
		params.addBodyParameter("uid", uid);
		// The file at path is attached as the "file" body part; this method does not check that
		// the path exists.
		params.addBodyParameter("file", new File(path));
		return getParamsMap(Constant.HOST + Constant.POST_USER_PROFILE, params);
	}

	/** 归寝记录，idcard 为空时查全体 */
	public HashMap<String, Object> getStudentjcqsjList(String token, String idcard) {
		RequestParams params = tokenParams(token);
		params.addQueryStringParameter("idcard", idcard);
		return getParamsMap(Constant.HOST + Constant.GET_getStudentjcqsjList, params);
	}

	/** 消费记录 */
	public HashMap<String, Object> getConsume(String token, String zwbh) {
		RequestParams params = tokenParams(token);
		params.addQueryStringParameter("zwbh", zwbh);
		return getParamsMap(Constant.HOST + Constant.GET_getConsume, params);
	}

	/** 图书馆 */
	public HashMap<String, Object> getLibrary(String token) {
		// The library list needs only the token, so the token params are passed unchanged.
		return getParamsMap(Constant.HOST + Constant.GET_getLibrary, tokenParams(token));
	}
}
