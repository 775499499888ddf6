/*
 * Assigns the fragment's two @Inject fields, icmaUtil and magApi, from Dagger providers.
 * injectMembers calls each Provider.get() once per injection and writes the results straight into
 * the fields, so those fields must not be private. WifiListFragment reaches this through the
 * component's inject call in onCreateView, before it touches either field.
 */
package com.brironia.icma_android.dlh.view.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MagDLHApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WifiListFragment_MembersInjector implements MembersInjector<WifiListFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;
  private final Provider<MagDLHApi> magApiProvider;

  public WifiListFragment_MembersInjector(
      Provider<ICMAUtil> icmaUtilProvider, Provider<MagDLHApi> magApiProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
  }

  public static MembersInjector<WifiListFragment> create(
      Provider<ICMAUtil> icmaUtilProvider, Provider<MagDLHApi> magApiProvider) {
    return new WifiListFragment_MembersInjector(icmaUtilProvider, magApiProvider);
  }

  @Override
  public void injectMembers(WifiListFragment instance) {
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectMagApi(instance, magApiProvider.get());
  }

  public static void injectIcmaUtil(WifiListFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(WifiListFragment instance, MagDLHApi magApi) {
    instance.magApi = magApi;
  }
}
