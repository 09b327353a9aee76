/*
 * Shows an update dialog for a newer remote version and runs its download through the shared
 * JobServiceManager. onCreateDialog reads the Version, registers a listener for the single
 * download task whose id is mNewVersionDownloadWhat, and binds the views. Button clicks start,
 * retry, cancel or install that task. While the dialog is showing, download events update it; when
 * it is not, they post a status notification under one fixed id. A finished file is offered for
 * install only after its archive version code matches the remote one. Dismissing the dialog
 * finishes the host activity and reports the version to VersionChecker.
 */
package com.alnelin.versionchecklibrary;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnelin.common.CommonApplication;
import com.alnelin.common.versioncontroller.ApplicationUtils;
import com.alnelin.common.versioncontroller.Version;
import com.alnelin.common.versioncontroller.impls.ClickNotificationToInstallActivity;
import com.alnelin.jobservice.JobService;
import com.alnelin.jobservice.JobServiceManager;
import com.alnelin.jobservice.executors.extensions.downloader2.DownloadTask;
import com.alnelin.jobservice.executors.extensions.downloader2.exception.CancelException;
import com.alnelin.jobservice.executors.extensions.downloader2.executor.DownloadProgress;
import com.alnelin.jobservice.task.Progress;
import com.alnelin.jobservice.task.Task;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

/**
 * 新版发现对话框
 * <p/>
 * 当失败时此按钮为'重试',此功能将尝试重试下载任务
 * 当下载完成时,按钮显示'安装',此功能将尝试安装
 */
