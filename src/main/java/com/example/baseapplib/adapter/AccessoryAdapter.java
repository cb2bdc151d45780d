/*
 * Backs a grid of attachment cells followed by one trailing add cell. Each attachment cell shows
 * its name and, when it has a url, a thumbnail picked from that url. In edit mode each attachment
 * cell also gets a remove button. Add, open and remove clicks all go to a single
 * OnAttachCallbackListener given through setAttachCallbackListener. The list passed to the second
 * constructor or to refresh(List) is kept as the same object, and a removal edits it in place.
 * isEdit controls both the remove buttons and whether the add cell is visible.
 */
package com.example.baseapplib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baseapplib.AppContext;
import com.example.baseapplib.R;
import com.example.baseapplib.bean.AccessEntity;
import com.example.baseapplib.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 文件模块适配器
 * isEdit 表示是否显示文件删除按钮和添加文件的按钮
 * 实现了添加按钮的监听和单个文件的监听，并且通过回调回传到使用者中去
 */
public class AccessoryAdapter extends BaseAdapter {

    /**
     * The remove handler deletes entries from this list directly, so a list supplied by the caller
     * is changed too.
     */
    protected List<AccessEntity> mAttachments;

    private Context mContext;

    protected LayoutInflater mInflater;

    /**
     * This one listener receives add, open and remove events.
     */
    private OnAttachCallbackListener addButtonClickListener;

    /**
     * A new holder is built for every attachment view. It is never stored for reuse.
     */
    private static class ViewHolder {
        public ImageView imageFileIcon;
        public TextView textFileName;
        public ImageButton btnFileRemove;
    }

    private boolean isEdit;//是文件是否可以删除

