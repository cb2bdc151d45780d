/*
 * Extends Launcher with the fragment a tab shows and a flag for whether the tab's title is
 * visible. It also holds the tab's icon and title views, which the caller assigns later.
 * setTitleView hides the title view when the flag is off, and setSelected sets the icon's selected
 * state.
 */
package com.example.baseapplib.bean;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TabHelper extends Launcher{

    private static final long serialVersionUID = 5257264666540595871L;
    private ImageView ico;
    private TextView titleView;
    private Fragment fragment;
    private boolean showTitle;
    
    public TabHelper(Fragment fragment, String title, int resId, String tag,boolean showTitle) {
        // Passes null as the first Launcher argument. Only title, icon resource and tag are set.
        super(null, title, resId, tag);
        this.fragment = fragment;
        this.showTitle = showTitle;
    }
    
    public TabHelper(Fragment fragment, String title, int resId, String tag) {
        // showTitle defaults to false, so a title view given later is hidden.
        this(fragment,title, resId, tag,false);
    }
    public Fragment getFragment() {
        return fragment;
    }
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
    
    public ImageView getIco() {
        return ico;
    }
    public TextView getTitleView() {
        return titleView;
    }
    public void setIco(ImageView ico) {
        this.ico = ico;
    }
    
    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
        // Visibility is applied only here. Calling setShowTitle afterwards does not change a view
        // that was already set.
        if(titleView !=null && !showTitle){
            titleView.setVisibility(View.GONE);
        }
    }
    
    
    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * setIco must be called before this.
     */
    public void setSelected(boolean selected){
        if(selected){
            ico.setSelected(true);
        }else{
            ico.setSelected(false);
        }
    }

}
