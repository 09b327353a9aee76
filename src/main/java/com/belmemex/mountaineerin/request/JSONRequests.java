/*
 * Sends form-encoded POST requests through the application's OkHttp client and turns every outcome
 * into a JSONResponse delivered to a WeakListener. addRequest first checks connectivity, builds
 * the form body from name/value pairs and enqueues the call; the OkHttp callback then either
 * parses the JSON body or builds a DefaultResponse carrying a code from the code table.
 * WeakListener.attemptResult stamps the response with the listener's what, additional and object
 * values and posts onResult, followed by onSuccessful or onFailure, to the main looper, but only
 * while the weakly held outer object is still alive.
 */
package com.belmemex.mountaineerin.request;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alnelin.common.CommonApplication;
import com.alnelin.common.requests.BaseCodeTable;
import com.alnelin.common.requests.BaseRequests;
import com.alnelin.common.requests.BaseURLConst;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.NetUtils;
import com.alnelin.jsonparser.model.JSONObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds no fields; mContext, mURLConst, mBaseCodeTable, mDebug and TAG used below are inherited
 * from BaseRequests.
 */
public class JSONRequests extends BaseRequests {

    /**
     * 只以弱引用持有外部类(Out类)的监听器,外部类实例会被传递到各个回调方法.
     * 多个不同的请求需要用到的监听器可以写在一个OutClass中
     *
     * @param <O>
     * @param <R>
     */
    public abstract static class WeakListener<O, R> {

        /**
         * 回调主线程的Handler
         */
        private final Handler mMainHandler;

        /**
         * 使用弱引用持有outClass防止内存泄漏
         */
        private final WeakReference<O> mOutClassRef;

        /**
         * 解析需要用到的class
         */
        private final Class<?> mResponeClazz;

        /**
         * Starts as a fixed string, but the constructor replaces it with the concrete subclass's
         * simple name, so log lines name the listener type.
         */
        private String TAG = "WeakListener";

        /**
         * 结果标志 {@link com.belmemex.mountaineerin.request.JSONRequests.JSONResponse#getWhat()}
         */
        private final int mWhat;

        /**
         * 结果标志 {@link com.belmemex.mountaineerin.request.JSONRequests.JSONResponse#getAdditional()}
         */
        private final int mAdditional;

        /**
         * 创建与请求对象相关联的一个数据对象,这个对象只能在特定的请求当中使用
         * {@link com.belmemex.mountaineerin.request.JSONRequests.JSONResponse#getObject()}
         */
        private final Object mObject;

        /**
         * @param what        结果标志
         * @param additional  结果标志
         * @param obj         - 创建与结果对象相关联的一个数据对象
         * @param outclass    - 外部类实例对象.这个对象会被传递到回调方法
         * @param responeClzz - 解析需要用到的class
         */
        public WeakListener(int what, int additional, Object obj, O outclass, Class<?> responeClzz) {
            TAG = getClass().getSimpleName();
            mWhat = what;
            mAdditional = additional;
            mObject = obj;
            // Bound to the main looper whatever thread constructs the listener, so every post
            // below runs its callback on the UI thread.
            mMainHandler = new Handler(Looper.getMainLooper());
            // Only a weak reference is kept, so the outer object can be collected while a request
            // is pending; once it is gone, results are dropped.
            this.mOutClassRef = new WeakReference<>(outclass);
            this.mResponeClazz = responeClzz;
        }

        /**
         * @param outclass    - 外部类实例对象.这个对象会被传递到回调方法
         * @param responeClzz - 解析需要用到的class,请一定填写
         */
        public WeakListener(O outclass, Class<?> responeClzz) {
            // -1 and null mark what, additional and object as not supplied; every shorter
            // constructor uses these same sentinels for the values it omits.
            this(-1, -1, null, outclass, responeClzz);
        }

        /**
         * @param what        结果标志
         * @param outclass    - 外部类实例对象.这个对象会被传递到回调方法
         * @param responeClzz - 解析需要用到的class,请一定填写
         */
        public WeakListener(int what, O outclass, Class<?> responeClzz) {
            this(what, -1, null, outclass, responeClzz);
        }

        /**
         * @param what        结果标志
         * @param additional  结果标志
         * @param outclass    - 外部类实例对象.这个对象会被传递到回调方法
         * @param responeClzz - 解析需要用到的class,请一定填写
         */
        public WeakListener(int what, int additional, O outclass, Class<?> responeClzz) {
            this(what, additional, null, outclass, responeClzz);
        }