    /**
     * 暂时只存在添加按钮，不包括文件列表
     * @param context
     * @param isEdit
     */
    public AccessoryAdapter(Context context, boolean isEdit) {
        // Starts empty, so getCount is 1 and only the add cell shows.
        mAttachments = new ArrayList<AccessEntity>();
        this.mContext = context;
        this.isEdit = isEdit;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 包含已添加文件列表、可以添加文件
     * @param context
     * @param pAttachments
     * @param isEdit
     */
    public AccessoryAdapter(Context context,
            ArrayList<AccessEntity> pAttachments, boolean isEdit) {
        this.mAttachments = pAttachments;
        this.mContext = context;
        this.isEdit = isEdit;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        // The extra 1 is the add cell. With 3 attachments the count is 4: positions 0 to 2 are
        // attachments and position 3 is the add cell.
        return mAttachments.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The add cell position has no entity, so it returns null.
        return i < mAttachments.size() ? mAttachments.get(i) : null;
    }

    /**
     * 是否是编辑状态 ，编辑状态显示删除按钮和添加按钮，否则都不显示
     * @param pIsEdit
     */
    public void setEdit(boolean pIsEdit) {
        this.isEdit = pIsEdit;
        // Refreshed even for an empty list, so the add cell follows the new flag.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
    	
        if (position < mAttachments.size()) {
            final AccessEntity attachment = mAttachments.get(position);
            // The passed-in view is not reused. Each call inflates a new cell.
            view = mInflater.inflate(R.layout.item_edit_attachment, viewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.imageFileIcon = (ImageView) view
                    .findViewById(R.id.imageFileIcon);
            holder.textFileName = (TextView) view.findViewById(R.id.textFileName);
            holder.btnFileRemove = (ImageButton) view
                            .findViewById(R.id.btnFileRemove);
            //文件的删除按钮是否显示
            if(isEdit){
                holder.btnFileRemove.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Looks the entry up by the position captured when this cell was built.
                        // notifyDataSetChanged then rebuilds the cells, so positions match the
                        // list again.
                        AccessEntity attchment = mAttachments.get(position);
                        //在这里知道了，并通过回调将回调至调用者中去
                        addButtonClickListener.onRemoveAttach(v, attchment);
                        // Removed after the callback, so the listener runs while the entity is
                        // still in the list.
                        mAttachments.remove(attchment);
                        notifyDataSetChanged();
                    }
                });
                holder.btnFileRemove.setVisibility(View.VISIBLE);
            }else{
                holder.btnFileRemove.setVisibility(View.GONE);
            }
            
            // An attachment with an empty url stops after this line: it shows the name only, with
            // no thumbnail and no open listener.
            holder.textFileName.setText(attachment.getName());
            
            //需要url来判断下，是否已上传成功，若是，则通过url加载，否则，通过uri加载
            if (!TextUtils.isEmpty(attachment.getUrl())) {
                String url = attachment.getUrl();
                // Takes the text after the last dot, so "photo.JPG" gives "JPG" and matches
                // ignoring case. A url with no dot gives lastIndexOf -1, so the whole url becomes
                // the suffix.
                String suffix = url.substring(url.lastIndexOf(".") + 1, url.length());
                if (suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg") || suffix.equalsIgnoreCase("png")) {
                    try {
                        // A path containing "upload/files/" but no scheme gets the host prepended.
                        // An http or https url loads as is. Anything else is treated as a local
                        // file, decoded through BitmapUtil with 64 and 64.
                        if(url.contains("upload/files/")||url.contains("http://")||url.contains("https://")){
                            if(!url.contains("http://")&&!url.contains("https://")){
                                url = AppContext.getAppContext().getHOST()+url;
                                
                            }
                            ImageLoader.getInstance().displayImage(url, holder.imageFileIcon);
                        }else{
                            File fileTemp = new File(url);  
                            Bitmap bitmap = BitmapUtil.getBitmapFromSafeDecodeStream(mContext, Uri.fromFile(fileTemp), 64, 64);
                            holder.imageFileIcon.setImageBitmap(bitmap);
                        }
                    } catch (FileNotFoundException e) {
                        // If loading fails, the stack trace is printed and the icon keeps its
                        // layout default.
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                }else
                {
                    // Files without a jpg, jpeg or png suffix get this fixed drawable.
                    holder.imageFileIcon.setImageResource(R.drawable.aaaaaaa);
                }
                //提供打开文件的事件监听，把监听事件传回调用者中，所有的文件在这里均可以被打开
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every attachment that has a url can be opened through the listener.
						addButtonClickListener.onOpenAttach(v, attachment);
					}
				});
            }
        }else{
            // Only the last position reaches this branch.
            view = mInflater.inflate(R.layout.item_edit_add, viewGroup, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.add_att_btn);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(addButtonClickListener !=null){
                        addButtonClickListener.onAddAttach(v);
                    }
                }
            });
            //添加按钮是否显示
            if(!isEdit){
                // The cell is hidden rather than left out, so getCount still includes it.
                view.setVisibility(View.GONE);
            }
            
        }
        return view;
    }

    /**
     * Replaces the list reference. Later removals change this new list.
     */
    public void refresh(List<AccessEntity> pAttachments) {
        this.mAttachments = pAttachments;
        notifyDataSetChanged();
    }

    /**
     * For callers who changed the current list in place.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 界面视图的监听类，包含添加文件、文件点击事件、文件删除从添加界面到
     * 适配器中做相应处理，再回调到调用者中去，这样使得调用起缺少很多重复代码
     *
     */
    public interface OnAttachCallbackListener {
        /**
         * 文件添加的点击事件
         * @param view
         */
        public void onAddAttach(View view);
        /**
         * 点击文件打开
         * @param view
         */
        public void onOpenAttach(View view,AccessEntity accessEntity);
        /**
         * 删除文件时响应
         * @param view
         */
        public void onRemoveAttach(View view,AccessEntity accessEntity);
    }
    /**
     * 设置事件监听类，将适配器中的事件回调之调用者中
     * @param buttonClickListener
     */
    public void setAttachCallbackListener(
            OnAttachCallbackListener buttonClickListener) {
        this.addButtonClickListener = buttonClickListener;
    }

}
