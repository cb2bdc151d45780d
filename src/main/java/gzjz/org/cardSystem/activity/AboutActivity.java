/*
 * Screen that only runs BaseActivity's onCreate and sets no content view of its own.
 */
package gzjz.org.cardSystem.activity;

import android.os.Bundle;

import com.example.baseapplib.activity.BaseActivity;

public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
	}
}
