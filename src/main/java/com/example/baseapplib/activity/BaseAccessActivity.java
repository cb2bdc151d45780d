/*
 * Adds an attachment list to BaseActivity. mAttchList is the same list object the AccessoryAdapter
 * shows. onAddAttach launches the gallery picker, onActivityResult turns the chosen image into a
 * file path, appends an AccessEntity and refreshes the adapter, and onOpenAttach views an image.
 * initAttachAdapter must run before setAttchEdit or a pick result arrives, since mAttachAdapter is
 * null until then.
 */
package com.example.baseapplib.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.example.baseapplib.adapter.AccessoryAdapter;
import com.example.baseapplib.bean.AccessEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity基础上加入附件模块：选择图片添加到附件列表、点击打开、删除
 */
public class BaseAccessActivity extends BaseActivity implements AccessoryAdapter.OnAttachCallbackListener {
    /**
     * Request code that tells the picker's result apart from other results reaching
     * onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 0x101;

    /**
     * Handed to the adapter by reference, so items added here appear after refresh().
     */
    private ArrayList<AccessEntity> mAttchList = new ArrayList<AccessEntity>();
    private AccessoryAdapter mAttachAdapter;

    /**
     * 把附件列表绑定到表格，默认可以添加和删除
     */
    protected void initAttachAdapter(GridView gridView) {
        mAttachAdapter = new AccessoryAdapter(this, mAttchList, true);
        mAttachAdapter.setAttachCallbackListener(this);
        gridView.setAdapter(mAttachAdapter);
    }

    /**
     * 是否显示添加和删除按钮
     */
    protected void setAttchEdit(boolean isEdit) {
        mAttachAdapter.setEdit(isEdit);
    }

    protected List<AccessEntity> getAttchList() {
        return mAttchList;
    }

    @Override
    public void onAddAttach(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onOpenAttach(View view, AccessEntity accessEntity) {
        String url = joinUrl(accessEntity.getUrl());
        Uri uri = url.contains("http://") || url.contains("https://") ? Uri.parse(url) : Uri.fromFile(new File(url));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    /**
     * 适配器与本界面共用同一个列表，删除由适配器完成
     */
    @Override
    public void onRemoveAttach(View view, AccessEntity accessEntity) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a data Uri are ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getImagePath(data.getData());
            if (path != null) {
                // The attachment name is the last path segment, for example a.jpg from a path
                // ending in /DCIM/a.jpg.
                mAttchList.add(new AccessEntity(new File(path).getName(), path));
                mAttachAdapter.refresh();
            }
        }
    }

    /**
     * 选中图片的本地文件路径
     */
    private String getImagePath(Uri uri) {
        // A file Uri gives its path directly; a content Uri is queried for the DATA column. The
        // result is null when there is no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