public class FoundNewVersionDialog extends DialogFragment implements View.OnClickListener {
    public static final String EXTRA_VERSION = "extra.version.obj";
    public static final String EXTRA_TASK_WHAT = "extra.task.what";
    public static final String EXTRA_TASK_FILE = "extra.task.file";
    /**
     * Request code for the retry notification's service intent. A fixed code plus
     * FLAG_UPDATE_CURRENT keeps one retry PendingIntent, refreshed on each failure.
     */
    private static final int RETRY_REQUEST_CODE = 10209399;
    /**
     * One id is shared by the progress, success and retry notifications, so each one replaces the
     * last, and a single cancel clears whichever is shown.
     */
    private static final int DOWNLOAD_NOTIFY_ID = 3421;
    private static final int CANCEL_REQUEST_CODE = 102343;
    private Version remoteVersion;
    private Button mBtnNegative;                       //负面入口 强制更新时隐藏
    private Button mBtnPositive;                       //正面入口 下载中时隐藏
    private TextView mTvTitle;                         //标题
    private TextView mTvMessage;                       //最新版内容描述
    private ProgressBar mPbProgress;                   //进度条
    /**
     * This id is given to the DownloadTask and compared against every task event the manager
     * reports. Events for other tasks are ignored.
     */
    private long mNewVersionDownloadWhat = 4323102345748523L;//发现新版时,此对象用与指定指定任务
    /**
     * This instance is kept so that onDestroy and the success path unregister exactly the listener
     * that was registered.
     */
    private JobServiceManager.SimpleJobServiceListener mJobServiceListener; //job Service 管理类监听着
    /**
     * This is both the download target and the file handed to the installer, so the two always
     * refer to the same path.
     */
    private File mDownloadFile;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment arguments take priority; the saved state is read only when the arguments
        // carry no version.
        remoteVersion = getArguments().getParcelable(EXTRA_VERSION);
        if (savedInstanceState != null && remoteVersion == null) {
            remoteVersion = savedInstanceState.getParcelable(EXTRA_VERSION);
        }
        // The store path is derived from remoteVersion, so it is resolved only after the version
        // has been read.
        mDownloadFile = getStoreFile(getContext());
        if (remoteVersion == null) {
            throw new IllegalArgumentException("Remote version can't be null. ");
        }
        final NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any notification left by an earlier run, so the dialog becomes the only progress
        // display.
        nm.cancel(DOWNLOAD_NOTIFY_ID);
        // A new listener is registered on every dialog creation. It is dropped either after a
        // verified download or in onDestroy during a configuration change.
        JobServiceManager.getInstance().registerJobServiceListener(
                mJobServiceListener = new JobServiceManager.SimpleJobServiceListener() {
                    @Override
                    public void onTaskResumed(Task task, Exception e) {
                        // A resumed task goes through the same handling with no progress. A null
                        // error runs the archive check, and a non-null one shows the retry state.
                        onTaskExecuted(task, e, null);
                    }

                    @Override
                    public void onTaskExecuted(Task task, Exception e, Progress progress) {
                        // The manager reports every task here; only the one carrying this dialog's
                        // id is handled.
                        if (task.getWhat() == mNewVersionDownloadWhat) {
                            if (e == null) {
                                // On success, only a DownloadTask has a store path to verify. Any
                                // other task type just returns.
                                if (task instanceof DownloadTask) {
                                    //下载完成,进行版本校验
                                    String path = ((DownloadTask) task).getStorePath();
                                    // When the fragment is detached, getActivity is null, so the
                                    // application context is used to read the archive and build
                                    // notifications.
                                    Context context = getActivity() == null ? CommonApplication.getInstance() : getActivity();
                                    Version archiveVersion = ApplicationUtils.getArchivePackageVersion(
                                            context, path);
                                    File file = new File(path);
                                    //离线包已损坏?
                                    if (!file.exists() || archiveVersion == null || archiveVersion.getVersionCode() != remoteVersion.getVersionCode()) {
                                        // Removing the task frees the id, so download() can add a
                                        // fresh task under it. The listener stays registered to
                                        // follow that retry.
                                        JobServiceManager.getInstance().removeTask(mNewVersionDownloadWhat);
                                        // Views are touched only while the dialog is showing. A
                                        // hidden dialog gets no notification for a rejected file.
                                        if (getDialog() != null && getDialog().isShowing()) {
                                            // the package can be downloaded again
                                            mBtnPositive.setText(R.string.download);
                                            mBtnPositive.setVisibility(View.VISIBLE);
                                            mTvMessage.setText(R.string.download_new_version_failure);
                                        }
                                    } else {
                                        // Stops listening once the file is verified, so later
                                        // events for this id cannot overwrite the install state.
                                        JobServiceManager.getInstance().unregisterJobServiceListener(this);//停止监听
                                        if (getDialog() != null && getDialog().isShowing()) {
                                            //显示安装按钮
                                            mBtnPositive.setText(R.string.install);
                                            mBtnPositive.setVisibility(View.VISIBLE);
                                            // Setting max 1 and progress 1 fills the bar
                                            // completely, whatever the byte counts were.
                                            mPbProgress.setMax(1);
                                            mPbProgress.setProgress(1);
                                            mPbProgress.setVisibility(View.VISIBLE);
                                            mTvMessage.setText(R.string.download_successful);
                                            // With this text, the negative button now leads to the
                                            // cancel-confirmation prompt in onClick. Under a
                                            // forced update it stays hidden.
                                            mBtnNegative.setText(R.string.cancel);
                                        } else {
                                            //显示通知
                                            Intent intent = new Intent(context, ClickNotificationToInstallActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            intent.setData(Uri.fromFile(mDownloadFile));

                                            // A random request code gives each success
                                            // notification its own PendingIntent instead of
                                            // updating one shared slot.
                                            PendingIntent pi = PendingIntent.getActivity(context, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            Notification notification = new NotificationCompat.Builder(context)
                                                    .setSmallIcon(R.mipmap.ic_launcher_small)
                                                    .setContentTitle(context.getString(R.string.app_name))
                                                    .setContentText(context.getString(R.string.downloaded_click_to_install))
                                                    .setContentIntent(pi)
                                                    .setAutoCancel(false)
                                                    .setProgress(1, 1, false)
                                                    .build();
                                            nm.notify(DOWNLOAD_NOTIFY_ID, notification);
                                        }
                                    }
                                }
                                // Success ends here; the code below runs only when e is non-null.
                                return;
                            }// 下载失败,显示'重试'按钮
                            if (getDialog() != null && getDialog().isShowing()) {
                                // The retry text makes the positive button resume the existing
                                // task by id instead of adding a new one.
                                mBtnPositive.setText(R.string.retry);
                                mBtnPositive.setVisibility(View.VISIBLE);
                                mTvMessage.setText(R.string.download_new_version_failure);
                            } else {
                                // A cancellation removes the notification instead of offering a
                                // retry.
                                if (e instanceof CancelException) {
                                    nm.cancel(DOWNLOAD_NOTIFY_ID);
                                } else {
                                    Context context = getActivity() == null ? CommonApplication.getInstance() : getActivity();
                                    // Tapping the retry notification sends JobService an intent
                                    // carrying an action code and this task id. Swiping it away
                                    // sends the cancel intent set as its delete intent.
                                    RemoteViews retryView = new RemoteViews(context.getPackageName(), R.layout.notify_retry);
                                    Intent intent = new Intent(context, JobService.class);
                                    intent.putExtra("job.service.action", -6);
                                    intent.putExtra("job.service.task.what", mNewVersionDownloadWhat);
                                    PendingIntent retryIntent = PendingIntent.getService(context, RETRY_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    Intent cancelIntent = new Intent(context, JobService.class);
                                    cancelIntent.putExtra("job.service.action", -10);
                                    // FLAG_CANCEL_CURRENT discards any earlier cancel
                                    // PendingIntent with this request code before a new one is
                                    // made.
                                    PendingIntent cancelPendingIntent = PendingIntent.getService(context, CANCEL_REQUEST_CODE, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                                    Notification notification = new NotificationCompat.Builder(context)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.mipmap.ic_launcher_small)
                                            .setContent(retryView)
                                            .setContentTitle(String.format("%sV%s%s", context.getString(R.string.app_name), remoteVersion.getVersionName(), context.getString(R.string.downloading)))
                                            .setDeleteIntent(cancelPendingIntent)
                                            .setContentIntent(retryIntent)
                                            .build();
                                    nm.notify(DOWNLOAD_NOTIFY_ID, notification);
                                }
                            }
                            return;
                        }
                    }

                    @Override
                    public void onProgress(HashMap<Task, Progress> progresses) {
                        // The listener is registered before the views are looked up in
                        // onCreateDialog, so progress arriving in between is dropped.
                        if (mPbProgress == null) return;
                        // Only the first task with the matching id is handled; the return below
                        // ends the loop there.
                        for (Task task : progresses.keySet()) {
                            if (task.getWhat() == mNewVersionDownloadWhat) {
                                DownloadProgress dp = (DownloadProgress) progresses.get(task);
                                // State 3 is handled as a failure, using a plain RuntimeException
                                // so that it takes the retry path rather than the cancellation
                                // path. State 4 runs the completion check.
                                switch (dp.getState()) {
                                    case 3://按失败处理
                                        onTaskExecuted(task, new RuntimeException(), dp);
                                        break;
                                    case 4://按完成处理
                                        onTaskExecuted(task, null, dp);
                                        break;
                                    default:
                                        if (getDialog() != null && getDialog().isShowing()) {
                                            mPbProgress.setMax((int) dp.getMax());
                                            mPbProgress.setProgress((int) dp.getCurrent());
                                            mTvMessage.setText(R.string.downloading_please_wait_a_mount);
                                            // The positive button stays hidden during the
                                            // download, so it cannot start or resume the task a
                                            // second time.
                                            mBtnPositive.setVisibility(View.GONE);
                                            mPbProgress.setVisibility(View.VISIBLE);
                                        } else {
                                            Context context = getActivity() == null ? CommonApplication.getInstance() : getActivity();
                                            // With no visible dialog, progress goes to a
                                            // notification with the same id, which replaces the
                                            // previous one on every update.
                                            Notification notification = new NotificationCompat.Builder(context)
                                                    .setSmallIcon(R.mipmap.ic_launcher_small)
                                                    .setAutoCancel(true)
                                                    .setContentTitle(context.getString(R.string.app_name))
                                                    .setContentText(
                                                            String.format("%sV%s%s", context.getString(R.string.app_name), remoteVersion.getVersionName(), context.getString(R.string.downloading))
                                                    )
                                                    .setProgress((int) dp.getMax(), (int) dp.getCurrent(), false)
                                                    .build();
                                            nm.notify(DOWNLOAD_NOTIFY_ID, notification);
                                        }
                                        break;
                                }
                                return;
                            }
                        }
                    }
                }
        );

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_version_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setView(view);
        // Cancelability is set on both the builder and the fragment, so under a forced update
        // neither back nor an outside touch closes the dialog.
        builder.setCancelable(!remoteVersion.isForceUpdate());
        setCancelable(!remoteVersion.isForceUpdate());
        final AlertDialog dialog = builder.create();
        mBtnNegative = (Button) ButterKnife.findById(view, R.id.btn_dialog_new_version_negative);
        mBtnPositive = (Button) ButterKnife.findById(view, R.id.btn_dialog_new_version_positive);
        mTvTitle = (TextView) ButterKnife.findById(view, R.id.tv_dialog_new_version_title);
        mTvMessage = (TextView) ButterKnife.findById(view, R.id.tv_dialog_new_version_message);
        mPbProgress = (ProgressBar) ButterKnife.findById(view, R.id.pb_dialog_new_version_progress);
        mBtnNegative.setOnClickListener(this);
        mBtnPositive.setOnClickListener(this);


        mTvMessage.setText(remoteVersion.getDescription());
        mTvTitle.setText(String.format("%s V%s", getString(R.string.found_new_version), remoteVersion.getVersionName()));
        // A forced update hides the negative button, which leaves the positive action as the only
        // way forward.
        mBtnNegative.setVisibility(remoteVersion.isForceUpdate() ? View.GONE : View.VISIBLE);


        // This is called only after the listener is registered and the views are bound.
        JobServiceManager.getInstance().autoPublish(true);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JobServiceManager.getInstance().publishOnceProgress();
        if (mDownloadFile.exists()) {
            //检查版本是否正确
            Version archiveVersion = ApplicationUtils.getArchivePackageVersion(getActivity(), mDownloadFile.getAbsolutePath());
            if (archiveVersion != null && archiveVersion.getVersionCode() == remoteVersion.getVersionCode()) {
            }
        }
    }

    /**
     * Adds a task with the remote URL, the store path, "GET", 1, this dialog's id and the
     * "downloader" label. The bar then shows max 1 at 0 (empty) until onProgress sets the real
     * size.
     */
    public void download() {
        JobServiceManager.getInstance().addTask(
                new DownloadTask(
                        remoteVersion.getUrl(),
                        mDownloadFile.getAbsolutePath(),
                        "GET",
                        1,
                        mNewVersionDownloadWhat,
                        "downloader"
                )
        );
        mPbProgress.setProgress(0);
        mPbProgress.setMax(1);
        mTvMessage.setText(R.string.downloading_please_wait_a_mount);
        mBtnPositive.setVisibility(View.GONE);
        mPbProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 获取保存离线包的文件
     *
     * @param context 上下文
     * @return 存储新版离线包的文件
     */
    protected File getStoreFile(Context context) {
        return ApplicationUtils.getNewVersionDownloadFile(context, remoteVersion);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateDialog can fall back to it when the arguments carry no version.
        outState.putParcelable(EXTRA_VERSION, remoteVersion);
        outState.putSerializable(EXTRA_TASK_WHAT, EXTRA_TASK_FILE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog made again after a configuration change registers its own listener; a
        // dismissed one keeps this one for the download's notifications.
        FragmentActivity activity = getActivity();
        if (activity != null && activity.isChangingConfigurations()) {
            JobServiceManager.getInstance().unregisterJobServiceListener(mJobServiceListener);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, including the foreground choice, finishes the host activity and passes
        // the version to VersionChecker.
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        VersionChecker.getInstance().onUpdateDialogDismiss(remoteVersion);
    }

    @Override
    public void onClick(View v) {
        // The button texts act as the dialog's state: each click is routed by comparing the
        // current text with string resources. Text that matches none of them does nothing.
        int id = v.getId();
        if (id == R.id.btn_dialog_new_version_negative) {
            String btnText = mBtnNegative.getText().toString();
            if (getString(R.string.foreground).equals(btnText)) {
                // Closes the dialog without removing the task, and the listener stays registered
                // after a plain dismissal.
                dismiss();
            } else if (getString(R.string.cancel).equals(btnText)) {
                // The confirm button removes the task and closes both the prompt and this dialog.
                // The prompt's cancel button closes only the prompt.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.alert)
                        .setMessage(R.string.do_you_want_to_cancel_update)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //停止任务
                                JobServiceManager.getInstance().removeTask(mNewVersionDownloadWhat);
                                dialog.dismiss();
                                dismiss();
                            }
                        })
                        .show();
            }
        } else if (id == R.id.btn_dialog_new_version_positive) {
            String btnText = mBtnPositive.getText().toString();
            if (getString(R.string.install).equals(btnText)) {
                install();
            } else if (getString(R.string.download).equals(btnText)) {
                download();
            } else if (getString(R.string.retry).equals(btnText)) {
                //重试
                JobServiceManager.getInstance().resumeTask(mNewVersionDownloadWhat);
            }
        }
    }

    private void install() {
        // Both an Activity and the Application are ContextWrappers, so either can build the
        // install intent.
        ContextWrapper wrapper = getActivity() == null ? CommonApplication.getInstance() : getActivity();
        Intent intent = new Intent(wrapper, ClickNotificationToInstallActivity.class);
        intent.setData(Uri.fromFile(mDownloadFile));
        startActivity(intent);
    }


}
