/*
 * Sets MainActivity's icmaUtil field from a Provider. create wraps the provider, and injectMembers
 * calls provider.get() once per injection and hands the result to the static injectIcmaUtil.
 */
package com.brironia.icma_android.instruments.activity;

import com.brironia.icma_android.application.ICMAUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  public MainActivity_MembersInjector(Provider<ICMAUtil> icmaUtilProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<ICMAUtil> icmaUtilProvider) {
    return new MainActivity_MembersInjector(icmaUtilProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A fresh get() runs on every call, so whether each activity shares one ICMAUtil depends on
    // the provider's scope.
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectIcmaUtil(MainActivity instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
