/*
 * Reports whether the device is online and whether that link is Wi-Fi, using the active network
 * read once in the constructor. Later changes in connectivity are not seen, so create a new
 * instance to get the current state.
 */
package com.example.baseapplib.Update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/****
 * 获取网络类型
 *
 */
public class NetWorkUtils {
    private Context mContext;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    public NetWorkUtils(Context context) {
        mContext = context;
        connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is a snapshot taken at construction and can be null when no network is active;
        // isConnected treats null as offline.
        networkInfo = connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 判断是否有网络连接
     *
     * @return
     */
    public boolean isConnected() {
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * 获取当前的网络类型
     *
     * @return 0：没有网络 1：WIFI网络 2：其他网络
     */
    public int getNetType() {
        // Here 0 means not connected, 1 means Wi-Fi, and any other connected type (mobile,
        // Ethernet and so on) gives 2.
        int netType = 0;
        if (isConnected()) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            } else {
                netType = 2;
            }
        }
        return netType;
    }
}
