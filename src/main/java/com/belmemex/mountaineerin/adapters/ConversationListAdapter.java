/*
 * Fills each conversation row from the conversation's last message. The shared ImageLoader loads
 * the icon from the message's icon address, body and title fall back to fixed strings when empty,
 * and an unread tip shows when the unread count is non-zero. Rows are inflated from
 * view_conversation_list_item and reached through the bound ViewHolder fields.
 */
package com.belmemex.mountaineerin.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.beans.conversation.Conversation;
import com.belmemex.mountaineerin.beans.conversation.Message;
import com.belmemex.mountaineerin.views.RoundUnreadTipMessageImageView;
import com.alnelin.common.adapter.BaseViewHolder;
import com.alnelin.common.adapter.ListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 对话列表适配器
 */
public class ConversationListAdapter extends ListAdapter<Conversation> {
    private final ImageLoader mImageLoader = ImageLoader.getInstance();

    public ConversationListAdapter(List<? extends Conversation> datas, Context context) {
        // Takes a list of any Conversation subtype and passes it on through an unchecked cast;
        // items are read here only as Conversation.
        super((List<Conversation>) datas, context);
    }

    @NonNull
    @Override
    protected BaseViewHolder createViewHolder(int position, ViewGroup parent) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.view_conversation_list_item, parent, false));
    }

    @Override
    protected void handleData(int position, @NonNull BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Conversation conversation = getItem(position);
        // Each conversation needs a last message, and that message a non-null body object, since
        // both are dereferenced below.
        Message lastMessage = conversation.getLastMessage();
        mImageLoader.displayImage(lastMessage.getIconAddress(), viewHolder.ivIcon);
        String lastMessageBody = lastMessage.getMessage().getText();
        String lastMessageTitle = lastMessage.getTitle();
        // A null or empty body shows the not_new_recommend string; a null or empty title falls
        // back to the app name.
        viewHolder.tvMessage.setText(TextUtils.isEmpty(lastMessageBody) ? mContext.getString(R.string.not_new_recommend) : lastMessageBody);
        viewHolder.tvTitle.setText(TextUtils.isEmpty(lastMessageTitle) ? mContext.getString(R.string.app_name) : lastMessage.getTitle());
        // Any non-zero count, negative ones included, shows the tip.
        viewHolder.ivIcon.setTipVisible(conversation.getUnreadNumber() != 0);
    }

    static class ViewHolder extends BaseViewHolder {
        @Bind(R.id.iv_view_conversation_list_item_icon)
        RoundUnreadTipMessageImageView ivIcon;
        @Bind(R.id.tv_view_conversation_list_item_title)
        TextView tvTitle;
        @Bind(R.id.tv_view_conversation_list_item_message)
        TextView tvMessage;

        public ViewHolder(View rootView) {
            super(rootView);

        }
    }
}
