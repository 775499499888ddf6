/*
 * Fills the magApi and icmaUtil fields of a DialFragment from two providers. injectMembers fetches
 * one value from each provider per call and assigns it, magApi first. The static injectors let a
 * caller assign values it already holds. Because the fields are assigned directly, they have to
 * stay non-private and reachable from this package.
 */
package com.brironia.icma_android.dial.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialFragment_MembersInjector implements MembersInjector<DialFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public DialFragment_MembersInjector(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<DialFragment> create(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return new DialFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(DialFragment instance) {
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  /**
   * Overwrites whatever the field held; no null check is made on either argument.
   */
  public static void injectMagApi(DialFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(DialFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
