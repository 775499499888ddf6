/*
 * Supplies DlhWifiConnectFragment with an ICMAUtil and a MagDLHApi for Dagger, taking a value from
 * each stored Provider on every injectMembers call. How long those values live is decided by the
 * providers, not here. The static inject methods write the package-visible fields directly, which
 * is why this class shares the fragment's package.
 */
package com.brironia.icma_android.dlh.view.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MagDLHApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DlhWifiConnectFragment_MembersInjector implements MembersInjector<DlhWifiConnectFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<MagDLHApi> magApiProvider;

  public DlhWifiConnectFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MagDLHApi> magApiProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
  }

  public static MembersInjector<DlhWifiConnectFragment> create(
      Provider<ICMAUtil> icmaUtilProvider, Provider<MagDLHApi> magApiProvider) {
    return new DlhWifiConnectFragment_MembersInjector(icmaUtilProvider, magApiProvider);
  }

  @Override
  public void injectMembers(DlhWifiConnectFragment instance) {
    injectIcmaUtil(instance, icmaUtilProvider.get());
    // magApi is assigned after icmaUtil. The fragment uses neither until onCreateView has run this
    // injection.
    injectMagApi(instance, magApiProvider.get());
  }

  public static void injectIcmaUtil(DlhWifiConnectFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(DlhWifiConnectFragment instance, MagDLHApi magApi) {
    instance.magApi = magApi;
  }
}
