/*
 * Dagger members injector for DlhSetUpCompleteFragment. Each injectMembers call assigns the
 * fragment's single injected field, icmaUtil, from the stored Provider. The static injectIcmaUtil
 * writes the package-visible field directly, so this class has to share the fragment's package.
 */
package com.brironia.icma_android.dlh.view.fragment;

import com.brironia.icma_android.application.ICMAUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DlhSetUpCompleteFragment_MembersInjector implements MembersInjector<DlhSetUpCompleteFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  public DlhSetUpCompleteFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<DlhSetUpCompleteFragment> create(
      Provider<ICMAUtil> icmaUtilProvider) {
    return new DlhSetUpCompleteFragment_MembersInjector(icmaUtilProvider);
  }

  @Override
  public void injectMembers(DlhSetUpCompleteFragment instance) {
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectIcmaUtil(DlhSetUpCompleteFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
