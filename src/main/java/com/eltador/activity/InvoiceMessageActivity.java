/*
 * Shows the invoice details form: a title, two invoice-type check boxes and a header text field,
 * all looked up in initView.
 */
package com.eltador.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eltador.IndexActivity;
import com.eltador.R;

/**
 * 发票信息填写
 *
 */
public class InvoiceMessageActivity extends IndexActivity{
	private LinearLayout invoiceContentLayout;
	private CheckBox normalInvoiceCheckBox;//普通发票选择框
	private CheckBox textInvoiceCheckBox;//电子发票选择框
	private EditText invoiceHeadEdit;//抬头内容
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_msg);
	}

	@Override
	public void setupViews() {
		setTitleLayout(getResources().getString(R.string.invoice_msg));
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		invoiceContentLayout = (LinearLayout) findViewById(R.id.invoice_content_layout);
		normalInvoiceCheckBox = (CheckBox) findViewById(R.id.normal_invoice_checkBox);
		textInvoiceCheckBox = (CheckBox) findViewById(R.id.text_invoice_checkBox);
		invoiceHeadEdit = (EditText) findViewById(R.id.invoice_head);
		// Clicks on ok_btn are sent to onClick below.
		findViewById(R.id.ok_btn).setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Only leftlayout is handled, and it closes the screen. Any other id, ok_btn included,
		// falls to the default branch and nothing happens.
		switch (v.getId()) {
		case R.id.leftlayout://返回
			finish();
			break;

		default:
			break;
		}
	}

}
