/*
 * Shows past sport records, one row per HistoryBean, with a details button whose label switches
 * between viewing and deleting. The judge flag is the shared state. JudgeValue sets it and calls
 * notifyDataSetChanged, which reruns handleData for shown rows so they relabel tvDetails. isJudge
 * lets the click handler's owner read which mode a click happened in. The adapter only reports the
 * clicked position through mViewClickedListener and leaves the action itself to that listener.
 */
package com.belmemex.mountaineerin.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.beans.HistoryBean;
import com.belmemex.mountaineerin.utils.Utils;
import com.alnelin.common.adapter.BaseViewHolder;
import com.alnelin.common.adapter.ListAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HistoryActivityFragmentAdapter extends ListAdapter<HistoryBean> {

    boolean judge = true;/*fragment中的方法界面根据其参数改变的标志*/

    private SimpleDateFormat simpleDateFormat;

    {
        // A single formatter is reused for every row. Locale.US fixes the digits regardless of
        // device language.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    }

    public HistoryActivityFragmentAdapter(List<HistoryBean> datas, Context context) {
        super(datas, context);
    }

    public boolean isJudge() {
        return judge;
    }

    /**
     * Any string other than "1" or "0" leaves both the flag and the list unchanged. mm must not be
     * null, because equals is called on it.
     */
    public void JudgeValue(String mm) {/*"1"与"0"分别切换标志并刷新列表*/
        if (mm.equals("1")) {
            judge = true;
            notifyDataSetChanged();
        } else if (mm.equals("0")) {
            judge = false;
            notifyDataSetChanged();
        }
    }


    @Override
    @NonNull
    protected BaseViewHolder createViewHolder(int position, ViewGroup parent) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.view_history_list_item, parent, false));
    }

    @Override
    protected void handleData(final int position, @NonNull BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HistoryBean data = datas.get(position);
        // Distance is divided by 1000 and shown with two decimals, so 1234 becomes 1.23.
        // String.format without a locale uses the device default, so the decimal mark may be a
        // comma.
        viewHolder.tvDistance.setText(String.format("%.2f", data.getDistance() / 1000.0));
        String img = data.getSportitemId();
        // sportitemId "1" picks the run icon and "2" picks the mountain icon; every other value
        // falls back to walk. A null id throws at equals.
        if (img.equals("1")) {
            viewHolder.imgPicture.setImageResource(R.drawable.icon_exercise_recommendations_checked_run);
        } else if (img.equals("2")) {
            viewHolder.imgPicture.setImageResource(R.drawable.icon_exercise_recommendations_checked_mount);
        } else {
            viewHolder.imgPicture.setImageResource(R.drawable.icon_exercise_recommendations_checked_walk);
        }
        viewHolder.tvCalorie.setText(String.valueOf(data.getCalorie()));
        // The start time is treated as seconds and scaled to milliseconds for the formatter. The
        // long literal keeps the product from overflowing int.
        viewHolder.tvtime.setText(simpleDateFormat.format(data.getStartTime() * 1000L));
        viewHolder.tvDuration.setText(data.getTime());
        // A new listener is created on each bind so it captures this call's position. A recycled
        // row therefore reports the position it currently shows.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the row was drawn still
                // receives the click.
                if (mViewClickedListener != null) {
                    mViewClickedListener.onViewClicked(position, v);
                }
            }
        };
        viewHolder.tvDetails.setOnClickListener(onClickListener);
        if (judge) {/*标志为true时按钮显示“查看详情”，否则显示“删除记录”*/
            viewHolder.tvDetails.setText(mContext.getString(R.string.view_details));
        } else {
            viewHolder.tvDetails.setText(mContext.getString(R.string.delete_record));
        }
    }

    static class ViewHolder extends BaseViewHolder {

        @Bind(R.id.picture)
        ImageView imgPicture;
        @Bind(R.id.tv_view_history_list_item_calorie)
        TextView tvCalorie;
        @Bind(R.id.tv_view_history_list_item_distance)
        TextView tvDistance;
        @Bind(R.id.tv_view_history_list_item_duration)
        TextView tvDuration;
        @Bind(R.id.tv_view_history_list_item_details)
        TextView tvDetails;
        @Bind(R.id.tv_all_time)
        TextView tvtime;

        public ViewHolder(View rootView) {
            super(rootView);
            // This runs once per holder. The three fields must already be bound when super
            // returns, or the font change receives null views.
            Utils.applyDigitFonts(tvCalorie, tvDistance, tvDuration);
        }
    }
}
