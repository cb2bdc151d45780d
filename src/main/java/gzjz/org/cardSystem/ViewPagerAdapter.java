/*
 * Pages a ViewPager through a fixed list of fragments, one page per list entry in list order; the
 * page count and each page are read straight from the list given to the constructor.
 */
package gzjz.org.cardSystem;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页ViewPager的适配器，每页一个Fragment
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public ViewPagerAdapter(FragmentManager fm, List<Fragment> list, Context context) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// position runs from 0 to getCount() - 1, so the list must not shrink while the pager
		// still uses a larger count.
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
