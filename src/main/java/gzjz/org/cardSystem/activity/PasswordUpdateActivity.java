/*
 * Password change screen. It shows the stored user name, checks the old, new and repeated password
 * fields in order, and posts an update request with the uid, token, new password and old password.
 * A success reply opens an action sheet whose only item exits the app's activities and restarts
 * the app; a failure shows the server message or a default text.
 */
package gzjz.org.cardSystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.baseapplib.activity.BaseActivity;
import com.example.baseapplib.proxy.AppProxy;
import com.example.baseapplib.utils.AppManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.http.HttpConfig;
import gzjz.org.cardSystem.utils.ConfigParam;
import gzjz.org.cardSystem.utils.RestartAPPTool;
import gzjz.org.cardSystem.utils.StringUtils;

import java.util.HashMap;

import zhangphil.iosdialog.widget.ActionSheetDialog;

/**
 * 修改密码
 */
public class PasswordUpdateActivity extends BaseActivity implements AppProxy.HttpRequestResult<String> {

    @ViewInject(R.id.view_member_username)
    private TextView usernameTextView;
    @ViewInject(R.id.view_member_password)
    private EditText passwordTextView;
    @ViewInject(R.id.view_member_repeat_password)
    private EditText repeatPasswordTextView;
    @ViewInject(R.id.newpwsd)
    private EditText newpwsd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_pwd_update_activity);
        initActionBar(false, "修改密码");
        // The name comes from the saved login data and is shown as plain text, not as an editable
        // field.
        usernameTextView.setText(ConfigParam.getName(this));
    }


    /**
     * Only the modify_pwd button is bound; the default branch covers any other id.
     */
    @OnClick(value = {R.id.modify_pwd})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.modify_pwd://修改密码
                modifyPwd();
                break;
            default:
                break;
        }
    }

    
    /**
     * The checks run in order: old password, new password, repeat, then equality. The first one
     * that fails shows its toast and stops, and the request is sent only when all pass. Inputs are
     * trimmed first, so " abc" and "abc" count as the same password.
     */
    private void modifyPwd() {
        String oldpwd = passwordTextView.getText().toString().trim();
        String newpassword = newpwsd.getText().toString().trim();
        String repeatPassword = repeatPasswordTextView.getText().toString().trim();
        if (StringUtils.isEmpty(oldpwd)) {
            showToast(R.string.input_curr_password);
        } else if (StringUtils.isEmpty(newpassword)) {
            showToast(R.string.input_password);
        } else if (StringUtils.isEmpty(repeatPassword)) {
            showToast("请从新输入新密码");
        } else if (!repeatPassword.equals(newpassword)) {
        	showToast("两次密码不一致");
        }else{
        	 // repeatPassword is sent as the new password; the equality check above makes it the
        	 // same as newpassword. The argument order is uid, token, new password, old password.
        	 HashMap<String, Object> reportMap = HttpConfig.getInstance().postUpdatePassword(ConfigParam.getUid(PasswordUpdateActivity.this), ConfigParam.getToken(PasswordUpdateActivity.this),repeatPassword, oldpwd);
             post(reportMap, String.class, PasswordUpdateActivity.this);	
        	       	
		}
       
    }

    @Override
    public void onLoadingData(long total, long current, boolean isUploading, int requestCode) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {
       // The result string is not read; any success reply opens the dialog.
       showToastDilog();
    }
    
    private void showToastDilog() {
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
				.setTitle("修改密码成功！").setCancelable(true)
				.setCanceledOnTouchOutside(true);
		dialog.addSheetItem("重新启动", ActionSheetDialog.SheetItemColor.Red,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// AppExit runs before restartAPP, so the current activities are closed
						// before the app is started again.
						AppManager.getAppManager().AppExit(
								PasswordUpdateActivity.this, true);
						/* 重新启动APP */
						RestartAPPTool.restartAPP(PasswordUpdateActivity.this);
					}
				}).show();
	}

    @Override
    public void onFailure(String msg, int errorCode, int requestCode) {
        // A null message falls back to the default failure text.
        showToast(msg == null ? "密码修改失败" : msg);
    }

}
