/*
 * Fills the two @Inject fields of DLHEulaContentFragment from Dagger Providers. injectMembers asks
 * each provider for a value on every call and assigns it straight to the package-visible field.
 * The static helpers let a caller set a field directly, without a provider.
 */
package com.brironia.icma_android.dlh.view.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MagDLHApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DLHEulaContentFragment_MembersInjector implements MembersInjector<DLHEulaContentFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<MagDLHApi> magApiProvider;

  public DLHEulaContentFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MagDLHApi> magApiProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
  }

  public static MembersInjector<DLHEulaContentFragment> create(
      Provider<ICMAUtil> icmaUtilProvider, Provider<MagDLHApi> magApiProvider) {
    return new DLHEulaContentFragment_MembersInjector(icmaUtilProvider, magApiProvider);
  }

  @Override
  public void injectMembers(DLHEulaContentFragment instance) {
    // Each get() yields whatever the binding's scope dictates, either a shared instance or a new
    // one per injection.
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectMagApi(instance, magApiProvider.get());
  }

  public static void injectIcmaUtil(DLHEulaContentFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(DLHEulaContentFragment instance, MagDLHApi magApi) {
    instance.magApi = magApi;
  }
}
