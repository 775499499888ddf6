/*
 * Wraps AppModule.provideICMAImageCache as a Factory, so each get yields a new ImageCacheImpl
 * built over the module's application.
 */
package com.brironia.icma_android.di;

import com.brironia.icma_android.cache.ICMAImageCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideICMAImageCacheFactory implements Factory<ICMAImageCache> {
  private final AppModule module;

  public AppModule_ProvideICMAImageCacheFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public ICMAImageCache get() {  
    // Goes through the static method, so the null check also covers callers that use it without a
    // factory object.
    return provideICMAImageCache(module);
  }

  public static AppModule_ProvideICMAImageCacheFactory create(AppModule module) {  
    return new AppModule_ProvideICMAImageCacheFactory(module);
  }

  public static ICMAImageCache provideICMAImageCache(AppModule instance) {  
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideICMAImageCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
