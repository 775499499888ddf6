package com.brironia.icma_android.di;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps AppModule.provideObjectMapper as a Factory; each get calls the module, which builds a new
 * ObjectMapper.
 */
public final class AppModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final AppModule module;

  public AppModule_ProvideObjectMapperFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public ObjectMapper get() {  
    // Goes through the static method, so the null check applies on both paths.
    return provideObjectMapper(module);
  }

  public static AppModule_ProvideObjectMapperFactory create(AppModule module) {  
    return new AppModule_ProvideObjectMapperFactory(module);
  }

  public static ObjectMapper provideObjectMapper(AppModule instance) {  
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideObjectMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
