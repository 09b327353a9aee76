/*
 * Fills rows of a message list from MessageBean items: createViewHolder inflates
 * item_activity_message into a ViewHolder, and handleData writes the bean at a position from datas
 * into that holder as a type label, a formatted time and the push text.
 */
package com.belmemex.mountaineerin.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.beans.MessageBean;
import com.alnelin.common.adapter.BaseViewHolder;
import com.alnelin.common.adapter.ListAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends ListAdapter<MessageBean>{

    /**
     * Shared by every row; Locale.US fixes the digit characters.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    public MessageAdapter(List<MessageBean> datas, Context context) {
        super(datas, context);
    }

    @NonNull
    @Override
    protected BaseViewHolder createViewHolder(int position, ViewGroup parent) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.item_activity_message, parent, false));
    }

    @Override
    protected void handleData(int position, @NonNull BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MessageBean mb = datas.get(position);
        // Type 1 gets the heart-rate label and any other value gets the system label; the unbraced
        // else covers only the next statement.
        if (mb.getType() == 1){
            viewHolder.message_type.setText(mContext.getString(R.string.heart_rate_information));
        }else

        viewHolder.message_type.setText(mContext.getString(R.string.system_infomation));
        // The int time reaches a long through a String; as a long, times * 1000 cannot overflow,
        // e.g. 1,500,000,000 s gives 1,500,000,000,000 ms, far beyond int's 2,147,483,647.
        String time = String.valueOf(mb.getTime());
        long times = Long.parseLong(time);
        // the message time is in seconds
        viewHolder.tv_time.setText(simpleDateFormat.format(times * 1000));
        viewHolder.messageone.setText(mb.getPushmessage());
    }

    static class ViewHolder extends BaseViewHolder{

        @Bind(R.id.message_type)
        TextView message_type;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.messageone)
        TextView messageone;
        @Bind(R.id.url)
        TextView url;

        public ViewHolder(View rootView) {
            super(rootView);
        }
    }
}
