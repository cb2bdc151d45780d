/*
 * Serializable menu item holding the Activity class to open, a title, a drawable resource id and a
 * tag, all set once in the constructor.
 */
package com.example.baseapplib.bean;

import java.io.Serializable;

/**
 * 菜单项：点击打开的界面、标题、图标、标记
 */
public class Launcher implements Serializable {

    /**
     * A fixed id keeps serialized instances readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private Class<?> activity;
    private String title;
    private int resId;
    private String tag;

    public Launcher(Class<?> activity, String title, int resId, String tag) {
        this.activity = activity;
        this.title = title;
        this.resId = resId;
        this.tag = tag;
    }

    public Class<?> getActivity() {
        return activity;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    public String getTag() {
        return tag;
    }
}
