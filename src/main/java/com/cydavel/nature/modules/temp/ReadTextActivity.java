/*
 * Displays a static text layout. onCreate registers the activity with ActivityUtils and wires the
 * back image button, whose only action is to finish the activity.
 */
package com.cydavel.nature.modules.temp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.cydavel.nature.R;
import com.valremex.utils.ActivityUtils;

public class ReadTextActivity extends Activity {

	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_text);
		ActivityUtils.addActivity(this);
		back=(ImageButton) findViewById(R.id.register_read_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
