/*
 * Dagger members injector that fills the two @Inject fields of DLHCurrentConfigurationFragment
 * from their providers. The fragment triggers it through the application component's inject call
 * at the start of onCreateView. Each injectMembers call asks each provider once, icmaUtil first
 * and magApi second.
 */
package com.brironia.icma_android.dlh.view.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MagDLHApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DLHCurrentConfigurationFragment_MembersInjector implements MembersInjector<DLHCurrentConfigurationFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<MagDLHApi> magApiProvider;

  public DLHCurrentConfigurationFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MagDLHApi> magApiProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
  }

  public static MembersInjector<DLHCurrentConfigurationFragment> create(
      Provider<ICMAUtil> icmaUtilProvider, Provider<MagDLHApi> magApiProvider) {
    return new DLHCurrentConfigurationFragment_MembersInjector(icmaUtilProvider, magApiProvider);
  }

  @Override
  public void injectMembers(DLHCurrentConfigurationFragment instance) {
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectMagApi(instance, magApiProvider.get());
  }

  /**
   * The static setters write the fields directly, which works because those fields are
   * package-private and this class shares the fragment's package.
   */
  public static void injectIcmaUtil(DLHCurrentConfigurationFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(DLHCurrentConfigurationFragment instance, MagDLHApi magApi) {
    instance.magApi = magApi;
  }
}
