/*
 * Implements Dagger's MembersInjector for SeqStudioFlexPlateDetailsFragment. It keeps one provider
 * for MAGApi and one for ICMAUtil, and on each injectMembers call takes a value from each and
 * writes it straight into the fragment's magApi and icmaUtil fields.
 */
package com.brironia.icma_android.seqstudioflex.view;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeqStudioFlexPlateDetailsFragment_MembersInjector implements MembersInjector<SeqStudioFlexPlateDetailsFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public SeqStudioFlexPlateDetailsFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<SeqStudioFlexPlateDetailsFragment> create(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return new SeqStudioFlexPlateDetailsFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(SeqStudioFlexPlateDetailsFragment instance) {
    // Each provider is asked anew on every call, so whether two fragments share one instance is
    // decided by the provider's scope, not here.
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  /**
   * The static setters write the field directly and need no injector instance, so callers can also
   * set one field on its own.
   */
  public static void injectMagApi(SeqStudioFlexPlateDetailsFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(SeqStudioFlexPlateDetailsFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
