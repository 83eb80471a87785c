/*
 * Shows the saved profile: the avatar URL and name come from the ALLUSER_INFO preferences, and the
 * account comes from NORMAL_ACCOUNT in the EditText_Info preferences. Taps on back finish the
 * screen, the password row opens ChangePaswordActivity, and the personData button opens
 * PersonDataActivity, all dispatched through the single onClick below.
 */
package com.cydavel.nature.modules.myself.persondata;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modules.login.ChangePaswordActivity;
import com.cydavel.nature.modules.touxiang.CircularImage;
import com.valremex.utils.ActivityUtils;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;

public class ChangePesonDataActivity extends Activity implements View.OnClickListener {
    private CircularImage user_photo;
    private EditText change_et_name;
    private TextView user_number;
    private TextView user_password;
    private Button personData;
    private String name;
    private LinearLayout back;
    private String rightName;
    private SharedPreferences sharedPreferences;
    private SharedPreferences shPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chagneperson);
        ActivityUtils.addActivity(this);
        // Two separate preference files are read: ALLUSER_INFO for icon and name, EditText_Info
        // for the account number.
        sharedPreferences = getSharedPreferences("ALLUSER_INFO", MODE_PRIVATE);
        shPreferences = getSharedPreferences("EditText_Info", MODE_PRIVATE);
        personData = (Button) findViewById(R.id.personData);
        back = (LinearLayout) findViewById(R.id.back);
        user_photo = (CircularImage) findViewById(R.id.user_photo);
        change_et_name = (EditText) findViewById(R.id.change_et_name);
        user_number = (TextView) findViewById(R.id.user_number);
        user_password = (TextView) findViewById(R.id.user_password);
        Picasso.with(this).load(sharedPreferences.getString("icon", "")).into(user_photo);
        // An absent name yields an empty string, so the field shows blank instead of null.
        name = sharedPreferences.getString("name", "");
        try {
            // Encoding to UTF-8 and decoding as UTF-8 gives back the same text for ordinary
            // strings; since Java always supports UTF-8, the catch is not reached and rightName is
            // set.
            rightName = new String(name.getBytes("utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        change_et_name.setText(rightName);
        user_number.setText(shPreferences.getString("NORMAL_ACCOUNT", ""));
        personData.setOnClickListener(this);
        user_password.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each id matches one of the three views given this listener in onCreate; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_password:
                startActivity(new Intent(this, ChangePaswordActivity.class));
                break;
            case R.id.personData:
                startActivity(new Intent(this, PersonDataActivity.class));
                break;
            default:
                break;
        }

    }
}
