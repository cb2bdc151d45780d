/*
 * Restarts the app from its cover screen in a fresh task, then asks AppManager to close the
 * remaining activities.
 */
package gzjz.org.cardSystem.utils;

import android.content.Context;
import android.content.Intent;

import com.example.baseapplib.utils.AppManager;

import gzjz.org.cardSystem.CoverActivity;

/**
 * 重新启动APP：以新任务打开启动页，并关闭所有界面
 */
public class RestartAPPTool {

	public static void restartAPP(Context context) {
		Intent intent = new Intent(context, CoverActivity.class);
		// NEW_TASK lets a non-activity context start it; CLEAR_TASK removes the existing
		// activities so the cover screen becomes the task root.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		AppManager.getAppManager().AppExit(context, false);
	}
}
