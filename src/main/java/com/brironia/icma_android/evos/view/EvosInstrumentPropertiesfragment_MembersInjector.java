/*
 * Dagger members injector for EvosInstrumentPropertiesfragment that fills its two @Inject fields,
 * icmaUtil and magApi, from providers. On every call, injectMembers asks each provider for a
 * value, icmaUtil first and magApi second. The static inject methods each write one field and can
 * also be called on their own. The fields are package-private, so this class can assign them from
 * the same package.
 */
package com.brironia.icma_android.evos.view;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EvosInstrumentPropertiesfragment_MembersInjector implements MembersInjector<EvosInstrumentPropertiesfragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<MAGApi> magApiProvider;

  public EvosInstrumentPropertiesfragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MAGApi> magApiProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
  }

  public static MembersInjector<EvosInstrumentPropertiesfragment> create(
      Provider<ICMAUtil> icmaUtilProvider, Provider<MAGApi> magApiProvider) {
    return new EvosInstrumentPropertiesfragment_MembersInjector(icmaUtilProvider, magApiProvider);
  }

  @Override
  public void injectMembers(EvosInstrumentPropertiesfragment instance) {
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectMagApi(instance, magApiProvider.get());
  }

  public static void injectIcmaUtil(EvosInstrumentPropertiesfragment instance,
      ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(EvosInstrumentPropertiesfragment instance,
      MAGApi magApi) {
    instance.magApi = magApi;
  }
}
