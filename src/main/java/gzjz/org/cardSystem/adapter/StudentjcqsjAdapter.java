/*
 * Renders RecognisedFaces records in one of two modes chosen by the tag given at construction. The
 * "my" mode colours a badge by status and shows date and time; the "all" mode shows name, class
 * description, address, date and time. Any other tag leaves the row's views untouched. The
 * caller's layoutId must contain every view the chosen mode writes to.
 */
package gzjz.org.cardSystem.adapter;

import android.content.Context;
import android.widget.TextView;

import com.example.baseapplib.adapter.CommonAdapter;
import com.example.baseapplib.adapter.ViewHolder;

import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.entity.RecognisedFaces;

import java.util.List;

public class StudentjcqsjAdapter extends CommonAdapter<RecognisedFaces> {
    String  tag;

    public StudentjcqsjAdapter(Context context, int layoutId, List<RecognisedFaces> datas, String tag) {
        super(context, layoutId, datas);
        this.tag = tag;
    }

    @Override
    public void convert(ViewHolder holder, RecognisedFaces t) {

        if(tag.equals("my")){
            TextView count = (TextView) holder.getView(R.id.count);

            // Only the exact string normal gets the theme circle; any other dx value, including
            // one in different case, gets the dull red circle.
            if(t.getDx().equals("normal")){
                count.setBackgroundResource(R.drawable.circle_shape_theme);
            }else{
                count.setBackgroundResource(R.drawable.circle_shape_dullred);
            }
            // getDate must have at least 11 characters, or substring throws. For a value shaped
            // yyyy-MM-dd HH:mm:ss, the first ten characters fill the date row and everything after
            // index 10 fills the time row.
            holder.setTextView(R.id.date, "晚归寝日期："+t.getDate().substring(0,10));
            holder.setTextView(R.id.time, "晚归寝时间："+t.getDate().substring(11));
        }else if(tag.equals("all")){
            holder.setTextView(R.id.name, "学生姓名："+t.getName());
            holder.setTextView(R.id.studentclass, "学生班级："+t.getCitizens().getDescribe());
            holder.setTextView(R.id.number, "宿舍号码："+t.getAddress());
            holder.setTextView(R.id.date, "归寝日期："+t.getDate().substring(0,10));
            holder.setTextView(R.id.time, "归寝时间："+t.getDate().substring(11));
        }
    }
}
