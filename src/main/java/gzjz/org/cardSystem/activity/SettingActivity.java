/*
 * Settings screen that shows the installed version name beside the update entry, runs an update
 * check against Constant.GET_APP_VER, opens the about page, exits the whole app and posts local
 * notifications. The NotificationManager field is filled in onCreate, so every notification helper
 * must run after it; only comment() is reached from a click handler, through Newinfo. The helpers
 * build notifications with the platform Notification.Builder and post them under fixed ids, so a
 * later post with the same id replaces the earlier one.
 */
package gzjz.org.cardSystem.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.example.baseapplib.Update.UpdateHelper;
import com.example.baseapplib.activity.BaseActivity;
import com.example.baseapplib.utils.AppManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import gzjz.org.cardSystem.Constant;
import gzjz.org.cardSystem.CoverActivity;
import gzjz.org.cardSystem.R;

/**
 * 页面：设置activity
 */
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.app_update)
    private TextView mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(getIntent().getStringExtra("title"));
        try
        {
            PackageManager packageManager = getPackageManager();
            // Flag 0 asks for no extra package data, since only versionName is read. If the
            // package is not found, the stack trace is printed and the label keeps its layout
            // text.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),0);
            String versionName=packageInfo.versionName;
            // Appends rather than replaces, so the layout text stays in front; a version name of
            // 1.2 adds "( v1.2)".
            mVersion.append("( v"+versionName+")");
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mNotificationManager = (NotificationManager)getSystemService(Context
                .NOTIFICATION_SERVICE);
    }

    @OnClick(R.id.app_update)
    public void onAppUpdate(View v) {
        // The update checker neither hints about a newer version nor installs automatically;
        // check() then queries the configured URL.
        UpdateHelper helper = new UpdateHelper.Builder(this)
                .isHintNewVersion(false)
                .checkUrl(Constant.GET_APP_VER)
                .isAutoInstall(false)
                .build();
        helper.check();

    }

    @OnClick(R.id.app_about)
    public void onAppAbout(View v) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @OnClick(R.id.app_logout)
    public void onOut(View v) {
        // 点击退出按钮的处理方法，退出整个应用程序
        AppManager.getAppManager().AppExit(this, true);
    }
    @OnClick(R.id.info_update)
    public void Newinfo(View v) {
        comment();

    }

    private void overlap() {

        Notification.Builder builder3 = new Notification.Builder(this);
        //点击执行的操作
        Intent intent3 = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.jianshu.com/p/82e249713f1b"));
        PendingIntent pendingIntent3 = PendingIntent.getActivity(this, 0, intent3, 0);
        builder3.setContentIntent(pendingIntent3);
        //设置小图标
        builder3.setSmallIcon(R.drawable.logo);
        //设置大图标
        builder3.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        //阅读之后是否自动消失
        builder3.setAutoCancel(true);
        //设置标题
        builder3.setContentTitle("悬挂通知");
        Intent XuanIntent = new Intent();
        XuanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XuanIntent.setClass(this, gzjz.org.cardSystem.activity.SettingActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent before this one is made,
        // and passing true to setFullScreenIntent marks the notification high priority so it can
        // appear as a heads-up notification.
        PendingIntent xuanpengdIntent = PendingIntent.getActivity(this, 0, XuanIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        builder3.setFullScreenIntent(xuanpengdIntent, true);

        // Posted under id 2, so it does not replace the notifications that use id 1.
        mNotificationManager.notify(2, builder3.build());
    }

    //折叠通知
    private void suspension() {
        Notification.Builder builder2 = new Notification.Builder(this);
        //点击执行的操作
        Intent intent2 = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.jianshu.com/p/82e249713f1b"));
        PendingIntent pendingIntent2 = PendingIntent.getActivity(this, 0, intent2, 0);
        builder2.setContentIntent(pendingIntent2);
        //设置小图标
        builder2.setSmallIcon(R.drawable.logo);
        //设置大图标
        builder2.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        //阅读之后是否自动消失
        builder2.setAutoCancel(true);
        //设置标题
        builder2.setContentTitle("折叠通知");
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.text);
        Notification notification = builder2.build();
        // The custom layout is set on the built notification as its expanded view, shown when the
        // user expands the notification.
        notification.bigContentView = remoteViews;
        //消息提示器
        mNotificationManager.notify(1, notification);
    }

    private void comment() {
        Notification.Builder builder = new Notification.Builder(this);
        //点击执行的操作
        Intent intent = new Intent(this, CoverActivity.class);
        // The PendingIntent starts CoverActivity from outside any activity task, so the new-task
        // flag is added.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        //设置小图标
        builder.setSmallIcon(R.drawable.logo);
        //设置大图标
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        //阅读之后是否自动消失
        builder.setAutoCancel(true);
        //设置标题
        builder.setContentTitle("重启APP");
        //消息提示器
        mNotificationManager.notify(1, builder.build());
    }

    /**
     * Set once in onCreate and shared by all three notification helpers.
     */
    NotificationManager mNotificationManager;


}
