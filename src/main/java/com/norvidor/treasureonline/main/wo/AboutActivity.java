/*
 * Shows a static about-us screen: it sets the title text through the base activity, then inflates
 * the about layout, with no further logic.
 */
package com.norvidor.treasureonline.main.wo;

import android.os.Bundle;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.taldazo.treasureonline.R;

/** 
*关于界面  
*/
public class AboutActivity extends BaseActivity {

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("关于我们");
		setContentView(R.layout.activity_about);
	}
}
