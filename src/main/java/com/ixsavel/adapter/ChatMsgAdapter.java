/*
 * Adapts a list of chat entries to list rows, inflating one of two layouts for each row depending
 * on whether the entry's comMsg value is "yes". The view type reported to the list decides both
 * which layout is inflated and which recycled view is offered back. So a row is only rebound with
 * a view of its own layout. Each view caches its child views in a ViewHolder stored as its tag.
 */
package com.ixsavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavel.mobilegps.R;
import com.ixsavel.pojo.ChatMsgEntity;

import java.util.List;

/**
 * 聊天列表: 顾问的消息在左, 自己的在右
 */
public class ChatMsgAdapter extends BaseDefaultAdapter<ChatMsgEntity> {
	private List<ChatMsgEntity> list;
	private LayoutInflater inflater;

	public ChatMsgAdapter(Context ctx, List<ChatMsgEntity> list) {
		super(list);
		this.list = list;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 (left layout) only for an exact "yes"; any other value, null included, gives type
		// 1.
		return "yes".equals(list.get(position).getComMsg()) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, because the list keeps one recycle
		// pool per type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Reached only for a fresh view; a convertView always comes from the pool of the same
			// type, so the else branch needs no layout check.
			convertView = inflater.inflate(
					getItemViewType(position) == 0 ? R.layout.chatting_item_msg_text_left
							: R.layout.chatting_item_msg_text_right, null);
			holder = new ViewHolder();
			holder.tv_sendtime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_chatcontent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			holder.iv_userhead = (ImageView) convertView
					.findViewById(R.id.iv_userhead);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_sendtime.setText(entity.getDate());
		holder.tv_username.setText(entity.getName());
		holder.tv_chatcontent.setText(entity.getMessage());
		// An image id of 0 means no head image; the drawable is cleared so a recycled view does
		// not keep the previous row's picture.
		if (entity.getImg() != 0)
			holder.iv_userhead.setImageResource(entity.getImg());
		else
			holder.iv_userhead.setImageDrawable(null);
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_sendtime;
		TextView tv_username;
		TextView tv_chatcontent;
		ImageView iv_userhead;
	}
}
