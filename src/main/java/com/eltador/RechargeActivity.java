/*
 * Collects a top-up amount and hands it, along with the charge type received from the launching
 * intent, to ChargeSelectPayActivity, which offers the payment methods. The type read in
 * setupViews chooses the request code used to start that screen. onActivityResult closes this
 * screen with RESULT_OK once either request reports success, so the caller learns that the payment
 * completed.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eltador.activity.ChargeSelectPayActivity;

/**
 * 
 * Description：充值中心界面
 *
 */
public class RechargeActivity extends IndexActivity{

	private EditText mMoneyEdit;
	private Button mNextBtn;
	private String mInputMoney;
	/**
	 * 充值方式
	 */
	private int chargeType;
	
	/* (non-Javadoc)
	 * @see com.eltador.IndexActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_view);
	}
	
	/* (non-Javadoc)
	 * @see com.eltador.IndexActivity#setupViews()
	 */
	@Override
	public void setupViews() {
		Intent intent = getIntent();
		if(intent != null){
			// If the extra or the whole intent is missing, chargeType stays at 0 and the first
			// flow is used.
			chargeType = intent.getIntExtra("chargeType", 0);
		}
		setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.recharge));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mNextBtn = (Button)findViewById(R.id.next_btn);
		mNextBtn.setOnClickListener(this);
		mMoneyEdit = (EditText)findViewById(R.id.money);
	}

	/* (non-Javadoc)
	 * @see com.eltador.IndexActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.next_btn:
			mInputMoney = mMoneyEdit.getText().toString();
			// Only an empty string is rejected. The amount is passed on as raw text, with no
			// numeric or range check.
			if(mInputMoney == null || mInputMoney.equals("")){
				Toast.makeText(mContext, R.string.input_money, Toast.LENGTH_LONG).show();
			}else{
				Intent selectPayType = new Intent();
				selectPayType.setClass(mContext, ChargeSelectPayActivity.class);
				selectPayType.putExtra("chargeType", chargeType);
				selectPayType.putExtra("money", mInputMoney);
				// For any chargeType other than 0 or 1, the intent is built but nothing is
				// started.
				if(chargeType == 0){
					startActivityForResult(selectPayType, 73);
				}else if(chargeType == 1){
					startActivityForResult(selectPayType, 74);
				}
				break;
			}
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes are handled the same way. A cancelled or failed payment leaves this
		// screen open for another attempt.
		if(requestCode==73&&resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}else if(requestCode==74&&resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
			
	}
}
