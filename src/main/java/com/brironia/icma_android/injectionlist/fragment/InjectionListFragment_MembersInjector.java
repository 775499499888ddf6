/*
 * Sets the three @Inject fields of an InjectionListFragment from Dagger providers. injectMembers
 * takes one value from each provider on every call, in the order MAGApi, ICMAUtil, ObjectMapper,
 * and writes it directly into the package-visible fields. That is why this class sits in the
 * fragment's package. The static inject methods each set a single field.
 */
package com.brironia.icma_android.injectionlist.fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InjectionListFragment_MembersInjector implements MembersInjector<InjectionListFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public InjectionListFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider, Provider<ObjectMapper> objectMapperProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<InjectionListFragment> create(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new InjectionListFragment_MembersInjector(magApiProvider, icmaUtilProvider, objectMapperProvider);
  }

  /**
   * Each call asks every provider again, so whether fragments share an instance depends on the
   * providers, not on this class.
   */
  @Override
  public void injectMembers(InjectionListFragment instance) {
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectObjectMapper(instance, objectMapperProvider.get());
  }

  public static void injectMagApi(InjectionListFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(InjectionListFragment instance,
      ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectObjectMapper(InjectionListFragment instance,
      ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }
}