        /**
         * The getters are protected and not final, so a subclass can supply per-call values;
         * attemptResult falls back to the constructor fields when an override returns -1 or null.
         */
        protected int getWhat() {
            return mWhat;
        }

        protected int getAdditional() {
            return mAdditional;
        }

        protected Object getObject() {
            return mObject;
        }

        /**
         * @param what        结果标志
         * @param obj         - 创建与结果对象相关联的一个数据对象
         * @param outclass    - 外部类实例对象.这个对象会被传递到回调方法
         * @param responeClzz - 解析需要用到的class,请一定填写
         */
        public WeakListener(int what, Object obj, O outclass, Class<?> responeClzz) {
            this(what, -1, obj, outclass, responeClzz);
        }

        /**
         * 判断本次请求是否成功,重写本方法,实现自己的判断逻辑
         * 默认的判断逻辑为: response.getCode() == CodeTable.getInstance().getSuccessfulCode()
         *
         * @param response - 响应结果
         * @return 是否成功
         */
        public boolean isSuccessful(@NonNull JSONResponse response) {
            // 默认的判断逻辑为: response.getCode() == CodeTable.getInstance().getSuccessfulCode()
            return response.getCode() == CodeTable.getInstance().getSuccessfulCode();
        }

        /**
         * 将JSON解析成对应的对象,子类可以重新这个方法,来实现自己的逻辑,使用JSONObject的{@link JSONObject#createObject}
         * <p/>
         * 方法创建对象
         *
         * @param jsonObject - 需要被解析的JSON对象.
         * @return 解析的结果对象, 这个绝不应该返回null 。但是也不排除例外 null
         */
        protected JSONResponse parse(JSONObject jsonObject) throws InstantiationException, IllegalAccessException {
            Log.d(TAG, "开始尝试解析 : " + jsonObject);
            // Two passes over the same JSON: createObject fills the top-level fields of
            // JSONResponse, then every element of the data array is converted into mResponeClazz
            // and set as the data list.
            JSONResponse<R> res = jsonObject.createObject(JSONResponse.class);
            // mResponeClazz is the element type of this list, which is why the constructors ask
            // for it to be filled in.
            List<R> data = jsonObject.getJSONArray("data").createObjects(ArrayList.class, mResponeClazz);
            res.setData(data);
            Log.d(TAG, "解析成功 : " + res);
            return res;
        }

        /**
         * 请注意:
         * -这个方法不是在主线程回调，如果要做一些与UI有关的事请回调{@link #onResult(O, JSONResponse)}方法做
         *
         * @param jsonObject - 需要被解析的JSON数据
         */
        public void attemptResult(JSONObject jsonObject) throws IllegalAccessException, InstantiationException {
            // 外部类引用不为null
            O outClassObject = mOutClassRef.get();
            // The body is parsed only if the outer object is still alive, so a late response costs
            // no parsing work.
            if (outClassObject != null) {
                // Exceptions from parse are not caught here; they propagate to the caller, which
                // in addRequest turns them into a parse-error response and calls the other
                // attemptResult overload.
                JSONResponse response = parse(jsonObject);
                ALog.d(TAG, "对象解析完成,解析结果:" + response);
                assert response != null;
                // 判断是否成功,子类可以重写这个方法来实现自己的逻辑
                response.setIsSuccessful(isSuccessful(response));
                // 将发出请求的对象和结果控制对象传递给响应请求
                Object tmpObj = getObject();
                int tmpWhat = getWhat();
                int tmpAdditional = getAdditional();

                // With the default getters tmpObj already equals mObject, so these fallbacks only
                // matter for overridden getters. Example: what given as 3 and additional left at
                // -1 yields a response with what 3 and additional -1.
                if (tmpObj == null) tmpObj = mObject;
                response.setObject(tmpObj);
                if (tmpWhat == -1) tmpWhat = mWhat;
                response.setWhat(tmpWhat);
                if (tmpAdditional == -1) tmpAdditional = mAdditional;
                response.setAdditional(tmpAdditional);
                try {
                    // onResult is posted before the success or failure callback, and the main
                    // Handler runs posts in order, so onResult runs first.
                    postResultToMainThread(outClassObject, response);
                    if (response.isSuccessful()) {
                        postSuccessfulResultToMainThread(outClassObject, response);
                    } else {
                        postFailureResultToMainThread(outClassObject, response);
                    }
                } catch (Exception e) {
                    // Only exceptions raised while posting are caught here; the callbacks
                    // themselves run later on the main thread, outside this try.
                    ALog.e(TAG, "分发请求结果回调时发生异常,这个异常将会被忽略", e);
                }
            } else {
                // The JSON is logged and otherwise discarded.
                ALog.d(TAG, "外部类的引用已经丢失,虽然是从网络获取的数据,但是发生不会解析." + jsonObject);
            }
        }

