/*
 * Gives fragments a fixed creation sequence and a message path back to the fragment. onCreateView
 * inflates the layout id from getContentView and runs the init hooks, between two restore hooks
 * that run only on re-creation. Messages sent to getHandler come back through handleMessage, which
 * routes Response payloads to handleResponseMessage, where a not-logged-in code can open the login
 * screen through the host. The host must be a CommonActivity, since onAttach casts the context to
 * it.
 */
package com.alnelin.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnelin.common.activities.CommonActivity;
import com.alnelin.common.requests.BaseCodeTable;
import com.alnelin.common.utils.BaseWeakHandler;
import com.alnelin.common.utils.Response;

import butterknife.ButterKnife;

/**
 * The template of a fragment, as {@link com.alnelin.common.activities.BaseCommonActivity} is of a
 * screen: restore before, the content ({@link #getContentView()}), {@link #initViews()},
 * {@link #onViewInitialized()}, restore after. A "not logged in" answer opens the login screen
 * where the host asks for it.
 */
public abstract class BaseCommonFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected CommonActivity mActivity;
    protected View mRootView;
    protected LayoutInflater mInflater;
    private BaseWeakHandler<BaseCommonFragment> mHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a CommonActivity; every later use of
        // mActivity relies on this cast.
        mActivity = (CommonActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs before inflation, so state read here can shape the layout; called only when the
            // fragment is being re-created.
            restoreInstanceOnCreateBefore(savedInstanceState);
        }
        mInflater = inflater;
        // A content id of 0 or less skips inflation and both init hooks, so on first creation the
        // fragment returns a null root view.
        if (getContentView() > 0) {
            mRootView = inflater.inflate(getContentView(), container, false);
            initViews();
            onViewInitialized();
        }
        if (savedInstanceState != null) {
            // Runs after the views exist, so restored state can be written into them.
            restoreInstanceOnCreateAfter(savedInstanceState);
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound to this fragment so they are not held once its view hierarchy
        // is gone.
        ButterKnife.unbind(this);
    }

    protected abstract int getContentView();

    protected void initViews() {
    }

    protected void onViewInitialized() {
    }

    protected void restoreInstanceOnCreateBefore(Bundle savedInstanceState) {
    }

    protected void restoreInstanceOnCreateAfter(Bundle savedInstanceState) {
    }

    public View getRootView() {
        return mRootView;
    }

    protected BaseWeakHandler getHandler() {
        if (mHandler == null) {
            // Created lazily on the first call, on the calling thread's looper; it holds this
            // fragment only weakly, so a message arriving after the fragment is collected is
            // dropped.
            mHandler = new BaseWeakHandler<BaseCommonFragment>(this) {
                @Override
                public void handleMessage(Message msg) {
                    BaseCommonFragment fragment = getOutClass();
                    if (fragment != null) {
                        fragment.handleMessage(msg);
                    }
                }
            };
        }
        return mHandler;
    }

    public void handleMessage(Message msg) {
        // Only Response payloads are handled here; subclasses that override this for other
        // messages should call super to keep the login check.
        if (msg.obj instanceof Response) {
            handleResponseMessage(msg, (Response) msg.obj);
        }
    }

    protected void handleResponseMessage(Message msg, Response response) {
        // Both conditions must hold: the host opts in through isNeedLoginJudge, and the error code
        // equals the table's not-logged-in code. BaseCodeTable.init must have run, or getInstance
        // returns null here.
        if (mActivity != null && mActivity.isNeedLoginJudge()
                && response.errorCode == BaseCodeTable.getInstance().getNotLoginCode()) {
            mActivity.launchLoginActivity(null, false, true);
        }
    }
}
