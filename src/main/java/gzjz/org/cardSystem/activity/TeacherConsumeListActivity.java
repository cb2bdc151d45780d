/*
 * Shows Lssj consumption records for the logged-in teacher, with the title taken from the "title"
 * extra, search turned off, and item clicks ignored both on the list and in the adapter.
 */
package gzjz.org.cardSystem.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.example.baseapplib.activity.BaseListActivity;

import gzjz.org.cardSystem.LoginActivity;
import gzjz.org.cardSystem.adapter.ConsumeAdapter;
import gzjz.org.cardSystem.entity.Lssj;
import gzjz.org.cardSystem.http.HttpConfig;
import gzjz.org.cardSystem.utils.ConfigParam;

import java.util.Map;

/**
 * 老师端消费记录展示页面
 */
public class TeacherConsumeListActivity extends BaseListActivity<Lssj> {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    protected BaseAdapter initAdapter() {
        setTitle(getIntent().getStringExtra("title"));
        setSearchEnabled(false);
        return new ConsumeAdapter(this, getList()) {
            @Override
            public void onLssjClick(Lssj t) {
            }
        };
    }

    @Override
    protected Class<Lssj> getType() {
        return Lssj.class;
    }

    @Override
    public Map<String, Object> requestParams() {
        // Returns null when the login check reports true; otherwise the request uses the stored
        // token and the logged-in admin's getZwbh value.
        if (LoginActivity.backToLoginIfLost(this)) {
            return null;
        }
        return HttpConfig.getInstance().getConsume(ConfigParam.getToken(this), LoginActivity.admin.getZwbh());
    }
}
