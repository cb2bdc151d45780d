/*
 * Gson fills these fields by matching their names to the version JSON keys; absent keys leave 0 or
 * null. UpdateHelper reads versionCode to compare, versionName and changeLog for the dialog, and
 * apkUrl to download.
 */
package com.example.baseapplib.Update;

/**
 * version.json的内容：{"versionCode":2,"versionName":"1.1","apkUrl":"app.apk","changeLog":"..."}
 * apkUrl可以是完整地址，也可以是相对version.json的地址
 */
public class UpdateInfo {
    private int versionCode;
    private String versionName;
    private String apkUrl;
    private String changeLog;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getChangeLog() {
        return changeLog;
    }
}
