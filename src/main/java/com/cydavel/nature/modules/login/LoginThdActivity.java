/*
 * Activity with no layout or logic; onCreate only calls the superclass.
 */
package com.cydavel.nature.modules.login;

import android.app.Activity;
import android.os.Bundle;

public class LoginThdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
