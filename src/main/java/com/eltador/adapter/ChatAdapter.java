/*
 * Group-chat message list that reuses the single-chat adapter unchanged, except that it turns on
 * the sender-name line for every row.
 */
package com.eltador.adapter;

import android.content.Context;

import com.eltador.action.AudioPlayListener;
import com.cynora.thinkchatsdk.entity.TCMessage;

import java.util.List;

/**
 * 群聊消息列表：同单聊，另在对方消息上显示发送人名字
 */
public class ChatAdapter extends UserChatAdapter {

	public ChatAdapter(Context context, List<TCMessage> data, AudioPlayListener playListener) {
		super(data, context, playListener);
		mShowName = true;
	}
}
