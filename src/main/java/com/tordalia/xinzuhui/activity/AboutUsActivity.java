/*
 * Shows the about screen and links to the help service screen. onCreate sets the layout, title and
 * action bar through BaseActivity, then calls initView, which fills in the version text and wires
 * the service row. Tapping that row opens HelpServiceActivity.
 */
package com.tordalia.xinzuhui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.application.Constants;
import com.tordalia.xinzuhui.base.BaseActivity;

@SuppressLint("NewApi")
public class AboutUsActivity extends BaseActivity {
	LinearLayout serviceSelect;
	private TextView mVersion ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_about);
		 setTitles(getString(R.string.about_us));
		 setActionBar();
		 // initView must run after setContentView, because findViewById searches the inflated
		 // layout and would otherwise return null.
		 initView();
	}
	
	private void initView(){
		mVersion = (TextView) findViewById(R.id.version);
		StringBuffer sb = new StringBuffer();
		// Shows the version label followed by Constants.version; it is not read from the
		// installed package.
		sb.append(getString(R.string.version)).append(Constants.version);
		mVersion.setText(sb.toString());
		serviceSelect=(LinearLayout)findViewById(R.id.service);
		serviceSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap starts a new HelpServiceActivity on top of this screen.
				Intent intentUpdate = new Intent(AboutUsActivity.this, HelpServiceActivity.class);
				startActivity(intentUpdate);
				
			}
		});
	}

}
