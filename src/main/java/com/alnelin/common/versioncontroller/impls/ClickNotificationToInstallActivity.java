/*
 * Opens the system package installer on the APK URI carried as its intent's data and grants it
 * read access to that URI. It then finishes at once so no screen of its own stays open; with no
 * data it only finishes.
 */
package com.alnelin.common.versioncontroller.impls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the APK of its intent's data to the system installer, then finishes.
 */
public class ClickNotificationToInstallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(getIntent().getData(), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        }
        finish();
    }
}
