/*
 * Lists RecognisedFaces records in one of two modes chosen by the "tag" intent extra: "my" for the
 * logged-in user and "all" for everyone. The tag picks the title and row layout, is passed on to
 * the adapter, adds a header view in "my" mode, and decides whether the request needs the
 * logged-in user's ID card number.
 */
package gzjz.org.cardSystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.example.baseapplib.activity.BaseListActivity;

import gzjz.org.cardSystem.LoginActivity;
import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.adapter.StudentjcqsjAdapter;
import gzjz.org.cardSystem.entity.RecognisedFaces;
import gzjz.org.cardSystem.http.HttpConfig;
import gzjz.org.cardSystem.utils.ConfigParam;

import java.util.Map;

/**
 * 学生归寝记录页面
 */
public class StudentjcqsjListActivity extends BaseListActivity<RecognisedFaces> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().getStringExtra("tag").equals("my")) {
            getListView().addHeaderView(getLayoutInflater().inflate(R.layout.add_index_layout,null));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected BaseAdapter initAdapter() {

        String tag = getIntent().getStringExtra("tag");
        setSearchEnabled(false);
        // Any tag other than "my" or "all" leaves the layout id at 0 and the title unchanged.
        int layoutId = 0;
        if(tag.equals("my")){
            setTitle("我的归寝记录");
            layoutId = R.layout.list_studentjcqsj_adapter;
        } else if(tag.equals("all")){
            setTitle("全体归寝记录");
            layoutId = R.layout.list_studentjcqsjall_adapter;
        }
        return new StudentjcqsjAdapter(this, layoutId,getList(),tag);
    }

    @Override
    protected Class<RecognisedFaces> getType() {
        return RecognisedFaces.class;
    }

    @Override
    public Map<String, Object> requestParams() {
        String IDCode = "";
        if (getIntent().getStringExtra("tag").equals("my")) {
            // When the login check reports true, null is returned instead of request parameters.
            if (LoginActivity.backToLoginIfLost(this)) {
                return null;
            }
            IDCode = LoginActivity.admin.getIdcard();
        }
        // In "all" mode the login check and ID card lookup are skipped, so IDCode keeps its
        // initial value.
        return HttpConfig.getInstance().getStudentjcqsjList(ConfigParam.getToken(this), IDCode);

    }
}
