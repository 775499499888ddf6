/*
 * Assigns DLHResetFragment's single injected ICMAUtil field. injectMembers pulls one value from
 * the provider per call, and the static helper sets the field directly.
 */
package com.brironia.icma_android.dlh.view.fragment;

import com.brironia.icma_android.application.ICMAUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DLHResetFragment_MembersInjector implements MembersInjector<DLHResetFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  public DLHResetFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<DLHResetFragment> create(Provider<ICMAUtil> icmaUtilProvider) {
    return new DLHResetFragment_MembersInjector(icmaUtilProvider);
  }

  @Override
  public void injectMembers(DLHResetFragment instance) {
    // One provider lookup per injected fragment.
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectIcmaUtil(DLHResetFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
