/*
 * Callbacks a grid menu uses to get its grid view, launcher entries and layout.
 */
package com.example.baseapplib.fragment;

import android.widget.GridView;

import com.example.baseapplib.bean.Launcher;

import java.util.List;

public interface ISimpleGridMenu {
    GridView initGridLyout();//gridView

    List<Launcher> initLauncherList(List<Launcher> list);//菜单数据

    int layout();
}
