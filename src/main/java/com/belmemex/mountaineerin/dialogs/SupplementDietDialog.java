/*
 * Fills AdviceDialog with the diet-advice title, list adapter, first-page request and list screen.
 */
package com.belmemex.mountaineerin.dialogs;

import com.alnelin.common.adapter.ListAdapter;
import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.DietRecommendListActivity;
import com.belmemex.mountaineerin.adapters.DietRecommendListAdapter;
import com.belmemex.mountaineerin.beans.DietrecommendBean;
import com.belmemex.mountaineerin.request.InfomationRequest;

/**
 * The newest diet advice, shown when a push tells of it.
 */
public class SupplementDietDialog extends AdviceDialog<DietrecommendBean> {

    @Override
    protected int getTitle() {
        return R.string.dietRcocommendlist;
    }

    @Override
    protected ListAdapter<DietrecommendBean> createAdapter() {
        // Starts without data; AdviceDialog sets the single row when the answer comes.
        return new DietRecommendListAdapter(null, getActivity());
    }

    @Override
    protected void requestFirstPage(InfomationRequest request) {
        // The answer goes to the handler AdviceDialog passed in, which shows only the first entry.
        request.GetDietRecommendListURL(true, 0, null, 0);
    }

    @Override
    protected Class<DietRecommendListActivity> getListActivity() {
        // Opened by the dialog's positive button.
        return DietRecommendListActivity.class;
    }
}
