/*
 * Checks for a newer app version and installs it. check() starts a worker thread that reads JSON
 * from checkUrl, parses it into UpdateInfo with Gson and posts the result to the main thread
 * through mHandler. onFinishCheck then compares versionCode with the installed one and offers a
 * dialog. Confirming it calls download(), which streams the apk to a file on a second thread while
 * posting progress. onFinishDownload then installs at once or asks first, depending on
 * isAutoInstall. Every dialog and toast is created on the main looper, because the worker threads
 * only post Runnables to mHandler.
 */
package com.example.baseapplib.Update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.baseapplib.widget.WinToast;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：后台读取checkUrl的版本信息，比本应用的versionCode高则提示更新，
 * 确认后下载apk，下载完成后交给系统安装(isAutoInstall为false时先询问)
 */
public class UpdateHelper {
    private Context mContext;
    private String checkUrl;
    private boolean isHintNewVersion;
    private boolean isAutoInstall;
    /**
     * Bound to the main looper rather than the constructing thread, so the worker threads in
     * check() and download() can always post UI work here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private UpdateHelper(Builder builder) {
        this.mContext = builder.context;
        this.checkUrl = builder.checkUrl;
        this.isHintNewVersion = builder.isHintNewVersion;
        this.isAutoInstall = builder.isAutoInstall;
    }

    /**
     * Both flags default to false and checkUrl to null until their setters are called before
     * build().
     */
    public static class Builder {
        private Context context;
        private String checkUrl;
        private boolean isHintNewVersion;
        private boolean isAutoInstall;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 已是最新版本时是否提示
         */
        public Builder isHintNewVersion(boolean isHintNewVersion) {
            this.isHintNewVersion = isHintNewVersion;
            return this;
        }

        public Builder checkUrl(String checkUrl) {
            this.checkUrl = checkUrl;
            return this;
        }

        /**
         * 下载完成后是否直接安装
         */
        public Builder isAutoInstall(boolean isAutoInstall) {
            this.isAutoInstall = isAutoInstall;
            return this;
        }

        public UpdateHelper build() {
            return new UpdateHelper(this);
        }
    }

    /**
     * 检查更新，没有网络时不检查
     */
    public void check() {
        // When isConnected() is false nothing happens at all, not even the latest-version toast.
        if (!new NetWorkUtils(mContext).isConnected()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(checkUrl).openConnection();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // A total of 0 and a null dialog make copy only buffer the body, with no
                    // progress posts.
                    copy(in, out, 0, null);
                    conn.disconnect();
                    // The body is decoded as UTF-8. Any exception, from network or malformed JSON,
                    // is only logged, so the user sees nothing.
                    final UpdateInfo info = new Gson().fromJson(out.toString("UTF-8"), UpdateInfo.class);
                    // onFinishCheck shows a dialog, so it must run on the main thread, not on this
                    // worker.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFinishCheck(info);
                        }
                    });
                } catch (Exception e) {
                    Log.e("UpdateHelper", "check update failed", e);
                }
            }
        }.start();
    }

    private void onFinishCheck(final UpdateInfo info) {
        // A dialog needs a live window, so the result is dropped when the Activity is already
        // finishing.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Example: remote versionCode 2 and installed 1 show the dialog. An equal or lower code,
        // or a null info (Gson returns null for an empty body), falls through to the optional
        // toast.
        if (info != null && info.getVersionCode() > getVersionCode()) {
            new AlertDialog.Builder(mContext)
                    .setTitle("发现新版本 " + info.getVersionName())
                    .setMessage(info.getChangeLog())
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download(info);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else if (isHintNewVersion) {
            WinToast.toast(mContext, "已是最新版本");
        }
    }

    /**
     * Falls back to 0 when the package lookup fails, so then any positive remote versionCode
     * counts as newer.
     */
    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 下载apk到应用的文件目录，显示下载进度
     */
    private void download(final UpdateInfo info) {
        // The dialog cannot be cancelled, so it stays until the worker posts dismiss on success or
        // failure.
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setTitle("正在下载新版本");
        progress.setCancelable(false);
        progress.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // getExternalFilesDir returns null when external storage is unavailable; the
                    // internal files dir is then used instead.
                    File dir = mContext.getExternalFilesDir(null);
                    if (dir == null) {
                        dir = mContext.getFilesDir();
                    }
                    // The fixed name means each download overwrites the previous apk.
                    final File apk = new File(dir, "update.apk");
                    // apkUrl is resolved against checkUrl. A relative value such as app.apk
                    // replaces the last path segment of checkUrl, and an absolute one is used
                    // unchanged.
                    HttpURLConnection conn = (HttpURLConnection) new URL(new URL(checkUrl), info.getApkUrl()).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    // getContentLength returns -1 when the server sends no length; copy then posts
                    // no percentages and the bar stays at 0.
                    copy(in, out, conn.getContentLength(), progress);
                    out.close();
                    conn.disconnect();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            onFinishDownload(apk);
                        }
                    });
                } catch (IOException e) {
                    Log.e("UpdateHelper", "download failed", e);
                    // On an I/O failure the dialog is still dismissed on the main thread, and a
                    // toast replaces the install step.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            WinToast.toast(mContext, "下载失败");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 复制数据并关闭输入流，total大于0时把百分比写到进度框
     */
    private void copy(InputStream in, OutputStream out, int total, final ProgressDialog progress) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int len, lastPercent = -1;
        // Reads in 8 KB blocks until end of stream. done is a long, so done * 100 cannot overflow
        // for large files.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            done += len;
            // Example: total 1,000,000 and done 8192 give 0; 500,000 gives 50. The percentage is
            // posted only when it changes, so there are at most 101 posts rather than one per
            // block.
            final int percent = total > 0 ? (int) (done * 100 / total) : -1;
            if (progress != null && percent != lastPercent) {
                lastPercent = percent;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.setProgress(percent);
                    }
                });
            }
        }
        // Only the input is closed here; the caller owns and closes the output.
        in.close();
    }

    private void onFinishDownload(final File apk) {
        // With auto install there is no second dialog; otherwise the user confirms or cancels.
        if (isAutoInstall) {
            install(apk);
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("下载完成")
                .setMessage("是否安装新版本？")
                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        install(apk);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is needed because mContext may be a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
