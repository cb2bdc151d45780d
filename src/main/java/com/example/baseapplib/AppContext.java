/*
 * Holds process-wide settings in one lazily created instance: the server host passed to configApp
 * and the last address stored by setAddress. Both are read back through plain getters.
 */
package com.example.baseapplib;

/**
 * 应用全局配置：服务器地址，以及最近一次定位得到的地址
 */
public class AppContext {
    private static AppContext appContext;

    private String host;
    private String address;

    /**
     * Synchronized so that two threads calling this before the first instance exists still share a
     * single AppContext.
     */
    public static synchronized AppContext getAppContext() {
        if (appContext == null) {
            appContext = new AppContext();
        }
        return appContext;
    }

    /**
     * 配置应用；本库只用到服务器地址，其余参数不保存
     * @param host 服务器地址
     * @param preName SharedPreferences名称
     * @param timeout 超时时间(毫秒)
     * @param debug 是否调试
     */
    public void configApp(String host, String preName, int timeout, boolean debug) {
        // Only host is kept; preName, timeout and debug are accepted and then dropped.
        this.host = host;
    }

    public String getHOST() {
        return host;
    }

    /**
     * 定位得到的地址，提交界面回到前台时读取
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
