/*
 * Reads and writes login and session values as string or boolean entries in one private
 * SharedPreferences file. Every getter opens the file by name and returns a default for a missing
 * key: "" for strings, true for remember-password and false for auto-login. Each string setter
 * writes one key with commit(), which finishes the disk write before returning. The call therefore
 * blocks the calling thread, and a getter called afterwards sees the new value.
 */
package gzjz.org.cardSystem.utils;

import android.content.Context;
import android.content.SharedPreferences;

import gzjz.org.cardSystem.Constant;

/**
 * 本地配置：登录名、密码、记住密码、自动登录、接口token、姓名、uid、角色，
 * 存于名为 Constant.PRE_NAME 的 SharedPreferences。
 */
public class ConfigParam {

	private static final String KEY_LOGIN_NAME = "login_name";
	private static final String KEY_LOGIN_PASSWORD = "login_password";
	private static final String KEY_REMEMBER_PWD = "remember_pwd";
	private static final String KEY_AUTO_LOGIN = "auto_login";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_NAME = "name";
	private static final String KEY_UID = "uid";
	private static final String KEY_ROLE = "role";

	/**
	 * Looked up on every call; Android returns the same cached instance for a given name, so no
	 * handle is kept here.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Constant.PRE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * An empty result means either never stored or stored as empty, and callers cannot tell the
	 * two apart.
	 */
	private static String get(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	private static void put(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getParamLoginName(Context context) {
		return get(context, KEY_LOGIN_NAME);
	}

	public static void configParamLoginName(Context context, String loginName) {
		put(context, KEY_LOGIN_NAME, loginName);
	}

	public static String getParamLoginPassword(Context context) {
		return get(context, KEY_LOGIN_PASSWORD);
	}

	public static void configParamLoginPassword(Context context, String password) {
		put(context, KEY_LOGIN_PASSWORD, password);
	}

	/** 是否记住密码，默认记住 */
	public static boolean getParamIsPwdRememb(Context context) {
		// This class only reads the two boolean flags; none of its methods writes them.
		return prefs(context).getBoolean(KEY_REMEMBER_PWD, true);
	}

	/** 是否自动登录，默认否 */
	public static boolean getParamIsAutoLogin(Context context) {
		return prefs(context).getBoolean(KEY_AUTO_LOGIN, false);
	}

	public static String getToken(Context context) {
		return get(context, KEY_TOKEN);
	}

	public static void configToken(Context context, String token) {
		put(context, KEY_TOKEN, token);
	}

	public static String getName(Context context) {
		return get(context, KEY_NAME);
	}

	public static void configName(Context context, String name) {
		put(context, KEY_NAME, name);
	}

	public static String getUid(Context context) {
		return get(context, KEY_UID);
	}

	public static void configUid(Context context, String uid) {
		put(context, KEY_UID, uid);
	}

	public static String getRole(Context context) {
		return get(context, KEY_ROLE);
	}

	public static void configRole(Context context, String role) {
		put(context, KEY_ROLE, role);
	}
}
