/*
 * Supplies MenuFragment's magApi and icmaUtil fields from two providers. The constructor, or
 * create, keeps the providers, and injectMembers pulls one instance from each and assigns it
 * through the static setters. MenuFragment reads icmaUtil in onCreate right after asking for
 * injection, so both fields must be set by then.
 */
package com.brironia.icma_android.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuFragment_MembersInjector implements MembersInjector<MenuFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public MenuFragment_MembersInjector(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<MenuFragment> create(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return new MenuFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(MenuFragment instance) {
    // Every call asks the providers again, so whether a shared or a new object is returned depends
    // on each provider's scope.
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(MenuFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(MenuFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
