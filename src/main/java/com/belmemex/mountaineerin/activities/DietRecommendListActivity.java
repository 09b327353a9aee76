/*
 * Paged list of diet recommendations with pull-to-refresh, load-more, a loading/failure tip and a
 * delete-all button. Each request sends the page index currentIndex and the launching intent's
 * ischeck extra through InfomationRequest, and replies return to handleResponseMessage by code.
 * The index goes back to 0 on refresh and on a tap to retry, and it is incremented on load-more. A
 * reply whose addtional is 0 replaces the rows, and any other value appends them. The delete
 * button appears after a successful load only when the intent has no type extra, so when
 * ConversationActivity opens this screen the button stays hidden.
 */
package com.belmemex.mountaineerin.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.BaseRefreshAndEmptyTipActivity;
import com.belmemex.mountaineerin.adapters.DietRecommendListAdapter;
import com.belmemex.mountaineerin.beans.DietrecommendBean;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.InfomationRequest;
import com.alnelin.common.utils.Response;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;

import java.util.List;

/**
 * 饮食建议 列表
 */
public class DietRecommendListActivity extends BaseRefreshAndEmptyTipActivity implements View.OnClickListener {
    private static final int GET_DIETRECOMMENDLIST = 1;
    private static final int EMPTY_EAT_DIVICE = 2;
    /**
     * Intent extra key for the filter that is sent with each list request; ConversationActivity
     * launches this screen with the value "1".
     */
    public static final String EXTRA_IS_CHECK = "ischeck";

    private InfomationRequest infomationRequest;

    private DietRecommendListAdapter mDieRecommendListAdapter;

    @Bind(R.id.lv_activity_diet_recommend_list_recommend_list)
    ListView mListView;
    private TextView delect;

    @Override
    protected int getContentView() {
        return R.layout.activity_diet_recommend_list;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setTitle(getString(R.string.dietRcocommendlist));

    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // Must exist before GetDietRecommendList, which skips the request while it is null.
        infomationRequest = new InfomationRequest(getHandler());
        mDieRecommendListAdapter = new DietRecommendListAdapter(null, mActivity);
        mListView.setAdapter(mDieRecommendListAdapter);
        // Shows the loading state before the first request; the reply then reports success or
        // failure to the base class.
        handleLoadingContent();
        currentIndex = 0;
        GetDietRecommendList(true);
        // addRightBtn creates the button with this id, and the next line finds it again by that
        // id.
        addRightBtn(getString(R.string.delete_all), R.id.delect);
        delect = (TextView) findViewById(R.id.delect);
        delect.setTextColor(getResources().getColor(R.color.colorPrimary));
        delect.setVisibility(View.GONE);
        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mActivity)
                        .setTitle(getString(R.string.prompt))
                        .setMessage(getString(R.string.are_you_sure_empty_diet_recommend))
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Its reply arrives as EMPTY_EAT_DIVICE.
                                infomationRequest.EmptyEatAdvice(EMPTY_EAT_DIVICE);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
            }
        });
    }

    @Override
    protected View getCheckRefreshView() {
        return mListView;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        currentIndex = 0;
        GetDietRecommendList(true);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        currentIndex++;
        GetDietRecommendList(true);
    }

    @Override
    protected int getRefreshViewId() {
        return R.id.pull_refresh;
    }

    @Override
    protected int getLoadMoreViewId() {
        return R.id.load_more;
    }
    private void GetDietRecommendList(boolean b) {
        if (infomationRequest != null) {
            // Read again on every request, so refreshes and later pages use the same filter; it is
            // null if the launcher set no extra.
            String ischeck = getIntent().getStringExtra(EXTRA_IS_CHECK);
            infomationRequest.GetDietRecommendListURL(b, currentIndex, ischeck, GET_DIETRECOMMENDLIST);
        }
    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case GET_DIETRECOMMENDLIST:
                handleRefreshState(response, mDieRecommendListAdapter);
                if (response.isSuccessful) {
                    if (mDieRecommendListAdapter != null) {
                        // Reports success to the base class before the adapter is filled.
                        handleLoadSuccessful();
                        Dietrecommend((List<DietrecommendBean>) response.obj, response.addtional);
                        // Only the presence of type matters, not its value: any non-null value
                        // hides the button.
                        if(getIntent().getStringExtra("type")!= null){
                            delect.setVisibility(View.GONE);
                        }else{
                            delect.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Only a failed first page shows the failure tip; this activity is passed as
                    // its click listener, so a tap goes to onClick and retries.
                    if(response.addtional == 0) {
                        handleLoadFailure(response.errorCode, this);
                        showToast(CodeTable.getInstance().getCodeDescription(response));
                    }
                }
                break;
            case EMPTY_EAT_DIVICE:
                if (response.isSuccessful) {
                    // The rows are removed only after the server confirms; on failure they stay
                    // and the error text is shown.
                    mDieRecommendListAdapter.clear();
                    mDieRecommendListAdapter.notifyDataSetChanged();
                    showToast(getString(R.string.clear_data_successful));
                    delect.setVisibility(View.GONE);
                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
        }
    }

    private void Dietrecommend(List<DietrecommendBean> response, int addtional) {
        if (mDieRecommendListAdapter != null) {
            // For example, addtional 0 replaces the whole data with the new list, while addtional
            // 1 adds its items after the current rows.
            switch (addtional) {
                case 0:
                    mDieRecommendListAdapter.setData(response);
                    break;

                default:
                    mDieRecommendListAdapter.addDataToLast(response);
                    break;
            }
        }
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    @Override
    protected ViewGroup getEmptyContainerView() {
        // The container in which the base class shows the loading and failure tips.
        return (ViewGroup) findViewById(R.id.rl_activity_collection_list_container);
    }

    @Override
    public void onClick(View v) {
        // Retry from the failure tip: shows loading again and reloads from the first page.
        handleLoadingContent();
        currentIndex = 0;
        GetDietRecommendList(true);
    }
}
