/*
 * Fills the two injected fields of SeqStudioFlexAllInjectionsFragment from Dagger providers. The
 * constructor, or create, stores the providers. injectMembers then asks each provider for an
 * instance and hands it to a static setter. The setters write the fields directly, so those fields
 * need package or wider access.
 */
package com.brironia.icma_android.seqstudioflex.view;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeqStudioFlexAllInjectionsFragment_MembersInjector
    implements MembersInjector<SeqStudioFlexAllInjectionsFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public SeqStudioFlexAllInjectionsFragment_MembersInjector(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<SeqStudioFlexAllInjectionsFragment> create(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return new SeqStudioFlexAllInjectionsFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(SeqStudioFlexAllInjectionsFragment instance) {
    // Each provider is queried on every injectMembers call, so the provider's own scoping decides
    // whether fragments share one instance.
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(
      SeqStudioFlexAllInjectionsFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(
      SeqStudioFlexAllInjectionsFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
