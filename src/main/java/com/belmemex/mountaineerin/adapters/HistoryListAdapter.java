/*
 * Lists SportHistory records in the same row layout as the history fragment list. Clicks on the
 * details button are reported through this adapter's own ItemActionListener rather than the base
 * listener. setOnItemActionListener stores a single listener. handleData, run per row, writes
 * distance, calorie, start time and duration, then attaches a click handler that forwards the row
 * position to onDetailsClicked.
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
import com.belmemex.mountaineerin.beans.SportHistory;
import com.belmemex.mountaineerin.utils.Utils;
import com.alnelin.common.adapter.BaseViewHolder;
import com.alnelin.common.adapter.ListAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HistoryListAdapter extends ListAdapter<SportHistory> {

    private ItemActionListener mItemActionListener;


    private SimpleDateFormat simpleDateFormat ;

    {
        // Hours and minutes are separated by a hyphen here, unlike the colon used by the other
        // list adapters.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm", Locale.US);
    }

    public HistoryListAdapter(List<SportHistory> datas, Context context) {
        super(datas, context);
    }


    @Override
    @NonNull
    protected BaseViewHolder createViewHolder(int position, ViewGroup parent) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.view_history_list_item, parent, false));
    }

    @Override
    protected void handleData(final int position, @NonNull BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SportHistory data = datas.get(position);
        // Distance is shown as the raw bean value via String.valueOf, with no unit scaling or
        // rounding.
        viewHolder.tvDistance.setText(String.valueOf(data.getDistance()));
        String  img = data.getSportitemId();

        if (img.equals("1")){

        }else if (img.equals("2")){

        }else {

        }
        viewHolder.tvCalorie.setText(String.valueOf(data.getCalorie()));
        // getStartTime is passed to the formatter without scaling, so it is read as milliseconds
        // since the epoch.
        viewHolder.tvtime.setText(simpleDateFormat.format(data.getStartTime()));
        // The position is captured per bind, so a recycled row reports the row it currently shows.
        // Clicks are dropped while no listener is set.
        viewHolder.tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemActionListener != null) {
                    mItemActionListener.onDetailsClicked(position);
                }
            }
        });
        viewHolder.tvDuration.setText(data.getTime());
    }
    /**
     * Replaces any earlier listener. Passing null stops details clicks from being reported.
     */
    public void setOnItemActionListener(ItemActionListener itemActionListener) {
        mItemActionListener = itemActionListener;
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
            // The three fields must be bound by the time super returns, since they are styled
            // immediately afterward.
            Utils.applyDigitFonts(tvCalorie, tvDistance, tvDuration);
        }
    }
    /**
     * The owner of the list implements this callback and registers it through
     * setOnItemActionListener.
     */
    public interface ItemActionListener {
        void onDetailsClicked(int position);

        void onItemClicked(int position);
    }
}
