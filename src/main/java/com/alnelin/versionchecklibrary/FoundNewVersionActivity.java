/*
 * Copies the version parcel from the launching intent into the arguments of a new dialog and shows
 * that dialog on first creation.
 */
package com.alnelin.versionchecklibrary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows {@link FoundNewVersionDialog} for the version of its intent's "extra.version.obj"; the
 * dialog finishes it when dismissed.
 */
public class FoundNewVersionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the dialog that was already shown, so
        // showing it again here would stack a second copy.
        if (savedInstanceState == null) {
            FoundNewVersionDialog dialog = new FoundNewVersionDialog();
            Bundle arguments = new Bundle();
            arguments.putParcelable(FoundNewVersionDialog.EXTRA_VERSION,
                    getIntent().getParcelableExtra(FoundNewVersionDialog.EXTRA_VERSION));
            dialog.setArguments(arguments);
            dialog.show(getSupportFragmentManager(), "found_new_version");
        }
    }
}
