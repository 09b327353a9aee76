/*
 * Shows a paged list of exercise recommendations fetched through InfomationRequest, with
 * pull-to-refresh, load-more and a delete-all button in the title bar. onViewInitialized creates
 * the request object and an empty adapter, then asks for index 0. Each answer comes back in
 * handleResponseMessage, keyed by the request code it was sent with. When addtional is 0 the
 * adapter's data is replaced, otherwise the new items are appended. Refresh and retry reset
 * currentIndex to 0, while load-more adds one to it. The delete-all button starts hidden and only
 * appears after a successful load when the launching intent carries no "type" extra.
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
import com.belmemex.mountaineerin.adapters.ExerciseRecommendListAdapter;
import com.belmemex.mountaineerin.beans.ExrciseRocmmendPlusBean;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.InfomationRequest;
import com.alnelin.common.utils.Response;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;

import java.util.List;

/**
 * ExerciseRecommendListActivity
 * <p/>
 * 运动推荐列表
 */
public class ExerciseRecommendListActivity extends BaseRefreshAndEmptyTipActivity implements View.OnClickListener {

    /**
     * Intent extra key read again on every request and passed on as the ischeck argument; if the
     * extra is missing, null is passed.
     */
    public static final String EXTRA_IS_CHECK = "ischeck";

    /**
     * 运动推荐消息
     */
    private static final int GET_EXERCISERECOMMENDLIST = 0x01;
    /**
     * 删除所有运动推荐信息
     */
    private static final int DELECT_SPORT_MESSAGE_URL = 0x02;

    /**
     * 接口请求
     */
    private InfomationRequest infomationRequest;
    /**
     * mAdapter
     */
    private ExerciseRecommendListAdapter mExerciseRecommendListAdapter;
    /**
     * mListView
     */
    @Bind(R.id.lv_activity_exercise_recommend_list_recommend_list)
    ListView mListView;
    /**
     * 删除所有按钮
     */
    private TextView delect;

    /**
     * 创建View
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_exercise_recommend_list;
    }

    /**
     * 初始化onCreate
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setTitle(getString(R.string.ExerciseRecommendList));
    }

    /**
     * 初始化
     */
    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // The request object is given this activity's handler, so its answers arrive in
        // handleResponseMessage with msg.what equal to the code passed to each call.
        infomationRequest = new InfomationRequest(getHandler());
        // The adapter starts with null data; the first successful response fills it through
        // setData.
        mExerciseRecommendListAdapter = new ExerciseRecommendListAdapter(null, mActivity);
        mListView.setAdapter(mExerciseRecommendListAdapter);
        handleLoadingContent();
        // Resetting to 0 makes the first request ask for the first index, the same value
        // pull-to-refresh and retry use.
        currentIndex = 0;
        GetExerciseRecommendList(true);
        // addRightBtn creates the title-bar button with id R.id.delect, so the findViewById on the
        // next line only finds it if this call comes first.
        addRightBtn(getString(R.string.delete_all), R.id.delect);
        delect = (TextView) findViewById(R.id.delect);
        delect.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Stays hidden until a successful list response decides whether it should show.
        delect.setVisibility(View.GONE);
        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mActivity).setTitle(getString(R.string.prompt)).setMessage(getString(R.string.are_you_sure_empty_exercise_recommend)).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The server clear runs only after the user confirms; the local list is
                        // emptied later, when the DELECT_SPORT_MESSAGE_URL response reports
                        // success.
                        infomationRequest.EmptySprotAdvice(DELECT_SPORT_MESSAGE_URL);
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();
            }
        });
    }

    /**
     * （获取运动推荐列表）
     */
    private void GetExerciseRecommendList(boolean initiative) {
        // Does nothing until onViewInitialized has created the request object.
        if (infomationRequest != null) {
            String ischeck = getIntent().getStringExtra(EXTRA_IS_CHECK);
            // Every call site in this activity passes true for initiative.
            infomationRequest.GetExerciseRecommendListURL(initiative, currentIndex, ischeck, GET_EXERCISERECOMMENDLIST);
        }
    }


    /**
     * Handler 返回值
     */
    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case GET_EXERCISERECOMMENDLIST:
                // Runs before success is checked, so the refresh state is updated on failures too.
                handleRefreshState(response, mExerciseRecommendListAdapter);
                if (response.isSuccessful) {
                    if (mExerciseRecommendListAdapter != null) {
                        handleLoadSuccessful();
                        // response.obj is cast without a check to the bean list; addtional decides
                        // in Exerciserecommend whether it replaces or extends the list.
                        Exerciserecommend((List<ExrciseRocmmendPlusBean>) response.obj, response.addtional);
                        delect.setVisibility(View.VISIBLE);
                        // A non-null "type" extra keeps the button hidden even though the list
                        // loaded.
                        if (getIntent().getStringExtra("type") != null) {
                            delect.setVisibility(View.GONE);
                        } else {
                            delect.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Only a failure with addtional 0 shows the failure view and a CodeTable
                    // toast; any other value is silent here. The activity is passed as the click
                    // listener, and its onClick reloads from index 0.
                    if (response.addtional == 0) {
                        handleLoadFailure(response.errorCode, this);
                        showToast(CodeTable.getInstance().getCodeDescription(response));
                    }
                }
                break;

            case DELECT_SPORT_MESSAGE_URL:
                if (response.isSuccessful) {
                    // Only the local adapter is cleared; no reload follows. The button is hidden
                    // because nothing is left to delete.
                    mExerciseRecommendListAdapter.clear();
                    mExerciseRecommendListAdapter.notifyDataSetChanged();
                    showToast(getString(R.string.clear_data_successful));
                    delect.setVisibility(View.GONE);
                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
        }
    }

    /**
     * 显示运动建议
     */
    private void Exerciserecommend(List<ExrciseRocmmendPlusBean> bean, int addtional) {
        if (mExerciseRecommendListAdapter != null) {
            // Example: addtional 0 calls setData and replaces all rows; addtional 2 calls
            // addDataToLast and appends the new rows after the existing ones.
            switch (addtional) {
                case 0:
                    mExerciseRecommendListAdapter.setData(bean);
                    break;
                default:
                    mExerciseRecommendListAdapter.addDataToLast(bean);
                    break;
            }
        }
    }

    /**
     * 显示view
     */
    @Override
    protected View getCheckRefreshView() {
        // The list is the view the base class watches for pull-to-refresh.
        return mListView;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-down resets the index to 0 and requests again.
        currentIndex = 0;
        GetExerciseRecommendList(true);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Load-more advances the index before requesting, e.g. from 0 to 1 after the first page.
        currentIndex++;
        GetExerciseRecommendList(true);
    }

    @Override
    protected int getRefreshViewId() {
        return R.id.pull_refresh;
    }

    @Override
    protected int getLoadMoreViewId() {
        return R.id.load_more;
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    @Override
    protected ViewGroup getEmptyContainerView() {
        // The view with this id is the container the base class uses for its empty and failure
        // tips.
        return (ViewGroup) findViewById(R.id.rl_activity_collection_list_container);
    }

    @Override
    public void onClick(View v) {
        // Retry from the failure view: shows the loading state again and restarts from index 0.
        handleLoadingContent();
        currentIndex = 0;
        GetExerciseRecommendList(true);
    }
}
