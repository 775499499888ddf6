/*
 * Builds ICMAUtil values by taking a SharedPreferences and an ObjectMapper from two providers and
 * handing them to AppModule.provideICMAUtil, which wraps them in ICMAUtilImpl. The constructor and
 * create only store the module and the providers, and the work happens in get.
 */
package com.brironia.icma_android.di;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.application.ICMAUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideICMAUtilFactory implements Factory<ICMAUtil> {
  private final AppModule module;

  /**
   * Providers are held instead of values, so nothing is resolved until get runs.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public AppModule_ProvideICMAUtilFactory(
    AppModule module, 
    Provider<SharedPreferences> sharedPreferencesProvider, 
    Provider<ObjectMapper> objectMapperProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public ICMAUtil get() {  
    // Arguments are evaluated left to right, so the preferences are resolved before the mapper,
    // and each call resolves both again.
    return provideICMAUtil(module, sharedPreferencesProvider.get(), objectMapperProvider.get());
  }

  public static AppModule_ProvideICMAUtilFactory create(AppModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<ObjectMapper> objectMapperProvider) {  
    return new AppModule_ProvideICMAUtilFactory(module, sharedPreferencesProvider, objectMapperProvider);
  }

  public static ICMAUtil provideICMAUtil(AppModule instance, SharedPreferences sharedPreferences, ObjectMapper objectMapper) {  
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideICMAUtil(sharedPreferences, objectMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
