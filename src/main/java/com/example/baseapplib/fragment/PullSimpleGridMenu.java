/*
 * Binds a list of Launcher entries to a GridView through PullLauncherAdapter and opens each
 * entry's activity on tap. onFragment asks the ISimpleGridMenu for the grid and the entries, then
 * sets the adapter, click listener and a transparent selector. onActivity first sets the
 * activity's content to menu.layout() so the grid exists, then does the same. The list returned by
 * initLauncherList is the one shared by the adapter and by click lookup, so positions line up.
 */
package com.example.baseapplib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.baseapplib.bean.Launcher;
import com.example.baseapplib.bean.PullLauncherAdapter;

import java.util.ArrayList;
import java.util.List;

public class PullSimpleGridMenu implements AdapterView.OnItemClickListener {
    private GridView mGridLyout;
    private Activity activity;
    private List<Launcher> list = new ArrayList<>();
    private ISimpleGridMenu menu;
    private PullLauncherAdapter mAdapter;
    private int menuHeight;

    /**
     * The grid given here is replaced by initGridLyout in onFragment.
     */
    public PullSimpleGridMenu(GridView mGridLyout, Activity activity, ISimpleGridMenu menu) {
        this.mGridLyout = mGridLyout;
        this.activity = activity;
        this.menu = menu;
    }

    public PullSimpleGridMenu(Activity activity, ISimpleGridMenu menu) {
        this(null, activity, menu);
    }

    protected void onActivity() {
        activity.setContentView(menu.layout());
        onFragment();
    }

    /**
     * 当使用fragment的时候使用
     */
    public void onFragment() {
        mGridLyout = menu.initGridLyout();
        // The callback receives the current list and may fill it or return another; the returned
        // list is what gets displayed.
        list = menu.initLauncherList(list);
        mAdapter = new PullLauncherAdapter(activity, list);
        mGridLyout.setAdapter(mAdapter);
        mGridLyout.setOnItemClickListener(this);
        mGridLyout.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter was built from.
        Launcher l = list.get(position);
        onItemClick(position, l);
    }

    /**
     * Protected so subclasses can change navigation; by default it starts l.getActivity() with
     * "title" and "tag" extras.
     */
    protected void onItemClick(int position, Launcher l) {
        Intent intent = new Intent(activity, l.getActivity());
        intent.putExtra("title", l.getTitle());
        intent.putExtra("tag", l.getTag());
        activity.startActivity(intent);
    }

    /**
     * Must follow onFragment, which creates mAdapter; the value goes straight to the adapter as
     * the item height.
     */
    public void setMenuHeight(int menuHeight) {
        mAdapter.setItemHeight(menuHeight);
    }
}
