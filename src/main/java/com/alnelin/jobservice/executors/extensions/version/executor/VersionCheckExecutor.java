/*
 * Runs one version check per execute call. It marks the shared progress as running, fetches the
 * task's address over HTTP, parses the XML body into a Version, reads the installed version,
 * stores both in the progress and marks it done. Any failure, such as a non-200 answer, a parse
 * error or a task of the wrong class, marks the progress failed and is returned as the result
 * instead of thrown. The one progress object lives as long as the executor, so a second execute
 * overwrites the first one's state. The check can't be paused, and resume, remove and serialize do
 * no work.
 */
package com.alnelin.jobservice.executors.extensions.version.executor;

import android.support.annotation.NonNull;
import android.util.Xml;

import com.alnelin.common.versioncontroller.ApplicationUtils;
import com.alnelin.common.versioncontroller.Version;
import com.alnelin.jobservice.executors.TaskExecutor;
import com.alnelin.jobservice.executors.extensions.version.VersionCheckTask;
import com.alnelin.jobservice.serializer.TaskSerializer;
import com.alnelin.jobservice.task.Progress;
import com.alnelin.jobservice.task.Task;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the server's version file,
 * {@code <version><versionCode/><versionName/><url/><description/><forceUpdate/></version>}, and
 * the installed version. A missing address, a failed fetch or a bad file fail the task.
 */
public class VersionCheckExecutor extends TaskExecutor.AbstractTaskExecutor {

    private final VersionCheckProgress mProgress = new VersionCheckProgress();

    @Override
    public Exception execute(Task task) {
        // The progress is tagged with the task's id before anything can fail, so even a failed
        // check reports which task it belongs to; each setState also stamps the time.
        mProgress.setTask(task.getWhat());
        mProgress.setState(2);
        try {
            // A task of another class throws ClassCastException here, which the catch turns into a
            // failed result.
            String url = ((VersionCheckTask) task).getUrl();
            if (url == null) {
                throw new IOException("no version check address");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for reading; a slower server ends in a timeout
            // exception that fails the task.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("version file answered " + connection.getResponseCode());
            }
            Version remote;
            InputStream in = connection.getInputStream();
            try {
                remote = parse(in);
            } finally {
                in.close();
                connection.disconnect();
            }
            Version local = ApplicationUtils.getCurrentPackageVersion(mJobService);
            if (local == null) {
                throw new IllegalStateException("no installed version");
            }
            mProgress.setVersions(remote, local);
            mProgress.setState(4);
            return null;
        } catch (Exception e) {
            mProgress.setState(3);
            return e;
        }
    }

    private static Version parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        Map<String, String> values = new HashMap<>();
        String name = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                name = parser.getName();
            } else if (event == XmlPullParser.TEXT && name != null) {
                values.put(name, parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG) {
                name = null;
            }
        }
        // An element with no text stores no key, so an empty url fails here too. A non-numeric
        // versionCode fails in parseInt, and forceUpdate is true only for the text true in any
        // letter case; absent, it is false.
        if (!values.containsKey("versionCode") || !values.containsKey("url")) {
            throw new IllegalArgumentException("not a version file: " + values);
        }
        return new Version(Integer.parseInt(values.get("versionCode")), values.get("versionName"), values.get("url"),
                values.get("description"), Boolean.parseBoolean(values.get("forceUpdate")));
    }

    @Override
    public void serialize(TaskSerializer taskSerializer) {
    }

    @Override
    public boolean remove() {
        return true;
    }

    @Override
    public Exception stop() {
        return new UnsupportedOperationException("a version check can't be paused");
    }

    @Override
    public Exception resume(Task task, Progress progress) {
        return null;
    }

    @Override
    public boolean handleable(Task task) {
        return task instanceof VersionCheckTask;
    }

    @NonNull
    @Override
    public Progress getProgress() {
        return mProgress;
    }
}
