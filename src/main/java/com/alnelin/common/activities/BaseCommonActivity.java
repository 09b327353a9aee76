package com.alnelin.common.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alnelin.common.utils.BaseWeakHandler;
import com.alnelin.common.utils.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The template of a screen: restore before, the intent's extras, the content view
 * ({@link #getContentView()}: a layout, 0 for none, below 0 {@link #getInflatedContentView()}),
 * {@link #initViews()}, {@link #onViewInitialized()}, restore after. Messages to
 * {@link #getHandler()} that carry a {@link Response} go to
 * {@link #handleResponseMessage(Message, Response)}.
 */
public abstract class BaseCommonActivity extends CommonActivity {

    private static final int PERMISSION_REQUEST_CODE = 0x7e57;
    private static final String[] DANGEROUS_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private BaseWeakHandler<BaseCommonActivity> mHandler;
    private boolean isPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoreInstanceOnCreateBefore(savedInstanceState);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            onInitExtras(extras);
        }
        int contentView = getContentView();
        View content = contentView > 0 ? getLayoutInflater().inflate(contentView, null, false)
                : contentView < 0 ? getInflatedContentView() : null;
        if (content != null) {
            setContentView(wrapContentView(content));
        }
        initViews();
        onViewInitialized();
        if (savedInstanceState != null) {
            restoreInstanceOnCreateAfter(savedInstanceState);
        }
    }

    /**
     * @return the view the screen shows around its content; the content itself here
     */
    protected View wrapContentView(View content) {
        return content;
    }

    /**
     * @return the content's layout, 0 for no content, below 0 for {@link #getInflatedContentView()}
     */
    protected abstract int getContentView();

    /**
     * @return the content, made by the screen itself
     */
    protected View getInflatedContentView() {
        return null;
    }

    protected abstract void initViews();

    protected abstract void onViewInitialized();

    public abstract void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance);

    public abstract void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance);

    /**
     * Told of the launching intent's extras, before the views are made.
     */
    protected void onInitExtras(@NonNull Bundle extras) {
    }

    protected BaseWeakHandler getHandler() {
        if (mHandler == null) {
            mHandler = new BaseWeakHandler<BaseCommonActivity>(this) {
                @Override
                public void handleMessage(Message msg) {
                    BaseCommonActivity activity = getOutClass();
                    if (activity != null) {
                        activity.handleMessage(msg);
                    }
                }
            };
        }
        return mHandler;
    }

    public void handleMessage(Message msg) {
        if (msg.obj instanceof Response) {
            handleResponseMessage(msg, (Response) msg.obj);
        }
    }

    protected void handleResponseMessage(Message msg, Response response) {
    }

    /**
     * Asks for the location, storage and phone permissions not granted yet.
     */
    public void permissionChecker() {
        List<String> missing = new ArrayList<>();
        for (String permission : DANGEROUS_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * @return whether the screen is paused (between onPause and onResume)
     */
    public boolean isPaused() {
        return isPaused;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onPause() {
        isPaused = true;
        super.onPause();
    }
}
