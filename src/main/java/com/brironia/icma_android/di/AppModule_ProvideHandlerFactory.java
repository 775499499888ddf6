/*
 * Wraps AppModule.provideHandler as a Factory of Handler that needs nothing beyond the module.
 */
package com.brironia.icma_android.di;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideHandlerFactory implements Factory<Handler> {
  private final AppModule module;

  public AppModule_ProvideHandlerFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public Handler get() {  
    // Every call builds its result through the module; nothing is kept here.
    return provideHandler(module);
  }

  public static AppModule_ProvideHandlerFactory create(AppModule module) {  
    return new AppModule_ProvideHandlerFactory(module);
  }

  public static Handler provideHandler(AppModule instance) {  
    // A null from the module ends in a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
