package com.example.baseapplib.Update;

/**
 * Callbacks for the update check and for downloading the new version.
 */
public interface OnUpdateListener {
    /**
     * 进行更新监测时触发此方法
     */
    public void onStartCheck();

    /****
     * 下载完毕时调用此接口
     *
     */
    public void onFinshDownload();

    /***
     * 更新检测完成触发此方法
     *
     * @param updateInfo 版本信息
     */
    void onFinishCheck(UpdateInfo updateInfo);

    /***
     * 版本更新下载时候调用此接口
     *
     * @param progress 下载进度
     */
    void onDownloading(int progress);

    /**
     * 开始下载
     */
    void onStartDownload();
}
