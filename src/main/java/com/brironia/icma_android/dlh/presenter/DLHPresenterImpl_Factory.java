/*
 * Creates DLHPresenterImpl instances by pulling a Context and a Handler from their providers on
 * each get(), so each call builds a new presenter unless the owning component scopes it.
 * newInstance lets callers build one from values they already hold.
 */
package com.brironia.icma_android.dlh.presenter;

import android.content.Context;
import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DLHPresenterImpl_Factory implements Factory<DLHPresenterImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Handler> handlerProvider;

  public DLHPresenterImpl_Factory(
      Provider<Context> contextProvider, Provider<Handler> handlerProvider) {
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public DLHPresenterImpl get() {
    return newInstance(contextProvider.get(), handlerProvider.get());
  }

  public static DLHPresenterImpl_Factory create(
      Provider<Context> contextProvider, Provider<Handler> handlerProvider) {
    return new DLHPresenterImpl_Factory(contextProvider, handlerProvider);
  }

  /**
   * Passes both arguments straight to the injectable constructor.
   */
  public static DLHPresenterImpl newInstance(Context context, Handler handler) {
    return new DLHPresenterImpl(context, handler);
  }
}
