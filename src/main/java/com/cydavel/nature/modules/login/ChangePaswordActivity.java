/*
 * Implements ChangePasswordView for a password-change screen: it shows the stored account,
 * captures the old and new passwords when the button is pressed, and then calls
 * ChangePasswordPresenter.changePassword. The presenter is built with this activity as its view,
 * so it can read the captured values through the getters and report through the two toast methods.
 * Event bus registration in onCreate is paired with unregistration in onDestroy, and both rely on
 * presenter being created in onCreate first.
 */
package com.cydavel.nature.modules.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.nature.R;
import com.cydavel.nature.presenter.ChangePasswordPresenter;
import com.cydavel.nature.modules.iv.ChangePasswordView;
import com.valremex.utils.ActivityUtils;

public class ChangePaswordActivity extends Activity implements ChangePasswordView {

    private ChangePasswordPresenter presenter;
    private Button password_bt_change;
    private ImageView back;
    private TextView password_account;
    /**
     * Captured at click time rather than read live from the fields, so the getters return what was
     * typed when the button was last pressed, or null before the first press.
     */
    private String old_password, new_password;
    private EditText password_old_password, password_new_password;
    private SharedPreferences shPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepassword);
        ActivityUtils.addActivity(this);
        // NORMAL_ACCOUNT from this file fills the account label; an empty string shows when the
        // key is absent.
        shPreferences = getSharedPreferences("EditText_Info", MODE_PRIVATE);
        password_old_password = (EditText) findViewById(R.id.password_old_password);
        password_new_password = (EditText) findViewById(R.id.password_new_password);
        password_bt_change = (Button) findViewById(R.id.password_bt_change);
        back = (ImageView) findViewById(R.id.back);
        password_account = (TextView) findViewById(R.id.password_account);
        password_account.setText(shPreferences.getString("NORMAL_ACCOUNT",""));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePaswordActivity.this.finish();
            }
        });
        presenter=new ChangePasswordPresenter(ChangePaswordActivity.this, this);
        // Paired with unregisterEventBus in onDestroy; both calls go through the same presenter
        // instance.
        presenter.registerEventBus();
        password_bt_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so leading or trailing spaces typed by the user are
                // dropped before the presenter is called.
                old_password = password_old_password.getText().toString().trim();
                new_password = password_new_password.getText().toString().trim();
                presenter.changePassword();
            }
        });
    }

    @Override
    public String getOld_password() {
        return old_password;
    }

    @Override
    public String getNew_password() {
        return new_password;
    }

    /**
     * No confirmation field is read on this screen, so this returns the new password and any
     * comparison of new and confirmation values always matches.
     */
    @Override
    public String getOk_password() {
        return new_password;
    }

    @Override
    public void showSucessToast() {
        Toast.makeText(ChangePaswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFailureToast() {
        // The text comes from the presenter, so it shows whatever failure message the presenter
        // holds at the time of the call.
        Toast.makeText(ChangePaswordActivity.this, presenter.getFailureMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterEventBus();
    }
}
