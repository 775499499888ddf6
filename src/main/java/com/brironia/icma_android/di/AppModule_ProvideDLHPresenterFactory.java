/*
 * Supplies DLHPresenterImpl objects by taking a Handler from its provider and passing it to
 * AppModule.provideDLHPresenter, rejecting a null result.
 */
package com.brironia.icma_android.di;

import android.os.Handler;

import com.brironia.icma_android.dlh.presenter.DLHPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDLHPresenterFactory implements Factory<DLHPresenterImpl> {
  private final AppModule module;

  private final Provider<Handler> handlerProvider;

  public AppModule_ProvideDLHPresenterFactory(
    AppModule module, 
    Provider<Handler> handlerProvider) {  
    this.module = module;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public DLHPresenterImpl get() {  
    // Each call fetches the Handler again and calls the module again; the factory keeps no
    // instance of its own.
    return provideDLHPresenter(module, handlerProvider.get());
  }

  public static AppModule_ProvideDLHPresenterFactory create(AppModule module, Provider<Handler> handlerProvider) {  
    return new AppModule_ProvideDLHPresenterFactory(module, handlerProvider);
  }

  public static DLHPresenterImpl provideDLHPresenter(AppModule instance, Handler handler) {  
    // checkNotNull throws NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(instance.provideDLHPresenter(handler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
