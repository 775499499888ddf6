/*
 * Dagger members injector that holds providers for ICMAUtil and MAGApi; injectMembers takes one
 * instance from each and writes it into the fragment's package-private fields. It has to be in the
 * fragment's package because those fields are package-visible.
 */
package com.brironia.icma_android.instrumentregistration.view;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinkCodeEntryFragment_MembersInjector implements MembersInjector<LinkCodeEntryFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<MAGApi> magApiProvider;

  public LinkCodeEntryFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MAGApi> magApiProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
  }

  public static MembersInjector<LinkCodeEntryFragment> create(
      Provider<ICMAUtil> icmaUtilProvider, Provider<MAGApi> magApiProvider) {
    return new LinkCodeEntryFragment_MembersInjector(icmaUtilProvider, magApiProvider);
  }

  @Override
  public void injectMembers(LinkCodeEntryFragment instance) {
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectMagApi(instance, magApiProvider.get());
  }

  /**
   * The static setters let generated components assign each field directly, without an injector
   * instance.
   */
  public static void injectIcmaUtil(LinkCodeEntryFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(LinkCodeEntryFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }
}
