/*
 * Builds a one-item list dialog whose row arrives asynchronously: onCreateDialog creates the
 * subclass's adapter, asks the subclass to send the first-page request with a main-thread handler,
 * and fills the adapter when the answer comes. Subclasses supply the title, adapter, request and
 * list screen.
 */
package com.belmemex.mountaineerin.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.alnelin.common.adapter.ListAdapter;
import com.alnelin.common.utils.Response;
import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.request.InfomationRequest;

import java.util.List;

/**
 * Shows the newest advice of one kind, as its list shows it, read from the first page of that
 * list; "view all" opens the list. Closing it finishes the screen that shows it.
 */
abstract class AdviceDialog<T> extends DialogFragment {

    private ListAdapter<T> mAdapter;

    protected abstract int getTitle();

    protected abstract ListAdapter<T> createAdapter();

    /**
     * Asks for the first page of the advice, answered to the handler with any "what".
     */
    protected abstract void requestFirstPage(InfomationRequest request);

    protected abstract Class<? extends android.app.Activity> getListActivity();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mAdapter = createAdapter();
        ListView listView = new ListView(getActivity());
        listView.setAdapter(mAdapter);
        // A main-looper handler makes the answer run on the UI thread, where the adapter may be
        // changed.
        requestFirstPage(new InfomationRequest(new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                // The message's what is never checked, so whatever what the subclass's request
                // uses is accepted.
                Response response = (Response) msg.obj;
                // Failure or an empty list leaves the adapter untouched; the empty check also
                // keeps subList(0, 1) from throwing.
                if (response.isSuccessful && !((List<T>) response.obj).isEmpty()) {
                    // Keeps only the first entry of the page; subList is a view of the response's
                    // list.
                    mAdapter.setData(((List<T>) response.obj).subList(0, 1));
                }
            }
        }));
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitle())
                .setView(listView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.view_details, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog then closes, and onDismiss finishes the host activity, so
                        // only the list screen remains.
                        startActivity(new android.content.Intent(getActivity(), getListActivity()));
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached, so there is nothing to finish then.
        if (activity != null) {
            activity.finish();
        }
    }
}
