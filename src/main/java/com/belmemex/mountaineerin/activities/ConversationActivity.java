/*
 * Message screen: a paged list of messages under a header with a diet row and an exercise row,
 * each showing a status text and a dot. Requests go through InfomationRequest, which is built on
 * this activity's handler, and each reply comes back to handleResponseMessage under the code the
 * request was sent with. The page index currentIndex is reset to 0 on pull-to-refresh and on
 * resume, and it is incremented on load-more. A reply whose addtional is 0 replaces the list, and
 * any other value appends to it. The clear button stays hidden until a page loads and is hidden
 * again after a successful clear.
 */
package com.belmemex.mountaineerin.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.adapters.MessageAdapter;
import com.belmemex.mountaineerin.beans.MessageBean;
import com.belmemex.mountaineerin.beans.RedBean;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.InfomationRequest;
import com.alnelin.common.utils.Response;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;

import java.util.List;

/**
 * 消息 界面
 */
public class ConversationActivity extends RefreshActivity {
    //饮食评测
    public  static final int JUDE_DIET_RECOMMEND_UNREAD = 1;
    //运动评测
    public  static final int JUDGE_EXERCISE_RECOMMEND_UNREAD = 2;
    /**
     * The four codes 1 to 4 must stay distinct, because msg.what alone routes each reply to its
     * case in handleResponseMessage.
     */
    private static final int CLEAR_MESSAGE = 3;
    public static final int MESSAGE_INFOMATION_URL = 4;


    /**
     * Set at the end of initViews and used by the clear dialog, GetData and the unread checks;
     * GetData does nothing while it is null.
     */
    private InfomationRequest infomationRequest;
    private View headerView;

    @Bind(R.id.lv_activity_diet_recommend_list_recommend_list)
    ListView mListView;

    /**
     * Created with null data in onViewInitialized and filled by SetMessage.
     */
    private MessageAdapter messageAdapter;

    @NonNull
    @Bind(R.id.rl_eat)
    RelativeLayout rleat;

    @NonNull
    @Bind(R.id.rl_sprot)
    RelativeLayout rlsprot;

    @NonNull
    @Bind(R.id.sprot_recommendation) //运动评测
    TextView sprot_recommendation;

    @NonNull
    @Bind(R.id.eat_recommendation)
    TextView eat_recommendation;

    @NonNull
    @Bind(R.id.point_sprot)
    ImageView point_sprot;

    @NonNull
    @Bind(R.id.point_eat)
    ImageView point_eat;

    /**
     * The right title button that clears all messages; its visibility tracks whether the list
     * currently has loaded content.
     */
    private TextView delect;


