/*
 * Fills AdviceDialog with the exercise-advice title, list adapter, first-page request and list
 * screen.
 */
package com.belmemex.mountaineerin.dialogs;

import com.alnelin.common.adapter.ListAdapter;
import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.ExerciseRecommendListActivity;
import com.belmemex.mountaineerin.adapters.ExerciseRecommendListAdapter;
import com.belmemex.mountaineerin.beans.ExrciseRocmmendPlusBean;
import com.belmemex.mountaineerin.request.InfomationRequest;

/**
 * The newest exercise advice, shown when a push tells of it.
 */
public class ExerciseRecommendDialog extends AdviceDialog<ExrciseRocmmendPlusBean> {

    @Override
    protected int getTitle() {
        return R.string.ExerciseRecommendList;
    }

    @Override
    protected ListAdapter<ExrciseRocmmendPlusBean> createAdapter() {
        // Starts without data; AdviceDialog sets the single row when the answer comes.
        return new ExerciseRecommendListAdapter(null, getActivity());
    }

    @Override
    protected void requestFirstPage(InfomationRequest request) {
        // The answer goes to the handler AdviceDialog passed in, which shows only the first entry.
        request.GetExerciseRecommendListURL(true, 0, null, 0);
    }

    @Override
    protected Class<ExerciseRecommendListActivity> getListActivity() {
        // Opened by the dialog's positive button.
        return ExerciseRecommendListActivity.class;
    }
}