        /**
         * Entry point for locally built responses such as no-network, HTTP-status and parse
         * errors; nothing is parsed and isSuccessful is not consulted, so the success flag already
         * on the response decides which callback follows.
         */
        public void attemptResult(JSONResponse<R> response) {
            // 外部类引用不为null
            O outClassObject = mOutClassRef.get();
            if (outClassObject != null) {
                assert response != null;
                // 将发出请求的对象和结果控制对象传递给响应请求
                Object tmpObj = getObject();
                int tmpWhat = getWhat();
                int tmpAdditional = getAdditional();

                // Same what, additional and object stamping as the JSON overload.
                if (tmpObj == null) tmpObj = mObject;
                response.setObject(tmpObj);
                if (tmpWhat == -1) tmpWhat = mWhat;
                response.setWhat(tmpWhat);
                if (tmpAdditional == -1) tmpAdditional = mAdditional;
                response.setAdditional(tmpAdditional);
                try {
                    postResultToMainThread(outClassObject, response);
                    if (response.isSuccessful()) {
                        postSuccessfulResultToMainThread(outClassObject, response);
                    } else {
                        postFailureResultToMainThread(outClassObject, response);
                    }
                } catch (Exception e) {
                    ALog.e(TAG, "分发请求结果回调时发生异常,这个异常将会被忽略", e);
                }
            } else {
                ALog.d(TAG, "外部类的引用已经丢失,这将会丢失结果对象: " + response);
            }
        }

        /**
         * 请求成功回调此方法
         *
         * @param outClass - 外部类实例
         * @param result   - 解析结果
         */
        @MainThread
        public void onSuccessful(@NonNull O outClass, @NonNull JSONResponse<R> result) {
        }

        /**
         * 请求失败回调此方法
         *
         * @param outClass - 外部类实例
         * @param result   - 解析结果
         */
        @MainThread
        public void onFailure(@NonNull O outClass, @NonNull JSONResponse<R> result) {

        }

        /**
         * 本方法在主线程回调.不接受Null参数
         *
         * @param outClass - 外部类实例
         * @param result   - 解析结果
         */
        @MainThread
        public abstract void onResult(@NonNull O outClass, @NonNull JSONResponse<R> result);


