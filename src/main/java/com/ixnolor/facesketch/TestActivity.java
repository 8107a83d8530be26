/*
 * Shows the fdphoto layout, then immediately launches PhotoDisplayActivity on top of it whenever
 * this activity is created.
 */
package com.ixnolor.facesketch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TestActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fdphoto);
		Intent i = new Intent(this, PhotoDisplayActivity.class);
		startActivity(i);
	}
}
