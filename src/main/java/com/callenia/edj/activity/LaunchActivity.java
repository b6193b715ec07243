/*
 * Shows the launch layout, hands off to EdjActivity through the inherited open helper, then closes
 * itself.
 */
package com.callenia.edj.activity;

import android.os.Bundle;

import com.callenia.base.activity.BaseActivity;
import com.callenia.edj.R;

	public class LaunchActivity extends BaseActivity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_lunch);
			open(EdjActivity.class, null);
			
			// Finishing here keeps the launch screen off the back stack.
			finish();
		}
	}
