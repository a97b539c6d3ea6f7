/*
 * Home screen whose segmented control swaps one fragment container between search (checked at
 * start), reporting and account settings. Each switch builds a new fragment instance and replaces
 * the previous one. The back key must be pressed twice within two seconds to exit the whole app
 * through ActivityStackManager.
 */
package com.tordalia.xinzuhui.activity;

import android.annotation.SuppressLint;
import android.support.v7.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.fragment.AccountSettingFragment;
import com.tordalia.xinzuhui.fragment.SearchFragment;
import com.tordalia.xinzuhui.fragment.ShangBaoFragment;
import com.tordalia.xinzuhui.manager.ActivityStackManager;
import com.tordalia.xinzuhui.widget.SegmentedRadioGroup;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity{

	private SegmentedRadioGroup segmentGroup;
	private Fragment mFragment;
	private boolean doubleBackToExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setTitle(R.string.app_name);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// The custom title view fills the action bar in both directions.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		View actionBarLayout = mInflater.inflate(R.layout.main_titleview, null);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		actionBar.setCustomView(actionBarLayout, params);

		segmentGroup = (SegmentedRadioGroup) findViewById(R.id.segment_group);
		RadioButton rb = (RadioButton) findViewById(R.id.rg_search);
		// The button is checked before the listener is attached, so no change event fires, and the
		// first fragment is added explicitly.
		rb.setChecked(true);
		mFragment = SearchFragment.newInstance();
		getSupportFragmentManager().beginTransaction().replace(R.id.news_fragment, mFragment).commit();

		segmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (group == segmentGroup) {
					if (checkedId == R.id.rg_search) {
						mFragment = SearchFragment.newInstance();
					} else if (checkedId == R.id.selectorinitiator) {
						mFragment = ShangBaoFragment.newInstance();
					} else if (checkedId == R.id.account) {
						mFragment = AccountSettingFragment.newInstance();
					}

					// An unknown id leaves mFragment as it was, so the current fragment is simply
					// replaced by itself.
					getSupportFragmentManager().beginTransaction().replace(R.id.news_fragment, mFragment).commit();
				}

			}
		});

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// The first back press sets the flag, shows a hint and clears the flag again after
			// 2000 ms. A second press inside that window exits. Returning without calling super
			// keeps Activity.onKeyUp from running its default back handling.
			if (doubleBackToExit) {
				ActivityStackManager.getActivityManager().AppExit();
				return true;
			} else {
				this.doubleBackToExit = true;
				Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						MainActivity.this.doubleBackToExit = false;
					}
				}, 2000);
				return false;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
}
