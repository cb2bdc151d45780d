/*
 * Screen with a bottom tab bar. onCreate loads base_tab_activity, gets the TabHelper list from the
 * subclass through initTabMenuList, inflates one equal-width item per helper into tab_layout and
 * clicks the first item. Clicking a tab shows that helper's fragment via onSwitchFragment and
 * marks that helper selected and every other helper unselected. It also puts the helper's title in
 * the action bar with the back button hidden.
 */
package com.example.baseapplib.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.example.baseapplib.R;
import com.example.baseapplib.bean.TabHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项卡切换Activity
 */

@SuppressLint("InflateParams")
public abstract class BaseBottomTabActivity extends BaseActivity {
    protected LinearLayout tabLayout;
    private List<TabHelper> list = new ArrayList<>();
    /**
     * This is read while the items are built in onCreate, so setMenuBackgroundEnabled takes effect
     * only if called before super.onCreate. While it is false, each item gets a transparent
     * background.
     */
    private boolean isBackgroundChanges = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_tab_activity);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        // The subclass receives the empty list, and the list it returns replaces the field.
        list = initTabMenuList(list);
        initTabMenuView();
    }

    private void initTabMenuView() {
        int len = list.size();
        LinearLayout first = null;
        for (int i = 0; i < len; i++) {
            final TabHelper helper = list.get(i);
            LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_tab_menu, null);

            LayoutParams params = (LayoutParams) itemView.getLayoutParams();

            if (!isBackgroundChanges) {
                itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }

            // An item inflated without a parent has no layout params, so it gets width 0 and
            // weight 1. With three tabs, each takes a third of the bar.
            if (params == null) {
                params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            }
            itemView.setLayoutParams(params);
            ImageView ico = (ImageView) itemView.findViewById(R.id.tab_item_ico);
            if (i == 0) {
                first = itemView;
            }
            ico.setImageDrawable(getResources().getDrawable(helper.getResId()));
            helper.setIco(ico);

            TextView title = (TextView) itemView.findViewById(R.id.tab_item_title);
            // A tab with an empty title hides its label and never gets a title view.
            if (!TextUtils.isEmpty(helper.getTitle())) {
                helper.setTitleView(title);
                title.setText(helper.getTitle());
            } else {
                title.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new onTabMenuClickListener(helper));
            tabLayout.addView(itemView);

        }

        // This selects the first tab at start. With an empty list, first stays null, the exception
        // is caught and no tab is selected.
        try {
            first.callOnClick();
        } catch (Exception e) {
        }
    }

    public void setMenuBackgroundEnabled(boolean isBackgroundChanges) {
        this.isBackgroundChanges = isBackgroundChanges;
    }

    public void setTabMenuBackground(int color) {
        tabLayout.setBackgroundColor(color);
    }

    @SuppressLint("NewApi")
    public void setTabMenuBackground(Drawable background) {
        tabLayout.setBackground(background);
    }

    abstract protected List<TabHelper> initTabMenuList(List<TabHelper> list);

    private class onTabMenuClickListener implements OnClickListener {
        private TabHelper helper;

        public onTabMenuClickListener(TabHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onClick(View v) {
            onSwitchFragment(helper.getFragment(), helper.getTag());
            helper.setSelected(true);
            onTabChange(helper);
            // Other helpers are cleared by equals on TabHelper, after the clicked one has been
            // marked selected.
            for (TabHelper item : list) {
                if (!helper.equals(item)) {
                    item.setSelected(false);
                }
            }
        }

        protected void onTabChange(TabHelper tabHelper) {
            initActionBar(true, tabHelper.getTitle());
        }
    }
}
