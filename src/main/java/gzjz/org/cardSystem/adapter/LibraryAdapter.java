/*
 * Fills each list_library_adapter row from one Library item: the name as is, and the floor, number
 * and currnum values each after a fixed label; rows get no click handling here.
 */
package gzjz.org.cardSystem.adapter;

import android.content.Context;

import com.example.baseapplib.adapter.CommonAdapter;
import com.example.baseapplib.adapter.ViewHolder;

import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.entity.Library;

import java.util.List;

public class LibraryAdapter extends CommonAdapter<Library> {
    Context xcontext;

    public LibraryAdapter(Context context, List<Library> datas) {
        super(context, R.layout.list_library_adapter, datas);
        xcontext = context;
    }

    @Override
    public void convert(ViewHolder holder, Library t) {
        holder.setTextView(R.id.name, t.getName());
        // String concatenation means a null value shows as the text null after its label.
        holder.setTextView(R.id.floor, "所在楼层："+t.getFloor());
        holder.setTextView(R.id.number, "容纳人数："+t.getNumber());
        holder.setTextView(R.id.currnum, "预约人数："+t.getCurrnum());
    }
}
