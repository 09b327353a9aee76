/*
 * Shows an install prompt for an update that is already downloaded, reading the Version and file
 * path from intent extras. Install hands the file URI to ClickNotificationToInstallActivity, and
 * closing the prompt in any way finishes this activity.
 */
package com.alnelin.versionchecklibrary;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.alnelin.common.activities.CommonActivity;
import com.alnelin.common.versioncontroller.Version;
import com.alnelin.common.versioncontroller.impls.ClickNotificationToInstallActivity;

import java.io.File;

/**
 * 新版已下载完成时,弹窗提示用户安装
 */
public class SilentDownloadedActivity extends CommonActivity {

    public static final String EXTRA_VERSION = "extra.version.obj";
    public static final String EXTRA_DOWNLOADED_FILE_PATH = "extra.downloaded.file.path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // The prompt's message comes from this version's description, so the extra has to be
        // present when the activity starts.
        final Version remoteVersion = intent.getParcelableExtra(EXTRA_VERSION);
        final String downloadedPath = intent.getStringExtra(EXTRA_DOWNLOADED_FILE_PATH);

        new AlertDialog.Builder(this)
                .setTitle(R.string.new_version_already_downloaded)
                .setMessage(remoteVersion.getDescription())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SilentDownloadedActivity.this, ClickNotificationToInstallActivity.class);
                        // The stored path is turned into a file URI, the same form the update
                        // dialog uses for installation.
                        intent.setData(Uri.fromFile(new File(downloadedPath)));
                        startActivity(intent);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Whether the prompt is closed by either button or by back, the activity
                        // finishes with it rather than staying open empty.
                        finish();
                    }
                })
                .show();
    }
}
