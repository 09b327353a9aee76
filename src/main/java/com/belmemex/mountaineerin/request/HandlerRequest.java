package com.belmemex.mountaineerin.request;

import android.os.Handler;
import android.support.annotation.Nullable;

import com.alnelin.common.CommonApplication;
import com.alnelin.common.requests.BaseRequests;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.NetUtils;
import com.alnelin.common.utils.Response;
import com.alnelin.jsonparser.model.JSONObject;
import com.belmemex.mountaineerin.managements.TokenManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The base of the app's requests: a form POST (with the session's token and a timestamp) to an
 * action of the server, its envelope {@code {"code":..,"message":..,"data":[..]}} read into a
 * {@link Response} and handed to the handler as a message of the caller's "what".
 */
public class HandlerRequest extends BaseRequests {

    /**
     * Reads a successful answer's data into the response.
     */
    public interface ProcessResult {
        void onResult(Response res, JSONObject result) throws Exception;
    }

    /**
     * Also told before the request is sent, on the calling thread.
     */
    public interface ProcessResultExtension extends ProcessResult {
        void onRequestBefore(Response res, OkHttpClient client);
    }

    protected static final Executor threadPool = Executors.newCachedThreadPool();

    protected final Handler mHandler;

    public HandlerRequest(@Nullable Handler handler) {
        super(CommonApplication.getInstance(), CodeTable.getInstance(), URLConst.getInstance());
        mHandler = handler;
    }

    public boolean isDebugMode() {
        return mDebug;
    }

    /**
     * Adds the session's token as "token", when signed in.
     */
    public static void addTokenPair(FormEncodingBuilder builder) {
        String token = TokenManager.getInstance().getTokenValue();
        if (token != null) {
            builder.add("token", token);
        }
    }

    /**
     * Adds the time of the request, epoch milliseconds, as "timestamp".
     */
    public static void addTimestamp(FormEncodingBuilder builder) {
        builder.add("timestamp", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Reads the envelope of an answer: the response's obj is the whole JSON object, isSuccessful
     * whether the code is the success code; a failed HTTP status or an unreadable body give the
     * local codes.
     */
    public static Response parseResult(com.squareup.okhttp.Response response) {
        CodeTable table = CodeTable.getInstance();
        Response res = new Response();
        if (!response.isSuccessful()) {
            res.errorCode = table.getResponseErrorCode(response.code());
            res.errorMsg = table.getCodeDescription(res.errorCode);
            return res;
        }
        try {
            JSONObject json = new JSONObject(response.body().string());
            res.obj = json;
            res.errorCode = json.getInt("code");
            res.errorMsg = json.getString("message");
            res.isSuccessful = res.errorCode == table.getSuccessfulCode();
        } catch (IOException | RuntimeException e) {
            res.isSuccessful = false;
            res.exception = e;
            res.errorCode = table.getParseExceptionErrorCode(e);
            res.errorMsg = table.getCodeDescription(res.errorCode);
        }
        return res;
    }

    /**
     * Posts the name/value pairs (a null value is left out) to the action, asynchronously.
     */
    protected void process(final ProcessResult pr, String action, final int what, Object... keyValuePairs) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            if (keyValuePairs[i] != null && keyValuePairs[i + 1] != null) {
                form.add(keyValuePairs[i].toString(), keyValuePairs[i + 1].toString());
            }
        }
        addTimestamp(form);
        addTokenPair(form);
        send(pr, new Request.Builder().url(mURLConst.concatAction(action)).post(form.build()).build(), what);
    }

    /**
     * Uploads the files as a multipart form, each under the field name; on success the response's
     * obj is the list of their addresses on the server.
     */
    public void uploadMultiFiles(List<String> localPaths, String fieldName, int what) {
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (String path : localPaths) {
            File file = new File(path);
            multipart.addFormDataPart(fieldName, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        String token = TokenManager.getInstance().getTokenValue();
        if (token != null) {
            multipart.addFormDataPart("token", token);
        }
        send(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful) {
                    res.obj = result.getJSONArray("data").createObjects(String.class);
                }
            }
        }, new Request.Builder().url(mURLConst.getImageUploadUrl()).post(multipart.build()).build(), what);
    }

    private void send(final ProcessResult pr, Request request, final int what) {
        final Response res = new Response();
        OkHttpClient client = mContext.getOkHttpClient();
        if (pr instanceof ProcessResultExtension) {
            ((ProcessResultExtension) pr).onRequestBefore(res, client);
        }
        if (!NetUtils.hasNetWork()) {
            res.errorCode = mBaseCodeTable.getNoNetWorkErrorCode();
            res.errorMsg = mBaseCodeTable.getCodeDescription(res.errorCode);
            deliver(res, what);
            return;
        }
        if (mDebug) ALog.d(TAG, "request " + request.urlString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                res.exception = e;
                res.errorCode = mBaseCodeTable.getNetWorkExceptionCode();
                res.errorMsg = mBaseCodeTable.getCodeDescription(res.errorCode);
                deliver(res, what);
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) {
                Response parsed = parseResult(response);
                res.isSuccessful = parsed.isSuccessful;
                res.errorCode = parsed.errorCode;
                res.errorMsg = parsed.errorMsg;
                res.exception = parsed.exception;
                if (parsed.obj != null) {
                    try {
                        pr.onResult(res, (JSONObject) parsed.obj);
                    } catch (Exception e) {
                        ALog.e(TAG, "can't read the answer of " + response.request().urlString(), e);
                        res.isSuccessful = false;
                        res.exception = e;
                        res.errorCode = mBaseCodeTable.getParseExceptionErrorCode(e);
                        res.errorMsg = mBaseCodeTable.getCodeDescription(res.errorCode);
                    }
                }
                deliver(res, what);
            }
        });
    }

    private void deliver(Response res, int what) {
        if (mHandler != null) {
            mHandler.obtainMessage(what, res).sendToTarget();
        }
    }
}
