/*
 * Hosts the message tab, where two title-bar labels act as a toggle and the selected one decides
 * which list fragment fills the message_content container through the child fragment manager.
 * setupViews wires the clicks and installs the session list only when the container is still
 * empty. Every later tab click goes through showContent, which recolours both labels and replaces
 * the child fragment.
 */
package com.eltador.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.AddFriendsActivity;
import com.eltador.R;
import com.cynora.framework.BaseFragment;

/**
 * 主页面的消息页：标题栏里切换会话列表（SessionFragment）和联系人（ContactFragment），右侧按钮添加好友
 */
public class MessageFragment extends BaseFragment {

	private TextView mSessionTab;
	private TextView mContactTab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_fragment, container, false);
	}

	@Override
	public void setupViews(View v) {
		super.setupViews(v);
		v.findViewById(R.id.leftlayout).setVisibility(View.GONE);
		((ImageView) v.findViewById(R.id.right_btn)).setImageResource(R.drawable.add_contact_btn);
		v.findViewById(R.id.rightlayout).setOnClickListener(this);
		mSessionTab = (TextView) v.findViewById(R.id.session_tab);
		mContactTab = (TextView) v.findViewById(R.id.contact_tab);
		mSessionTab.setOnClickListener(this);
		mContactTab.setOnClickListener(this);
		// After recreation the child manager restores the previous child fragment, so the default
		// session list is installed only on a first setup and a restored child is not replaced.
		if (getChildFragmentManager().findFragmentById(R.id.message_content) == null) {
			showContent(mSessionTab);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.rightlayout) {
			startActivity(new Intent(mContext, AddFriendsActivity.class));
		} else if (v == mSessionTab || v == mContactTab) {
			showContent((TextView) v);
		}
	}

	/**
	 * 选中的标签显示它的列表
	 */
	private void showContent(TextView tab) {
		// There are exactly two tabs, so the one not passed in is the other; both are updated so
		// only one ever looks selected.
		TextView other = tab == mSessionTab ? mContactTab : mSessionTab;
		tab.setSelected(true);
		tab.setTextColor(Color.parseColor("#105418"));
		other.setSelected(false);
		other.setTextColor(Color.parseColor("#ffffff"));
		// Each click creates a fresh fragment, so tapping the already selected tab reloads its
		// list.
		getChildFragmentManager().beginTransaction().replace(R.id.message_content,
				tab == mSessionTab ? new SessionFragment() : new ContactFragment()).commit();
	}
}
