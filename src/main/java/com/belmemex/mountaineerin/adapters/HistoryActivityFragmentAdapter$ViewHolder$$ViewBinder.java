/*
 * Connects the six view fields of HistoryActivityFragmentAdapter.ViewHolder to the row's child
 * views by id, and nulls them again on unbind. Several field names differ from their ids: picture
 * feeds imgPicture and tv_all_time feeds tvtime. Renaming either side therefore means updating
 * both the description string and the assignment.
 */
package com.belmemex.mountaineerin.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class HistoryActivityFragmentAdapter$ViewHolder$$ViewBinder<T extends HistoryActivityFragmentAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each required lookup is followed by a cast to the field type. A missing id or a wrong widget
     * type stops binding with the quoted field name in the error.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_view_history_list_item_distance, "field 'tvDistance'");
        target.tvDistance = finder.castView(view, R.id.tv_view_history_list_item_distance, "field 'tvDistance'");
        view = finder.findRequiredView(source, R.id.tv_all_time, "field 'tvtime'");
        target.tvtime = finder.castView(view, R.id.tv_all_time, "field 'tvtime'");
        view = finder.findRequiredView(source, R.id.picture, "field 'imgPicture'");
        target.imgPicture = finder.castView(view, R.id.picture, "field 'imgPicture'");
        view = finder.findRequiredView(source, R.id.tv_view_history_list_item_calorie, "field 'tvCalorie'");
        target.tvCalorie = finder.castView(view, R.id.tv_view_history_list_item_calorie, "field 'tvCalorie'");
        view = finder.findRequiredView(source, R.id.tv_view_history_list_item_duration, "field 'tvDuration'");
        target.tvDuration = finder.castView(view, R.id.tv_view_history_list_item_duration, "field 'tvDuration'");
        view = finder.findRequiredView(source, R.id.tv_view_history_list_item_details, "field 'tvDetails'");
        target.tvDetails = finder.castView(view, R.id.tv_view_history_list_item_details, "field 'tvDetails'");
    }

    /**
     * Clears all six references that bind set, leaving the holder without views until it is bound
     * again.
     */
    @Override
    public void unbind(T target) {
        target.tvDistance = null;
        target.tvtime = null;
        target.imgPicture = null;
        target.tvCalorie = null;
        target.tvDuration = null;
        target.tvDetails = null;
    }
}
