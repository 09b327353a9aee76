package com.alnelin.common;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.OkHttpClient;

/**
 * The application base: a singleton reached from anywhere, one shared HTTP client and the image
 * loader, whose placeholder images the app names.
 */
public abstract class CommonApplication extends Application {

    private static CommonApplication sInstance;

    private OkHttpClient mOkHttpClient;

    public static CommonApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * Sets up what is slow to start: the image loader, with the display options of
     * {@link #getDisplayOptionsBuilder()}.
     */
    protected void initSlowEvent() {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(getDisplayOptionsBuilder().build())
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * @return image options with the app's loading, failure and empty images, cached in memory and
     * on disk
     */
    public DisplayImageOptions.Builder getDisplayOptionsBuilder() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(getLoadingImgResId())
                .showImageOnFail(getLoadingFailureResId())
                .showImageForEmptyUri(getEmptyURIImgResId())
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    public abstract int getLoadingFailureResId();

    public abstract int getLoadingImgResId();

    public abstract int getEmptyURIImgResId();
}
