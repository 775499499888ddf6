/*
 * Fills LoginHandsetFragment's magApi and icmaUtil fields from two stored providers. injectMembers
 * asks each provider for one instance, magApi first and then icmaUtil, and passes it to a static
 * setter. The setters can also be called directly with ready objects. Since they assign the fields
 * directly, those fields must stay non-private and in this package.
 */
package com.brironia.icma_android.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginHandsetFragment_MembersInjector
    implements MembersInjector<LoginHandsetFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public LoginHandsetFragment_MembersInjector(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<LoginHandsetFragment> create(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return new LoginHandsetFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(LoginHandsetFragment instance) {
    // Each call asks the providers again, so whether the fragment gets a shared or a new object
    // depends on how each provider is scoped.
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(LoginHandsetFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(LoginHandsetFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