        /**
         * 将响应回调到主线程
         *
         * @param outClass    - 外部类引用,为null时不回调
         * @param result      - 请求的结果对象
         */
        public void postResultToMainThread(final O outClass, final JSONResponse<R> result) {
            // The Runnable holds the outer object strongly until it runs; the null check guards
            // direct callers, since attemptResult only passes a live reference.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (outClass != null) {
                        onResult(outClass, result);
                    }
                }
            });
        }

        /**
         * 将本次请求失败的结果回调到主线程
         *
         * @param outClass    - 外部类引用,为null时不回调
         * @param result      - 请求的结果对象
         */
        public void postFailureResultToMainThread(final O outClass, final JSONResponse<R> result) {
            // attemptResult posts this after onResult, so it runs after onResult on the main
            // thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 若是发出请求的类,还没有被销毁,就回调
                    if (outClass != null) {
                        onFailure(outClass, result);
                    }
                }
            });
        }

        /**
         * 将本次请求成功的结果回调到主线程
         *
         * @param outClass    - 外部类引用,为null时不回调
         * @param result      - 请求的结果对象
         */
        public void postSuccessfulResultToMainThread(final O outClass, final JSONResponse<R> result) {
            // Same pattern as the failure post, but invoking onSuccessful.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 若是发出请求的类,还没有被销毁,就回调
                    if (outClass != null) {
                        onSuccessful(outClass, result);
                    }
                }
            });
        }
    }

    /**
     * Takes all three dependencies from their singletons.
     */
    public JSONRequests() {
        this(CommonApplication.getInstance(), CodeTable.getInstance(), URLConst.getInstance());
    }

    /**
     * Lets a caller supply its own code table or URL constants; all three are passed to
     * BaseRequests.
     */
    public JSONRequests(@NonNull CommonApplication context, @NonNull BaseCodeTable table, @NonNull BaseURLConst urlConst) {
        super(context, table, urlConst);
    }

    /**
     * @param weakListener
     * @param actionAddress 只需要加action的后缀即可
     * @param params        : 添加Post方法请求参数
     */
    public void addRequest(final WeakListener weakListener, String actionAddress, final Object... params) {
        OkHttpClient okHttp = mContext.getOkHttpClient();

        //网络链接检查,判断没有网络的情况
        if (!networkChecker(weakListener)) {
            // With no network, networkChecker has already handed the listener a no-network
            // response, so nothing is sent.
            return;
        }

        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        // 判读Post请求参数是否合法
        if (params != null && params.length > 0 && params.length % 2 == 0) {
            // Parameters are read as pairs only when their count is even and non-zero; an odd
            // count drops every pair, and the request is still posted with an empty form. Example:
            // ("page", 2, "ischeck", "1") gives paramsC 2, i.e. page=2 and ischeck=1.
            int paramsC = params.length / 2;
            for (int i = 0; i < paramsC; i++) {
                String name = params[i * 2] == null ? null : params[i * 2].toString();
                String value = params[i * 2 + 1] == null ? null : params[i * 2 + 1].toString();
                // A pair whose name or value is null is skipped instead of being sent; values are
                // sent as their toString text.
                if (name != null && value != null) {
                    formEncodingBuilder.add(name, value);
                }
            }
        }

        // actionAddress is only the action suffix; concatAction builds the full URL from it.
        final String url = mURLConst.concatAction(actionAddress);
        final Request request = new Request.Builder()
                .post(formEncodingBuilder.build())
                .url(url).build();

        if (mDebug) ALog.d(TAG, "即将访问: " + url + Arrays.toString(params));

        // enqueue does not block the caller, and OkHttp runs these callbacks on a worker thread,
        // which is why results go through attemptResult and the main Handler.
        okHttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (mDebug) ALog.e(TAG, "访问失败 " + request.urlString() + Arrays.toString(params), e);

                JSONResponse res = new JSONResponse.DefaultResponse();
                // When no listener was given, failures are only logged.
                if (weakListener != null) {
                    // A ConnectException maps to the network-exception code and any other
                    // IOException to the unknown-error code; in both cases the message is the code
                    // table's description of that code.
                    if (e instanceof ConnectException) {
                        res.setCode(mBaseCodeTable.getNetWorkExceptionCode());
                    } else {
                        res.setCode(mBaseCodeTable.getUnknownErrorCode());
                    }
                    res.setMsg(mBaseCodeTable.getCodeDescription(res.getCode()));
                    weakListener.attemptResult(res);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (weakListener != null) {
                    try {
                        // For a non-2xx status, the body is only closed. The HTTP code is translated
                        // through the code table and delivered as a local response.
                        if (response.isSuccessful()) {
                            // string() reads the whole body, which is then parsed as a JSON object
                            // and handed to the parsing overload of attemptResult.
                            String responseStr = response.body().string();
                            if (mDebug) ALog.d(TAG, "请求成功: " + responseStr);
                            weakListener.attemptResult(new JSONObject(responseStr));
                        } else {
                            response.body().close();
                            JSONResponse res = new JSONResponse.DefaultResponse();
                            res.setCode(mBaseCodeTable.getResponseErrorCode(response.code()));
                            res.setMsg(mBaseCodeTable.getCodeDescription(res.getCode()));
                            weakListener.attemptResult(res);
                            if (mDebug)
                                ALog.d(TAG, "HTTP 响应码错误:" + response.code());
                        }
                    } catch (Exception e) {
                        // Any exception in this block, including a malformed body or one thrown by
                        // parse, becomes a response whose code the code table derives from the
                        // exception, so the listener still receives a response.
                        if (mDebug) ALog.e(TAG, e);
                        JSONResponse res = new JSONResponse.DefaultResponse();
                        res.setCode(mBaseCodeTable.getParseExceptionErrorCode(e));
                        res.setMsg(mBaseCodeTable.getCodeDescription(res.getCode()));
                        weakListener.attemptResult(res);
                    }
                }
            }
        });
    }

    /**
     * Returns false when NetUtils reports no network, after delivering a no-network response to
     * the listener if one is given; otherwise returns true without touching the listener.
     */
    private boolean networkChecker(WeakListener weakListener) {
        boolean isOn = true;
        if (!NetUtils.hasNetWork()) {
            if (weakListener != null) {
                if (mDebug) ALog.d(TAG, "无网络连接");
                JSONResponse res = new JSONResponse.DefaultResponse();
                res.setCode(mBaseCodeTable.getNoNetWorkErrorCode());
                res.setMsg(mBaseCodeTable.getCodeDescription(res.getCode()));
                weakListener.attemptResult(res);
            }
            isOn = false;
        } else {
            if (mDebug) ALog.d(TAG, "网络已连接");
        }
        return isOn;
    }
}
