/*
 * Shows the installed app version and lets the user ask a shared VersionChecker whether a newer
 * one exists. onViewInitialized takes the checker singleton, registers the activity as its
 * listener and fills the version label. A tap on the update view starts a check against a URL
 * built by URLConst, and the listener callbacks report the outcome as toasts. onDestroy
 * unregisters the listener, so it relies on onViewInitialized having set versionChecker first.
 */
package com.belmemex.mountaineerin.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;
import com.belmemex.mountaineerin.request.URLConst;
import com.alnelin.common.versioncontroller.ApplicationUtils;
import com.alnelin.common.versioncontroller.Version;
import com.alnelin.versionchecklibrary.VersionChecker;

public class AboutUsActivity extends MountTitleActivity implements VersionChecker.VersionCheckListener{

    @Bind(R.id.nowversion)
    TextView nowversion;
    private VersionChecker versionChecker;

    @Override
    protected int getContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        // nowversion stays null until this bind runs, and onViewInitialized writes to it.
        ButterKnife.bind(this);
        setTitle(R.string.about_us);
        getTvTitle().setTextColor(Color.WHITE);
        getIvBack().setImageResource(R.drawable.icon_back_white);
        // The title bar is recoloured here, so this screen's header differs from the base title
        // style: white text and back icon on the accent colour, with no divider.
        getTitleContainer().setBackgroundColor(getColor(R.color.colorAccent,true));
        getViewDivider().setVisibility(View.GONE);
    }

    @Override
    protected void onViewInitialized() {
        // The checker is a singleton, so registering here adds this activity to a listener set
        // that outlives it until onDestroy removes it.
        versionChecker = VersionChecker.getInstance();
        versionChecker.registerVersionCheckListener(this);
        Version v = ApplicationUtils.getCurrentPackageVersion(this);
        // The default_version string is shown when getCurrentPackageVersion returns null, and is
        // then passed through format_version_name like a real name.
        String versionName  =getString(R.string.default_version);
        if (v != null) versionName = v.getVersionName();
        nowversion.setText(String.format(getString(R.string.format_version_name),versionName));
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    @Override
    protected void onDestroy() {
        // Without this call the singleton would keep a reference to the destroyed activity and
        // could still call back into it.
        versionChecker.unregisterVersionCheckListener(this);
        super.onDestroy();
    }

    @OnClick(R.id.check_for_update)
    void Updata(){
        //检查升级
        showToast(R.string.version_checking);
        // The check URL is the "/version/version.xml" action joined onto the base address by
        // concatAction.
        String checkUrl = URLConst.getInstance().concatAction("/version/version.xml");
        versionChecker.check(this,checkUrl);
    }

    @Override
    public void onUpdateDialogDismissed(VersionChecker vc, Version remoteVersion) {

    }

    @Override
    public void onLatestVersion(VersionChecker vc, Version locVersion, Version remoteVersion) {
        // Reached when the remote version is not newer than the installed one; both values are
        // also logged for inspection.
        showToast(R.string.already_is_latested_version);
        String localversion = String.valueOf(locVersion);
        String remoteversion = String.valueOf(remoteVersion);
        Log.e(TAG,"打印一哈版本问题"+localversion + "；；；；" + remoteversion);
    }

    @Override
    public void onNewVersionFound(VersionChecker vc, Version locVersion, Version remoteVersion, boolean forceUpdate) {
    }

    @Override
    public void onVersionCheckFailure(VersionChecker vc, Exception e) {
        // A network failure is recognised only by the word "network" in the exception message; a
        // null message or any other text gets the generic failure toast.
        if (e.getMessage() != null && e.getMessage().contains("network")){
            showToast(R.string.version_check_failure_network_exception);
        }else {
            showToast(R.string.version_check_failure);
        }
    }
}
