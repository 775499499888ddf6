package com.brironia.icma_android.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAUtilImpl;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.cache.ImageCacheImpl;
import com.brironia.icma_android.dlh.presenter.DLHPresenterImpl;
import com.brironia.icma_android.network.AccessTokenAuthenticator;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.network.MAGApiImpl;
import com.brironia.icma_android.network.MagDLHApi;
import com.brironia.icma_android.network.MagDLHApiImpl;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * App module to create objects
 */
@Module
public class AppModule {
    /**
     * Application context behind the preferences, the presenter and the image cache. It lives as
     * long as the process.
     */
    private ICMAApplication application;

    /**
     * This AppModule takes the application as a parameter to the constructor
     *
     * @param application - ICMA Application class
     */
    public AppModule(ICMAApplication application) {
        this.application = application;
    }

    /**
     * This method provides singleton SharedPreferences
     *
     * @return SharedPreferences
     */
    @Singleton
    @Provides
    SharedPreferences provideSharedPreferences() {
        // Every consumer shares this one preferences file by its name, so renaming it leaves
        // stored values behind. MODE_PRIVATE keeps the file to this app.
        return application.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * This method provides DLHPresenterImplObject
     *
     * @param handler - Handler
     * @return DLHPresenterImpl object
     */
    @Singleton
    @Provides
    DLHPresenterImpl provideDLHPresenter(Handler handler) {
        // The presenter receives the same main-thread handler that every other Handler consumer
        // gets.
        return new DLHPresenterImpl(application, handler);
    }

    /**
     * This method returns the main thread handler
     *
     * @return Handler
     */
    @Singleton
    @Provides
    Handler provideHandler() {
        // Bound to the main looper, so posted work runs on the UI thread whichever thread posts
        // it.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * This method provides MAGApiImpl
     *
     * @param objectMapper      - ObjectMapper
     * @param client            - OkHttpClient client
     * @param sharedPreferences - SharedPreferences
     * @param util              - ICMAUtil
     * @return MAGApiImpl object
     */
    @Singleton
    @Provides
    MAGApi provideMAGAPI(ObjectMapper objectMapper, OkHttpClient client, SharedPreferences
            sharedPreferences, ICMAUtil util) {
        // Both network APIs share the same client, mapper and preferences, so the authenticator
        // and timeout set below apply to both.
        return new MAGApiImpl(objectMapper, client, sharedPreferences, util);
    }


    /**
     * This method provides MagDLHApiImpl
     *
     * @param objectMapper      - ObjectMapper
     * @param client            - OkHttpClient client
     * @param sharedPreferences - SharedPreferences
     * @param util              - ICMAUtil
     * @return MagDLHApiImpl object
     */
    @Singleton
    @Provides
    MagDLHApi provideMAGDLHAPI(ObjectMapper objectMapper, OkHttpClient client, SharedPreferences sharedPreferences, ICMAUtil util) {
        return new MagDLHApiImpl(objectMapper, client, sharedPreferences, util);
    }

    /**
     * This method provides ObjectMapper
     *
     * @return ObjectMapper
     */
    @Singleton
    @Provides
    ObjectMapper provideObjectMapper() {
        // One mapper is shared by the util, the authenticator and both network APIs.
        return new ObjectMapper();
    }

    /**
     * This method provides ICMAUtil
     *
     * @param sharedPreferences - SharedPreferences
     * @param objectMapper      - ObjectMapper
     * @return ICMAUtil
     */
    @Singleton
    @Provides
    ICMAUtil provideICMAUtil(SharedPreferences sharedPreferences, ObjectMapper objectMapper) {
        return new ICMAUtilImpl(sharedPreferences, objectMapper);
    }

    /**
     * This method provides OkHttpClient which enables authentications
     *
     * @param objectMapper      - ObjectMapper
     * @param util              - ICMAUtil
     * @param sharedPreferences - SharedPreferences
     * @return OkHttpClient
     */
    @Singleton
    @Provides
    OkHttpClient provideOkHttpClient(ObjectMapper objectMapper, ICMAUtil util, SharedPreferences
            sharedPreferences) {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        // A call fails if the server sends nothing for 180 seconds between reads.
        okBuilder.readTimeout(180, TimeUnit.SECONDS);

        // OkHttp asks this authenticator for a retry request whenever a response comes back 401.
        okBuilder.authenticator(new AccessTokenAuthenticator(objectMapper, sharedPreferences));
        return okBuilder.build();
    }

    /**
     * This method provides ICMAImageCache
     *
     * @return ICMAImageCache
     */
    @Singleton
    @Provides
    ICMAImageCache provideICMAImageCache() {
        // One image cache for the whole component, built on the application context.
        return new ImageCacheImpl(application);
    }
}
