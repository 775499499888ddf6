/*
 * Dagger members injector that fills the MAGApi and ICMAUtil fields of an instrument status
 * fragment. create builds an injector holding one provider per field, and injectMembers asks each
 * provider for a value, MAGApi first, then passes it to the matching static setter, which writes
 * straight to the fragment's field.
 */
package com.brironia.icma_android.seqstudioflex.view;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeqStudioFlexDxInstrumentStatusFragment_MembersInjector implements MembersInjector<SeqStudioFlexDxInstrumentStatusFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public SeqStudioFlexDxInstrumentStatusFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<SeqStudioFlexDxInstrumentStatusFragment> create(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return new SeqStudioFlexDxInstrumentStatusFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  /**
   * Asks each provider for a value on every call, so whether fragments share the same instances
   * depends on how those providers are scoped.
   */
  @Override
  public void injectMembers(SeqStudioFlexDxInstrumentStatusFragment instance) {
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(SeqStudioFlexDxInstrumentStatusFragment instance,
      MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(SeqStudioFlexDxInstrumentStatusFragment instance,
      ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
