/*
 * Abstract fragment that shows a launcher grid through SimpleGridMenu. onCreateView inflates the
 * subclass layout. onActivityCreated builds the menu with this fragment as its callbacks, so
 * initGridLyout and initLauncherList run against the inflated view. A height stored by
 * setMenuHeight is applied at that moment only, and only when positive.
 */
package com.example.baseapplib.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.example.baseapplib.activity.BaseActivity;
import com.example.baseapplib.bean.Launcher;

import java.util.List;

public abstract class SimpleGridFragment extends BaseFragment implements ISimpleGridMenu {
    private SimpleGridMenu menu;
    private int menuHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate(layout());
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created after onCreateView so the grid lookup in initGridLyout can succeed.
        menu = new SimpleGridMenu(getActivity(), this);
        menu.onFragment();
        // A zero height leaves the adapter default; positive values pass through
        // BaseActivity.pxToDIp first.
        if (menuHeight > 0) {
            menu.setMenuHeight(BaseActivity.pxToDIp(menuHeight));
        }
    }

    /**
     * Only takes effect if called before onActivityCreated.
     */
    public void setMenuHeight(int menuHeight) {
        this.menuHeight = menuHeight;
    }

    @Override
    public abstract GridView initGridLyout();

    @Override
    public abstract List<Launcher> initLauncherList(List<Launcher> list);

    @Override
    public abstract int layout();
}
