package com.eltador.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltador.R;
import com.cynora.framework.BaseFragment;

/**
 * 主页面的消息页：标题和会话列表（SessionFragment）
 */
public class MessageFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_fragment, container, false);
	}

	@Override
	public void setupViews(View v) {
		super.setupViews(v);
		((TextView) v.findViewById(R.id.title)).setText(R.string.message);
		v.findViewById(R.id.leftlayout).setVisibility(View.GONE);
		if (getChildFragmentManager().findFragmentById(R.id.message_content) == null) {
			getChildFragmentManager().beginTransaction().add(R.id.message_content, new SessionFragment()).commit();
		}
	}
}
