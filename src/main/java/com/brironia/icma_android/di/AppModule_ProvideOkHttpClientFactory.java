/*
 * Builds the OkHttpClient by handing an ObjectMapper, an ICMAUtil and SharedPreferences to
 * AppModule.provideOkHttpClient and rejecting a null result. The constructor and create() only
 * store the module and the three providers, and nothing is resolved until get() runs. Each get()
 * call pulls a value from every provider at that moment, so whether the same client is reused
 * depends on those providers and on the component holding this factory.
 */
package com.brironia.icma_android.di;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.application.ICMAUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppModule_ProvideOkHttpClientFactory(
      AppModule module,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<ICMAUtil> icmaUtilProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.objectMapperProvider = objectMapperProvider;
    this.icmaUtilProvider = icmaUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public OkHttpClient get() {
    // Dependencies are resolved in argument order: object mapper, then utility, then preferences.
    return provideOkHttpClient(
        module, objectMapperProvider.get(), icmaUtilProvider.get(), sharedPreferencesProvider.get());
  }

  public static AppModule_ProvideOkHttpClientFactory create(
      AppModule module,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<ICMAUtil> icmaUtilProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppModule_ProvideOkHttpClientFactory(
        module, objectMapperProvider, icmaUtilProvider, sharedPreferencesProvider);
  }

  /**
   * Callers that already hold the three dependencies can build the client here without provider
   * objects; checkNotNull throws with the given message if the module returns null.
   */
  public static OkHttpClient provideOkHttpClient(AppModule instance,
      ObjectMapper objectMapper, ICMAUtil icmaUtil, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(objectMapper, icmaUtil, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
