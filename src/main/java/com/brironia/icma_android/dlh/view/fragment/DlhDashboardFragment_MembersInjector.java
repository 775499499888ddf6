/*
 * Fills the three @Inject fields of DlhDashboardFragment from Dagger Provider instances. The
 * constructor or create only stores the providers. injectMembers then asks each provider for a
 * value and assigns it through the static inject methods, in the order icmaUtil, magApi,
 * icmaImageCache. Those static methods write the fragment's package-private fields directly, so
 * this class must stay in the fragment's package.
 */
package com.brironia.icma_android.dlh.view.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.network.MagDLHApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DlhDashboardFragment_MembersInjector implements MembersInjector<DlhDashboardFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<MagDLHApi> magApiProvider;

  private final Provider<ICMAImageCache> icmaImageCacheProvider;

  public DlhDashboardFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MagDLHApi> magApiProvider, Provider<ICMAImageCache> icmaImageCacheProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
    this.icmaImageCacheProvider = icmaImageCacheProvider;
  }

  public static MembersInjector<DlhDashboardFragment> create(
      Provider<ICMAUtil> icmaUtilProvider,
      Provider<MagDLHApi> magApiProvider,
      Provider<ICMAImageCache> icmaImageCacheProvider) {
    return new DlhDashboardFragment_MembersInjector(
        icmaUtilProvider, magApiProvider, icmaImageCacheProvider);
  }

  /**
   * Each call asks every provider again; whether the same object comes back depends on how that
   * provider is scoped.
   */
  @Override
  public void injectMembers(DlhDashboardFragment instance) {
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectMagApi(instance, magApiProvider.get());
    injectIcmaImageCache(instance, icmaImageCacheProvider.get());
  }

  public static void injectIcmaUtil(
      DlhDashboardFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(
      DlhDashboardFragment instance, MagDLHApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaImageCache(
      DlhDashboardFragment instance, ICMAImageCache icmaImageCache) {
    instance.icmaImageCache = icmaImageCache;
  }
}
