/*
 * On creation, registers itself with ActivityUtils and sets no layout, so the screen shows no
 * content.
 */
package com.cydavel.nature.modules.temp;

import android.app.Activity;
import android.os.Bundle;

import com.valremex.utils.ActivityUtils;

public class SelectBGPicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.addActivity(this);
	};
}
