/*
 * Fills the base grid fragment with three menu entries: profile details, recharge and settings.
 * The base class inflates layout(), finds the grid through initGridLyout and shows the entries in
 * the order they are added. A tap starts the entry's activity, passing its label as the "title"
 * extra.
 */
package gzjz.org.cardSystem.user;

import android.widget.GridView;

import com.example.baseapplib.bean.Launcher;
import com.example.baseapplib.fragment.SimpleGridFragment;

import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.activity.AccountRechargeActivity;
import gzjz.org.cardSystem.activity.SettingActivity;
import gzjz.org.cardSystem.activity.UserDetailActivity;

import java.util.List;

/**
 * 侧滑菜单里的用户菜单：个人信息、账户充值、设置
 */
public class UserFragment extends SimpleGridFragment {

	@Override
	public GridView initGridLyout() {
		return (GridView) findViewById(R.id.user_grid);
	}

	@Override
	public List<Launcher> initLauncherList(List<Launcher> list) {
		// The last argument is the tag sent with the launch; these entries pass none.
		list.add(new Launcher(UserDetailActivity.class, "个人信息", R.drawable.user_info, null));
		list.add(new Launcher(AccountRechargeActivity.class, "账户充值", R.drawable.user_recharge, null));
		list.add(new Launcher(SettingActivity.class, "设置", R.drawable.user_setting, null));
		return list;
	}

	@Override
	public int layout() {
		return R.layout.user_fragment;
	}
}
