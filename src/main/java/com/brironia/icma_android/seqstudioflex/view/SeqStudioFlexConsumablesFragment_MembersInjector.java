/*
 * Dagger member injector that writes a MAGApi and an ICMAUtil straight into the fragment's
 * package-private magApi and icmaUtil fields. injectMembers pulls one value from each Provider per
 * call, MAGApi first. The static inject methods set a single field from an instance the caller
 * already holds.
 */
package com.brironia.icma_android.seqstudioflex.view;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeqStudioFlexConsumablesFragment_MembersInjector implements MembersInjector<SeqStudioFlexConsumablesFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public SeqStudioFlexConsumablesFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<SeqStudioFlexConsumablesFragment> create(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return new SeqStudioFlexConsumablesFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  /**
   * Fetches from the providers on each call, so the providers' bindings decide whether the
   * fragment gets a shared or a new object.
   */
  @Override
  public void injectMembers(SeqStudioFlexConsumablesFragment instance) {
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(SeqStudioFlexConsumablesFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(SeqStudioFlexConsumablesFragment instance,
      ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
