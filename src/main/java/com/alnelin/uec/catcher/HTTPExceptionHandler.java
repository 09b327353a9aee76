/*
 * Reports crashes to an HTTP endpoint as a URL-encoded form POST that carries device and display
 * details, the package name, the version code and a stack trace. handleException builds a report
 * from a live throwable and blocks until the upload thread ends. reportOnLaunch resends each
 * stored record file and does not wait. sendWithHttp posts on a new thread and deletes the given
 * record files only after the response body has been read, so a failed send leaves them in place.
 * handleSuccessful ends the process, and StreamUtils supplies the copy, read and close helpers.
 */
package com.alnelin.uec.catcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HTTPExceptionHandler implements ExceptionHandler {

    /**
     * A malformed address surfaces as an IOException inside the upload thread, so nothing is sent
     * and no file is deleted.
     */
    private final String mReportAddress;
    private static final String TAG = "HTTPExceptionHandler";

    public HTTPExceptionHandler(String reportAddress) {
        this.mReportAddress = reportAddress;
    }

    /**
     * Records that are missing are skipped quietly, because File.delete reports failure by
     * returning false rather than throwing.
     */
    public void deleteFiles(String path, String[] files) {
        for (String c : files) {
            File file = new File(path, c);
            try {
                file.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleException(Context context, Throwable ex, String path, String[] files) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        final String model = Build.MODEL; // 机型
        final String brand = Build.BOARD; // 品牌
        final String version = String.valueOf(Build.VERSION.SDK_INT); // Android版本号
        final String versionName = Build.DISPLAY; // 系统版本号
        final String displayWidth = String.valueOf(displayMetrics.widthPixels); // 分辨率宽度
        final String displayHeight = String.valueOf(displayMetrics.heightPixels); // 分辨率高
        final String density = String.valueOf(displayMetrics.density); // 分辨率密度
        // This is null when the package lookup fails and is then sent as the text "null".
        final String appVersion = getVersionCode(context); // 应用版本号

        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final PrintStream printStream = new PrintStream(outputStream);
        // The trace is printed into memory so that it can travel as a form field rather than as a
        // file.
        ex.printStackTrace(printStream);

        final String stack = new String(outputStream.toByteArray());

        // isLaunch true makes this call block until the upload thread signals; the files are
        // deleted once the server has taken the report, else they are reported at the next launch.
        sendWithHttp(true, path, files, new String[]{
                "model", model,
                "os_brand", brand,
                "os_version", version,
                "os_display", versionName,
                "os_width", displayWidth,
                "os_height", displayHeight,
                "os_density", density,
                "app_name", context.getPackageName(),
                "app_version", appVersion,
                "exception_reason", stack,
        });
        // Returns true whether or not the upload succeeded.
        return true;
    }

    /**
     * One lock shared by every call and instance; notifyAll wakes every waiter, and each waiter
     * rechecks its own ended flag.
     */
    static final Object done = new Object();

    public void sendWithHttp(final boolean isLaunch, final String path, final String[] files, final String[] postData) {
        // set under the monitor once the upload thread has ended, so a waiting caller cannot miss it
        final boolean[] ended = new boolean[1];
        // Each call starts its own thread, so several reports can be uploading at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final URL url = new URL(mReportAddress);
                    final HttpURLConnection connections = (HttpURLConnection) url.openConnection();
                    connections.setRequestMethod("POST");
                    connections.setDoInput(true);
                    connections.setDoOutput(true);

                    // 开始上传
                    final StringBuilder builder = new StringBuilder();
                    String key, val;
                    // Elements are read as key/value pairs, and an odd trailing element is
                    // dropped. With 20 elements, i runs 0, 2, …, 18; & goes between pairs, and
                    // none follows the last because 18 + 2 == 20.
                    for (int i = 0; i < postData.length - 1; i += 2) {

                        key = postData[i];
                        val = postData[i + 1];

                        // Only values are percent-encoded, as UTF-8; keys are appended as given.
                        builder.append(key).append("=").append(URLEncoder.encode(String.valueOf(val), "UTF-8"));
                        if (i + 2 != postData.length) {
                            builder.append("&");
                        }
                    }

                    final OutputStream os = connections.getOutputStream();
                    // The encoded body is plain ASCII, so getBytes with the platform charset does
                    // not change it.
                    os.write(builder.toString().getBytes());

                    // 获取返回信息
                    final InputStream is = connections.getInputStream();

                    // readToString closes the stream after reading it.
                    final String reportResult = StreamUtils.readToString(is);
                    Log.e(TAG, "Report result " + reportResult);
                    // 删除各种记录文件
                    deleteFiles(path, files);
                } catch (IOException e) {
                    // On failure the records stay for the next launch.
                    e.printStackTrace();
                }
                // Sent or not, a waiting caller is released.
                synchronized (done) {
                    ended[0] = true;
                    done.notifyAll();
                }
            }
        }).start();

        if (isLaunch) {
            synchronized (done) {
                try {
                    // Returns when the upload thread has ended, or early on interrupt.
                    while (!ended[0]) {
                        // The loop covers spurious wakeups and notifyAll calls from other uploads
                        // that finish first.
                        done.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait while the upload thread keeps running.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the package's versionCode as text, or null if the package cannot be found.
     */
    public String getVersionCode(Context context) {
        String versionCode = null;
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Each record is sent with isLaunch false, so these calls do not wait; a record is deleted once
     * the server has taken it.
     */
    @Override
    public void reportOnLaunch(Context context, String path, String[] files) {
        // 读取记录并上传至服务器

        for (String filePathName : files) {

            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            final String model = Build.MODEL; // 机型
            final String brand = Build.BOARD; // 品牌
            final String version = String.valueOf(Build.VERSION.SDK_INT); // Android版本号
            final String versionName = Build.DISPLAY; // 系统版本号
            final String displayWidth = String.valueOf(displayMetrics.widthPixels); // 分辨率宽度
            final String displayHeight = String.valueOf(displayMetrics.heightPixels); // 分辨率高
            final String density = String.valueOf(displayMetrics.density); // 分辨率密度
            final String appVersion = getVersionCode(context); // 应用版本号

            final File file = new File(path, filePathName);
            // An unreadable record is still sent, with an empty reason, and is deleted if the
            // server accepts it.
            final String stack = readException(file.getAbsolutePath());

            // Only this record's name is passed, so a successful upload deletes just that record.
            sendWithHttp(false, path, new String[]{filePathName}, new String[]{
                    "model", model,
                    "os_brand", brand,
                    "os_version", version,
                    "os_display", versionName,
                    "os_width", displayWidth,
                    "os_height", displayHeight,
                    "os_density", density,
                    "app_name", context.getPackageName(),
                    "app_version", appVersion,
                    "exception_reason", stack,
            });
        }
    }


    /**
     * Reads the whole file as UTF-8 and returns "" if opening or reading fails.
     */
    public String readException(String filePathName) {
        try {
            final FileInputStream fis = new FileInputStream(filePathName);
            return StreamUtils.readToString(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void handleSuccessful(Context context) {
        // Exits the VM with status 1.
        System.exit(1);
        Process.killProcess(Process.myPid());
    }

    public static class StreamUtils {

        /**
         * 关闭流
         *
         * @param closable 可以被关闭的流
         */
        public static boolean close(Closeable closable) {
            // A null stream counts as closed successfully.
            boolean result = true;
            if (closable != null) {
                try {
                    closable.close();
                } catch (IOException e) {
                    result = false;
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * With failureContinue false, the first close that fails stops the rest from being tried.
         */
        public static void close(boolean failureContinue, Closeable... closables) {
            for (Closeable closeable : closables) {
                boolean result = close(closeable);
                if (!result && !failureContinue) {
                    break;
                }
            }
        }

        /**
         * Defaults to closing every stream even after one fails.
         */
        public static void close(Closeable... closables) {
            close(true, closables);
        }

        /**
         * A buffer size of 0 or less falls back to 4KB. When needClose is set, both streams are
         * closed in finally even after a failure, and the return value is false if an IOException
         * occurred.
         */
        public static boolean copy(InputStream from, OutputStream to, int bufferSizeInByte, boolean needClose) {
            int len;
            if (bufferSizeInByte <= 0) {
                bufferSizeInByte = 4 * 1024; // 默认缓冲区大小 4KB
            }
            boolean result = true;
            byte[] buffer = new byte[bufferSizeInByte];
            try {
                while ((len = from.read(buffer)) != -1) {
                    to.write(buffer, 0, len);
                }
            } catch (IOException e) {
                result = false;
                e.printStackTrace();
            } finally {
                if (needClose) {
                    close(from, to);
                }
            }
            return result;
        }

        /**
         * des is a charset name; an unknown name gives "". A failed copy yields whatever bytes
         * were read before the failure.
         */
        public static String readToString(InputStream is, String des) {
            final ByteArrayOutputStream ba = new ByteArrayOutputStream();
            copy(is, ba, 8 * 1024, true);
            String result = "";
            try {
                result = new String(ba.toByteArray(), 0, ba.size(), des);
            } catch (UnsupportedEncodingException ignored) {
            }
            return result;
        }

        public static String readToString(InputStream is) {
            return readToString(is, "UTF-8");
        }

        /**
         * Returns whatever bytes were read before any failure; the input stream is closed.
         */
        public static byte[] readToByte(InputStream is) {
            final ByteArrayOutputStream ba = new ByteArrayOutputStream();
            copy(is, ba, 4 * 1024, true);
            return ba.toByteArray();
        }


        /**
         * os is closed after the write.
         */
        public static boolean writeByteToStream(OutputStream os, byte[] data) {
            return copy(new ByteArrayInputStream(data), os, 4 * 1024, true);
        }

        public static boolean writeStringToStream(OutputStream os, String content) {
            // Encodes with the platform default charset.
            return copy(new ByteArrayInputStream(content.getBytes()), os, 4 * 1024, true);
        }

        public static boolean writeStringToStream(OutputStream os, String content, String charset) {
            boolean result;
            try {
                // An unknown charset name returns false without attempting a copy.
                result = copy(new ByteArrayInputStream(content.getBytes(charset)), os, 4 * 1024, true);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }
    }

}
