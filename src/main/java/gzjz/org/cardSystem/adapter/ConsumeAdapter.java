/*
 * Binds Lssj records to rows of list_consume_adapter and passes taps on a row's my_user view to
 * the abstract onLssjClick, which whoever creates the adapter must implement. Each row shows the
 * stored user name plus three fields of its record.
 */
package gzjz.org.cardSystem.adapter;

import android.content.Context;
import android.view.View;

import com.example.baseapplib.adapter.CommonAdapter;
import com.example.baseapplib.adapter.ViewHolder;

import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.entity.Lssj;
import gzjz.org.cardSystem.utils.ConfigParam;

import java.util.List;

public abstract class ConsumeAdapter extends CommonAdapter<Lssj> {
    Context xcontext;
    public ConsumeAdapter(Context context, List<Lssj> datas) {
        super(context, R.layout.list_consume_adapter, datas);
        xcontext = context;
    }

    public abstract void onLssjClick(Lssj lssj);

    @Override
    public void convert(ViewHolder holder, final Lssj t) {
        // The name comes from ConfigParam for the stored context, not from the record, so every
        // row shows the same value.
        holder.setTextView(R.id.linkman, ConfigParam.getName(xcontext));
        holder.setTextView(R.id.time, t.getXfsj());
        holder.setTextView(R.id.yw, t.getXffs());
        holder.setTextView(R.id.je, "消费："+t.getXfje());

        // The listener is replaced on every convert call, so it always refers to the record of the
        // latest bind.
        holder.getView(R.id.my_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onLssjClick(t);
            }
        });
    }
}
