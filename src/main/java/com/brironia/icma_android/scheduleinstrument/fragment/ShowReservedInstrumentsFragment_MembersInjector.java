/*
 * Sets the three @Inject fields of ShowReservedInstrumentsFragment from Dagger providers.
 * injectMembers calls get() on each provider once per call and assigns magApi, then the image
 * cache, then the util. The static inject methods assign fields directly, which works because
 * those fields are package-private and this class is in the same package.
 */
package com.brironia.icma_android.scheduleinstrument.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowReservedInstrumentsFragment_MembersInjector
  implements MembersInjector<ShowReservedInstrumentsFragment>
{
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAImageCache> icmaImageCacheProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public ShowReservedInstrumentsFragment_MembersInjector(Provider<MAGApi> magApiProvider, Provider<ICMAImageCache> icmaImageCacheProvider, Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaImageCacheProvider = icmaImageCacheProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  /**
   * Factory that only stores the providers; nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<ShowReservedInstrumentsFragment> create(Provider<MAGApi> magApiProvider, Provider<ICMAImageCache> icmaImageCacheProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return 
      new ShowReservedInstrumentsFragment_MembersInjector(magApiProvider, icmaImageCacheProvider, icmaUtilProvider);
  }

  /**
   * Each call takes a value from every provider, so whether the fragment gets a shared or a new
   * instance depends on the provider's binding scope.
   */
  @Override
  public void injectMembers(ShowReservedInstrumentsFragment instance) {
    injectMagApi(instance, magApiProvider.get());
    injectIcmaImageCache(instance, icmaImageCacheProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  /**
   * Static so that code which already holds an instance can set a single field without a provider.
   */
  public static void injectMagApi(ShowReservedInstrumentsFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaImageCache(ShowReservedInstrumentsFragment instance, ICMAImageCache icmaImageCache) {
    instance.icmaImageCache = icmaImageCache;
  }

  public static void injectIcmaUtil(ShowReservedInstrumentsFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
