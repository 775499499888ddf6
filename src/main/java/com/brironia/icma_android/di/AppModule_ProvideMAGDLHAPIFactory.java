/*
 * Produces MagDLHApi objects by taking an ObjectMapper, an OkHttpClient, a SharedPreferences and
 * an ICMAUtil from providers and passing them to AppModule.provideMAGDLHAPI, which returns a
 * MagDLHApiImpl. It takes the same four inputs in the same order as the MAGApi factory. Only get
 * resolves the providers; the constructor and create just store them.
 */
package com.brironia.icma_android.di;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MagDLHApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideMAGDLHAPIFactory implements Factory<MagDLHApi> {
  private final AppModule module;

  /**
   * The providers are kept in the parameter order of provideMAGDLHAPI.
   */
  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public AppModule_ProvideMAGDLHAPIFactory(
    AppModule module, 
    Provider<ObjectMapper> objectMapperProvider, 
    Provider<OkHttpClient> okHttpClientProvider, 
    Provider<SharedPreferences> sharedPreferencesProvider, 
    Provider<ICMAUtil> icmaUtilProvider) {  
    this.module = module;
    this.objectMapperProvider = objectMapperProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  @Override
  public MagDLHApi get() {  
    // The mapper is resolved first and the util last, and each call resolves all four again and
    // calls the module again.
    return provideMAGDLHAPI(module, objectMapperProvider.get(), okHttpClientProvider.get(), sharedPreferencesProvider.get(), icmaUtilProvider.get());
  }

  /**
   * Static entry point that forwards to the constructor.
   */
  public static AppModule_ProvideMAGDLHAPIFactory create(
      AppModule module, 
      Provider<ObjectMapper> objectMapperProvider, 
      Provider<OkHttpClient> okHttpClientProvider, 
      Provider<SharedPreferences> sharedPreferencesProvider, 
      Provider<ICMAUtil> icmaUtilProvider) {  
    return new AppModule_ProvideMAGDLHAPIFactory(module, objectMapperProvider, okHttpClientProvider, sharedPreferencesProvider, icmaUtilProvider);
  }

  public static MagDLHApi provideMAGDLHAPI(AppModule instance, ObjectMapper objectMapper, OkHttpClient client, SharedPreferences sharedPreferences, ICMAUtil icmaUtil) {  
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.provideMAGDLHAPI(objectMapper, client, sharedPreferences, icmaUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
