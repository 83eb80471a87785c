/*
 * Declares an activity with no behaviour beyond the Activity defaults.
 */
package com.cydavel.nature.modules.temp;

import android.app.Activity;

public class RecordingVideoActivity extends Activity {
}