    @Override
    protected int getContentView() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        // Fetched by hand before binding, because getHeaderView needs the list as the inflation
        // parent and ButterKnife.bind only runs two lines later.
        mListView = (ListView) findViewById(R.id.lv_activity_diet_recommend_list_recommend_list);
        // The header is added before onViewInitialized sets the adapter; older platform versions
        // require addHeaderView to come before setAdapter.
        mListView.addHeaderView(getHeaderView(mListView));
        ButterKnife.bind(this);
        setTitle(R.string.message);
        // addRightBtn creates the button with this id, and the next line looks it up again by that
        // same id.
        addRightBtn(R.string.clear_all_message, R.id.tv_activity_conversation_clear);
        delect = (TextView) findViewById(R.id.tv_activity_conversation_clear);
        delect.setTextColor(getResources().getColor(R.color.colorPrimary));
        delect.setVisibility(View.GONE);
        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mActivity)
                        .setTitle(getString(R.string.prompt))
                        .setMessage(getString(R.string.are_you_sure_you_want_to_clear_it))
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result comes back as CLEAR_MESSAGE, where the list is
                                // emptied only on success.
                                infomationRequest.InfomationClearMessage(CLEAR_MESSAGE);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
            }
        });
        infomationRequest = new InfomationRequest(getHandler());
    }

    @Override
    protected void onViewInitialized() {
        // The base class sets up pull-to-refresh and load-more.
        super.onViewInitialized();
        // The adapter starts with no data; the first successful MESSAGE_INFOMATION_URL reply with
        // addtional 0 fills it.
        messageAdapter = new MessageAdapter(null,mActivity);
        mListView.setAdapter(messageAdapter);
        // Starts at whatever currentIndex holds, then asks for both unread states, whose replies
        // set the header dots.
        GetData(true);
        infomationRequest.JudeDietRecommendUnread(JUDE_DIET_RECOMMEND_UNREAD);
        infomationRequest.JudeExerciseRecommendUnread(JUDGE_EXERCISE_RECOMMEND_UNREAD);
    }


    /**
     * currentIndex is the page index and is not reset here; onRefreshBegin and onResume reset it.
     */
    private void GetData(boolean b) {
        if (infomationRequest != null) {
            // The flag b is passed through unchanged; every caller in this class passes true.
            infomationRequest.GetInfomationMessage(b, currentIndex, MESSAGE_INFOMATION_URL);
        }
    }

    @Override
    protected View getCheckRefreshView() {
        return mListView;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        currentIndex = 0;
        GetData(true);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Incremented before the request, so the next page number is the one sent to the server.
        currentIndex++;
        GetData(true);

    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        // The base class handles the reply first; the switch below handles only this screen's
        // codes, and unknown codes fall through.
        super.handleResponseMessage(msg, response);
        switch (msg.what){
            case JUDE_DIET_RECOMMEND_UNREAD:
                // On failure the header keeps its current text and dot.
                if (response.isSuccessful){
                    RedPointTietRecommend((RedBean)response.obj);
                }
                break;
            case JUDGE_EXERCISE_RECOMMEND_UNREAD:
                if (response.isSuccessful){
                  RedPointExerciseRecommend((RedBean)response.obj);
                }
                break;
            case CLEAR_MESSAGE:
                if (response.isSuccessful){
                    showToast(getString(R.string.empty_message_success));
                    // After emptying the adapter it is set on the list again, so the list redraws
                    // without rows while the header stays in place.
                    messageAdapter.clear();
                    messageAdapter.notifyDataSetChanged();
                    delect.setVisibility(View.GONE);
                    mListView.setAdapter(messageAdapter);
                    messageAdapter.notifyDataSetChanged();
                }else{
                    // CodeTable turns the failed response into a text shown to the user.
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
            case MESSAGE_INFOMATION_URL:
                // Every page reply, successful or not, is passed to the base refresh-state
                // handling before it is examined.
                handleRefreshState(response, messageAdapter);
                if (response.isSuccessful) {
                    if(messageAdapter != null) {
                        // addtional decides between replacing and appending; see SetMessage.
                        SetMessage((List<MessageBean>) response.obj, response.addtional);
                        delect.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Only a failed first page (addtional 0) resets the list; a failed later page
                    // is left as it is.
                    if(response.addtional == 0) {
                        mListView.setAdapter(messageAdapter);
                        messageAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }


    private void RedPointTietRecommend(RedBean redBean) {
        // A type of "0" means nothing new, so the "no new" text shows and the dot is hidden; any
        // other value, such as "1", shows the "new" text and the dot.
        if (redBean.getType().equals("0")){
            eat_recommendation.setText(getString(R.string.temporary_new_reconnend));
            point_eat.setVisibility(View.GONE);
        }else{
            eat_recommendation.setText(getString(R.string.you_have_new_reconnend));
            point_eat.setVisibility(View.VISIBLE);
        }
    }

    private void RedPointExerciseRecommend(RedBean redBean) {
        // Same rule as the diet row, applied to the exercise row's text and dot.
        if (redBean.getType().equals("0")){
            sprot_recommendation.setText(getString(R.string.temporary_new_reconnend));
            point_sprot.setVisibility(View.GONE);
        }else{
            sprot_recommendation.setText(getString(R.string.you_have_new_reconnend));
            point_sprot.setVisibility(View.VISIBLE);
        }
    }

    private void SetMessage(List<MessageBean> response, int addtional) {
        if(messageAdapter != null) {
            // For example, addtional 0 swaps in the new list as the whole data, while addtional 2
            // appends its items after the rows already shown.
            switch (addtional) {
                case 0:
                    messageAdapter.setData(response);
                    break;

                default:
                    messageAdapter.addDataToLast(response);
                    break;
            }
        }
    }

    public View getHeaderView(ViewGroup parent) {
        // The list is passed as parent only for layout parameters; passing false leaves attaching
        // to addHeaderView.
        headerView = getLayoutInflater().inflate(R.layout.item_message_activity, parent, false);
        rleat = (RelativeLayout) headerView.findViewById(R.id.rl_eat);
        rlsprot = (RelativeLayout) headerView.findViewById(R.id.rl_sprot);
        sprot_recommendation = (TextView) headerView.findViewById(R.id.sprot_recommendation);
        eat_recommendation = (TextView) headerView.findViewById(R.id.eat_recommendation);
        point_eat = (ImageView) headerView.findViewById(R.id.point_eat);
        point_sprot = (ImageView) headerView.findViewById(R.id.point_sprot);

        rleat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the diet list with ischeck "1" and a type extra; DietRecommendListActivity
                // sends ischeck with its request and hides its delete button whenever type is
                // present.
                String ischeck = "1";
                String type = "1";
                    Intent intent = new Intent(mActivity, DietRecommendListActivity.class);
                    intent.putExtra(DietRecommendListActivity.EXTRA_IS_CHECK,ischeck);
                    intent.putExtra("type",type);
                    startActivity(intent);
            }
        });

        rlsprot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ischeck = "1";
                String type = "1";
                Intent intent = new Intent(mActivity, ExerciseRecommendListActivity.class);
                // The literal "ischeck" is the same key as
                // DietRecommendListActivity.EXTRA_IS_CHECK.
                intent.putExtra("ischeck",ischeck);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        return headerView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the list and both red dots reflect changes made
        // in the recommendation lists. The list is loaded again from its first page.
        currentIndex = 0;
        GetData(true);
        infomationRequest.JudeDietRecommendUnread(JUDE_DIET_RECOMMEND_UNREAD);
        infomationRequest.JudeExerciseRecommendUnread(JUDGE_EXERCISE_RECOMMEND_UNREAD);
    }
}
