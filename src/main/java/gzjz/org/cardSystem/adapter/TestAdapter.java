/*
 * Adapter for Lssj items that inflates list_text_adapter; convert sets no views, so each row shows
 * only what that layout itself contains.
 */
package gzjz.org.cardSystem.adapter;

import android.content.Context;

import com.example.baseapplib.adapter.CommonAdapter;
import com.example.baseapplib.adapter.ViewHolder;

import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.entity.Lssj;

import java.util.List;

public class TestAdapter extends CommonAdapter<Lssj> {
    Context xcontext;
    public TestAdapter(Context context, List<Lssj> datas) {
        super(context, R.layout.list_text_adapter, datas);
        xcontext = context;
    }

    @Override
    public void convert(ViewHolder holder, final Lssj t) {

    }
}
