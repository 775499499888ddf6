/*
 * Fills DlhInstructionsFragment's two @Inject fields for Dagger. injectMembers takes one ICMAUtil
 * and one MagDLHApi from their providers and assigns them through the static injectIcmaUtil and
 * injectMagApi helpers. These helpers write the package-private fields directly, so they must live
 * in the same package.
 */
package com.brironia.icma_android.dlh.view.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MagDLHApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DlhInstructionsFragment_MembersInjector implements MembersInjector<DlhInstructionsFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<MagDLHApi> magApiProvider;

  public DlhInstructionsFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MagDLHApi> magApiProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
  }

  public static MembersInjector<DlhInstructionsFragment> create(
      Provider<ICMAUtil> icmaUtilProvider, Provider<MagDLHApi> magApiProvider) {
    return new DlhInstructionsFragment_MembersInjector(icmaUtilProvider, magApiProvider);
  }

  @Override
  public void injectMembers(DlhInstructionsFragment instance) {
    // get() is called once per injection, so whether fragments share instances depends on each
    // provider's scope.
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectMagApi(instance, magApiProvider.get());
  }

  public static void injectIcmaUtil(
      DlhInstructionsFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(
      DlhInstructionsFragment instance, MagDLHApi magApi) {
    instance.magApi = magApi;
  }
}
