/*
 * Shows one row per DietrecommendBean. The row's time is formatted as year-month-day hour:minute,
 * and six amounts are passed through Float.valueOf into the liang or ge format strings. The
 * description is shown as it is, and row views are inflated from view_diet_recommend_list_item.
 */
package com.belmemex.mountaineerin.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.beans.DietrecommendBean;
import com.alnelin.common.adapter.BaseViewHolder;
import com.alnelin.common.adapter.ListAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DietRecommendListAdapter extends ListAdapter<DietrecommendBean> {

    private SimpleDateFormat simpleDateFormat;

    public DietRecommendListAdapter(List<DietrecommendBean> datas, Context context) {
        super(datas, context);
        // Built once with a fixed pattern and US locale and reused for every row, so the date text
        // does not change with the device language.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    }

    @NonNull
    @Override
    protected BaseViewHolder createViewHolder(int position, ViewGroup parent) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.view_diet_recommend_list_item, parent, false));
    }

    @Override
    protected void handleData(int position, @NonNull BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DietrecommendBean data = datas.get(position);
        // getTime is taken as seconds and multiplied by 1000L in long arithmetic; a value of 3600
        // becomes 3600000 ms, shown in the device's default time zone.
        viewHolder.tv_diet_time.setText(simpleDateFormat.format(data.getTime() * 1000L));
        // The rice cell shows the getName value, formatted with the liang string.
        viewHolder.tv_diet_rice.setText(String.format(mContext.getString(R.string.liang), Float.valueOf(data.getName())));
        viewHolder.tv_diet_chicken.setText(String.format(mContext.getString(R.string.liang), Float.valueOf(data.getAnimalfood())));
        viewHolder.tv_diet_carrot.setText(String.format(mContext.getString(R.string.liang), Float.valueOf(data.getVegetables())));
        // The egg count uses the ge format string instead of liang.
        viewHolder.tv_diet_egg.setText(String.format(mContext.getString(R.string.ge), Float.valueOf(data.getEgg())));
        viewHolder.tv_diet_mlik.setText(String.format(getContext().getString(R.string.liang), Float.valueOf(data.getMilk())));
        viewHolder.tv_diet_bean.setText(String.format(mContext.getString(R.string.liang), Float.valueOf(data.getBeanproduct())));
        // The description is set as it is, with no formatting and no empty fallback.
        viewHolder.tv_diet_device.setText(data.getDesc());

    }

    static class ViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_diet_time)
        TextView tv_diet_time;
        @Bind(R.id.tv_diet_rice)
        TextView tv_diet_rice;
        @Bind(R.id.tv_diet_chicken)
        TextView tv_diet_chicken;
        @Bind(R.id.tv_diet_carrot)
        TextView tv_diet_carrot;
        @Bind(R.id.tv_diet_egg)
        TextView tv_diet_egg;
        @Bind(R.id.tv_diet_mlik)
        TextView tv_diet_mlik;
        @Bind(R.id.tv_diet_bean)
        TextView tv_diet_bean;
        @Bind(R.id.tv_diet_device)
        TextView tv_diet_device;

        public ViewHolder(View rootView) {
            super(rootView);

        }
    }
}
