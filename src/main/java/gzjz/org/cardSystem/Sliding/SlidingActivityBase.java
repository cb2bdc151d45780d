/*
 * Contract for an activity that owns a SlidingMenu: it sets the view shown behind the main content
 * and opens, closes or toggles the primary and secondary menus.
 */
package gzjz.org.cardSystem.Sliding;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {
	
	abstract void setBehindContentView(int id);
	
	abstract void setBehindContentView(View v);
	
	abstract void setBehindContentView(View v, ViewGroup.LayoutParams params);
	
	abstract SlidingMenu getSlidingMenu();

	abstract void toggle();

	abstract void showContent();

	abstract void showMenu();

	abstract void showSecondaryMenu();

	abstract void setSlidingActionBarEnabled(boolean b);

}
