/*
 * Shows a list of exercise recommendations, where each row holds a timestamp and three groups of
 * sport advice. createViewHolder inflates the single row layout and wraps it in ViewHolder, whose
 * annotated fields are filled by the matching binder. handleData then reads the bean at the same
 * position in datas and writes formatted strings into those fields. All rows share one
 * SimpleDateFormat, which the instance initializer creates before the constructor body runs.
 */
package com.belmemex.mountaineerin.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.beans.ExrciseRocmmendPlusBean;
import com.alnelin.common.adapter.BaseViewHolder;
import com.alnelin.common.adapter.ListAdapter;
import com.alnelin.common.widgets.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 运动推荐列表的适配器，每项显示时间及三组运动建议
 */
public class ExerciseRecommendListAdapter extends ListAdapter<ExrciseRocmmendPlusBean> {
    /*格式化时间*/
    private SimpleDateFormat simpleDateFormat;

    {
        // Locale.US keeps the digits and the pattern output independent of the device language.
        // The pattern stops at minutes.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    }

    /**
     * The list given here is what handleData later indexes by position through datas.
     */
    public ExerciseRecommendListAdapter(List<ExrciseRocmmendPlusBean> datas, Context context) {
        super(datas, context);
    }

    @Override
    @NonNull
    protected BaseViewHolder createViewHolder(int position, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // parent without being added to it. position is ignored, so every row uses the same
        // layout.
        return new ViewHolder(getLayoutInflater().inflate(R.layout.view_exercise_recommend_list_item, parent, false));
    }

    @Override
    protected void handleData(int position, @NonNull BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // position indexes datas directly, so it must be below the list size or get throws.
        ExrciseRocmmendPlusBean data = datas.get(position);
        // getTimeone is treated as seconds and scaled to milliseconds. The long literal makes the
        // product long, so 3,000,000 seconds becomes 3,000,000,000 ms with no int overflow.
        viewHolder.tv_exercise_time.setText(simpleDateFormat.format(data.getTimeone() * 1000L));
        // Each label fills a format string resource with one bean value. The same four resources
        // serve all three groups; only the getter suffix changes.
        viewHolder.tv_exercise_project.setText(mContext.getString(R.string.sport_type, data.getNameone()));
        viewHolder.tv_exercise_strong.setText(mContext.getString(R.string.sport_strong, data.getSportforceone()));
        viewHolder.tv_exercise_advice.setText(mContext.getString(R.string.sport_cricle_time, data.getSportperiodone()));
        viewHolder.tv_exercise_sprottime.setText(mContext.getString(R.string.sport_times, data.getSporttimeone()));
        // The second group goes to the views with suffix 1 and reads the "two" getters.
        viewHolder.tv_exercise_project1.setText(mContext.getString(R.string.sport_type, data.getNametwo()));
        viewHolder.tv_exercise_strong1.setText(mContext.getString(R.string.sport_strong, data.getSportforcetwo()));
        viewHolder.tv_exercise_advice1.setText(mContext.getString(R.string.sport_cricle_time, data.getSportperiodtwo()));
        viewHolder.tv_exercise_sprottime1.setText(mContext.getString(R.string.sport_times, data.getSporttimetwo()));
        // The third group goes to the views with suffix 2 and reads the "three" getters.
        viewHolder.tv_exercise_project2.setText(mContext.getString(R.string.sport_type, data.getNamethree()));
        viewHolder.tv_exercise_strong2.setText(mContext.getString(R.string.sport_strong, data.getSportforcethree()));
        viewHolder.tv_exercise_advice2.setText(mContext.getString(R.string.sport_cricle_time, data.getSportperiodthree()));
        viewHolder.tv_exercise_sprottime2.setText(mContext.getString(R.string.sport_times, data.getSporttimethree()));
    }

    /**
     * Holds one row's views. The fields are package-private because the binder in this package
     * assigns them directly.
     */
    static class ViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_exercise_time)
        TextView tv_exercise_time;
        @Bind(R.id.img_exercise_head)
        RoundedImageView img_exercise_head;
        @Bind(R.id.tv_exercise_project)
        TextView tv_exercise_project;
        @Bind(R.id.tv_exercise_strong)
        TextView tv_exercise_strong;
        @Bind(R.id.tv_exercise_advice)
        TextView tv_exercise_advice;
        @Bind(R.id.tv_exercise_sprottime)
        TextView tv_exercise_sprottime;
        @Bind(R.id.tv_exercise_project1)
        TextView tv_exercise_project1;
        @Bind(R.id.tv_exercise_strong1)
        TextView tv_exercise_strong1;
        @Bind(R.id.tv_exercise_advice1)
        TextView tv_exercise_advice1;
        @Bind(R.id.tv_exercise_sprottime1)
        TextView tv_exercise_sprottime1;
        @Bind(R.id.tv_exercise_project2)
        TextView tv_exercise_project2;
        @Bind(R.id.tv_exercise_strong2)
        TextView tv_exercise_strong2;
        @Bind(R.id.tv_exercise_advice2)
        TextView tv_exercise_advice2;
        @Bind(R.id.tv_exercise_sprottime2)
        TextView tv_exercise_sprottime2;

        /**
         * Only passes the row root upward, and nothing in this class reads the fields.
         */
        public ViewHolder(View rootView) {
            super(rootView);
        }
    }
}
