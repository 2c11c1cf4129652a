/*
 * Lets a shop owner set up to three member benefits: a discount, a voucher and points. Each
 * benefit is switched on by a checkbox and has a spend threshold and an amount field. On OK,
 * getContent checks each ticked row, builds a VipWelfare of type 1, 2 or 3 with a sentence made
 * from string resources, and joins the sentences into one text. If that succeeds, the text and the
 * list go back to the caller as RESULT_OK extras and the screen closes.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eltador.IndexActivity;
import com.eltador.R;
import com.eltador.entity.VipWelfare;
import com.cynora.framework.view.XZToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员权益设置
 * 
 */
public class VipWelfareActivity extends IndexActivity {

	private EditText discountTotalNumEdt;// 打折
	private EditText discountNumEdt;
	private CheckBox discountCheckBox;

	private EditText GTotalNumEdt;// 代金券
	private EditText GNumEdt;
	private CheckBox GCheckBox;

	private EditText pointsTotalNumEdt;// 积分
	private EditText pointsNumEdt;
	private CheckBox pointsCheckBox;

	/**
	 * The list and the text buffer are fields reused across OK taps, so getContent empties both
	 * before collecting.
	 */
	private List<VipWelfare> welfarList = new ArrayList<VipWelfare>();

	private StringBuffer content = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_welfare);
	}

	@Override
	public void setupViews() {
		setTitleLayout(getResources().getString(R.string.vip_welfare));
		initView();
	}

	private void initView() {
		discountTotalNumEdt = (EditText) findViewById(R.id.consume_num);
		discountNumEdt = (EditText) findViewById(R.id.discount_num);
		discountCheckBox = (CheckBox) findViewById(R.id.select_checkbox01);

		GTotalNumEdt = (EditText) findViewById(R.id.consume_G_num);
		GNumEdt = (EditText) findViewById(R.id.discount_G_num);
		GCheckBox = (CheckBox) findViewById(R.id.select_checkbox02);

		pointsTotalNumEdt = (EditText) findViewById(R.id.points_conpus_num);
		pointsNumEdt = (EditText) findViewById(R.id.points_num);
		pointsCheckBox = (CheckBox) findViewById(R.id.select3_checkbox01);
		findViewById(R.id.ok_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; this switch then closes on the left layout and
		// submits on OK.
		super.onClick(v);

		switch (v.getId()) {

		case R.id.leftlayout:
			finish();
			break;
		case R.id.ok_btn:
			// 获取输入框的文字内容，并添加到list
			if (getContent()) {
				Intent welfareIntent = new Intent();
				welfareIntent.putExtra("content", content.toString());
				// The list is passed as a Serializable extra, so VipWelfare has to be serializable
				// for the intent to carry it.
				welfareIntent.putExtra("welfareList",
						(Serializable) welfarList);
				setResult(RESULT_OK, welfareIntent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取输入框的文字内容，并添加到list
	 */
	private boolean getContent() {

		// 每次提交都重新收集，避免重复添加
		welfarList.clear();
		content.setLength(0);

		String discountContent = null;
		String GContent = null;
		String pointContent = null;

		// 打折
		if (discountCheckBox.isChecked()) {
			// Input is trimmed, so a field holding only spaces counts as empty. An unticked row is
			// ignored even if its fields are filled.
			String discountTotal = discountTotalNumEdt.getText().toString()
					.trim();
			String discountNum = discountNumEdt.getText().toString().trim();

			if (TextUtils.isEmpty(discountTotal)
					|| TextUtils.isEmpty(discountNum)) {
				// Any ticked row with an empty field rejects the whole submission. Entries already
				// added stay in the list, but nothing is returned.
				new XZToast(mContext, "请填写输入框内容");
				return false;
			} else {
				// The sentence is consume_tv01, the threshold, consume_tv02, discount_tv01, the
				// amount, then discount_tv02. For example, threshold "100" and amount "9" put
				// "100" and "9" between those resource strings.
				discountContent = getResources().getString(
						R.string.consume_tv01)
						+ discountTotal
						+ getResources().getString(R.string.consume_tv02)
						+ getResources().getString(R.string.discount_tv01)
						+ discountNum
						+ getResources().getString(R.string.discount_tv02);

				VipWelfare vipDiscountWelfare = new VipWelfare();
				vipDiscountWelfare.type = 1;// 打折
				vipDiscountWelfare.totalprice = discountTotal;
				vipDiscountWelfare.number = discountNum;
				vipDiscountWelfare.content = discountContent;
				welfarList.add(vipDiscountWelfare);
			}

		}

		// 代金券
		if (GCheckBox.isChecked()) {
			String GTotal = GTotalNumEdt.getText().toString().trim();
			String GNum = GNumEdt.getText().toString().trim();

			if (TextUtils.isEmpty(GTotal) || TextUtils.isEmpty(GNum)) {
				new XZToast(mContext, "请填写输入框内容");
				return false;
			} else {
				GContent = getResources().getString(R.string.consume_tv01)
						+ GTotal
						+ getResources().getString(R.string.consume_tv02)
						+ getResources().getString(R.string.G_tv01) + GNum
						+ getResources().getString(R.string.G_tv02);

				VipWelfare vipDiscountWelfare = new VipWelfare();
				vipDiscountWelfare.type = 2;// 代金券
				vipDiscountWelfare.totalprice = GTotal;
				vipDiscountWelfare.number = GNum;
				vipDiscountWelfare.content = GContent;
				welfarList.add(vipDiscountWelfare);
			}

		}

		// 积分
		if (pointsCheckBox.isChecked()) {
			String pointTotal = pointsTotalNumEdt.getText().toString().trim();
			String pointNum = pointsNumEdt.getText().toString().trim();

			if (TextUtils.isEmpty(pointTotal) || TextUtils.isEmpty(pointNum)) {
				new XZToast(mContext, "请填写输入框内容");
				return false;
			} else {
				// The points sentence reuses the voucher prefix G_tv01 and ends with point_tv0.
				pointContent = getResources().getString(R.string.consume_tv01)
						+ pointTotal
						+ getResources().getString(R.string.consume_tv02)
						+ getResources().getString(R.string.G_tv01) + pointNum
						+ getResources().getString(R.string.point_tv0);

				VipWelfare vipDiscountWelfare = new VipWelfare();
				vipDiscountWelfare.type = 3;// 积分
				vipDiscountWelfare.totalprice = pointTotal;
				vipDiscountWelfare.number = pointNum;
				vipDiscountWelfare.content = pointContent;
				welfarList.add(vipDiscountWelfare);
			}

		}

		// Sentences are appended in the order discount, voucher, points, with no separator between
		// them.
		if (!TextUtils.isEmpty(discountContent)) {
			content.append(discountContent);
		}
		if (!TextUtils.isEmpty(GContent)) {
			content.append(GContent);
		}
		if (!TextUtils.isEmpty(pointContent)) {
			content.append(pointContent);
		}

		// If no checkbox is ticked the list is empty, so submitting shows a toast and returns
		// false.
		if (welfarList == null || welfarList.size() <= 0) {
			new XZToast(mContext, "请至少选择一项会员福利");
			return false;
		}

		return true;
	}
}
