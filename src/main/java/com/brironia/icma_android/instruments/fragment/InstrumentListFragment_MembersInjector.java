/*
 * Copies four dependencies into an InstrumentListFragment's fields for Dagger members injection.
 * The providers are held from construction, and injectMembers calls get on each one for every
 * injection, so the providers' own scoping decides whether fragments share instances. Each static
 * inject method writes directly to one fragment field, so those fields cannot be private. These
 * methods can also be called alone to set a single field.
 */
package com.brironia.icma_android.instruments.fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstrumentListFragment_MembersInjector implements MembersInjector<InstrumentListFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAImageCache> icmaImageCacheProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public InstrumentListFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MAGApi> magApiProvider, Provider<ICMAImageCache> icmaImageCacheProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
    this.icmaImageCacheProvider = icmaImageCacheProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  /**
   * Factory used in place of the constructor; it only wraps the four providers and injects nothing
   * itself.
   */
  public static MembersInjector<InstrumentListFragment> create(
      Provider<ICMAUtil> icmaUtilProvider,
      Provider<MAGApi> magApiProvider,
      Provider<ICMAImageCache> icmaImageCacheProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new InstrumentListFragment_MembersInjector(
        icmaUtilProvider, magApiProvider, icmaImageCacheProvider, objectMapperProvider);
  }

  @Override
  public void injectMembers(InstrumentListFragment instance) {
    // Fields are set in a fixed order: utility, API, image cache, then mapper. If a provider
    // throws, the fields after it stay unset.
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectMagApi(instance, magApiProvider.get());
    injectIcmaImageCache(instance, icmaImageCacheProvider.get());
    injectObjectMapper(instance, objectMapperProvider.get());
  }

  public static void injectIcmaUtil(InstrumentListFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(InstrumentListFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaImageCache(InstrumentListFragment instance,
      ICMAImageCache icmaImageCache) {
    instance.icmaImageCache = icmaImageCache;
  }

  public static void injectObjectMapper(InstrumentListFragment instance,
      ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }
}
