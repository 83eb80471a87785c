/*
 * First step of adding a bank card: it checks that the holder name and card number are filled in,
 * then passes both as extras to SecondBindIdCardsActivity and closes itself.
 */
package com.cydavel.nature.modules.myself.persondata;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FirstBindIdCardsActivity extends BaseActivity {

	@ViewInject(R.id.et_cardholder)
	private EditText etCardHolder;

	@ViewInject(R.id.et_account)
	private EditText etAccount;

	@ViewInject(R.id.addIdCard)
	private TextView addIdCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firstbindidcards);
		ActivityUtils.addActivity(this);
		// Injection must run after setContentView so the @ViewInject fields find their views;
		// before it they are null.
		ViewUtils.inject(this);
		setActionBarTitle("添加银行卡");
		useWhiteActionBar();
		addIdCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent;
				String cardHolder = etCardHolder.getText().toString();
				String account = etAccount.getText().toString();
				// The holder name is checked first, so with both fields empty only its toast
				// appears.
				if (TextUtils.isEmpty(cardHolder)) {
					ToastUtils.showToast(FirstBindIdCardsActivity.this, "请填写持卡人名字");
				} else if (TextUtils.isEmpty(account)) {
					ToastUtils.showToast(FirstBindIdCardsActivity.this, "请填写银行卡号");
				}else {
					intent=new Intent(FirstBindIdCardsActivity.this, SecondBindIdCardsActivity.class);
					  intent.putExtra("cardHolder", cardHolder);
					  intent.putExtra("account", account);
					  startActivity(intent);
					  // Because this form finishes, Back from the second step doesn't return to
					  // it.
					  finish();
				}
			}
		});
		// The phone input type brings up a numeric keypad for the card number.
		etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
	}
	
	private void uploadCardInfo() {
	}
}
