/*
 * Fills NewLoginActivity's injected magApi and icmaUtil fields from two Dagger Providers.
 * injectMembers takes one instance from each provider and assigns it straight to the field, which
 * requires those fields to be visible inside this package.
 */
package com.brironia.icma_android.login.activity;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewLoginActivity_MembersInjector implements MembersInjector<NewLoginActivity> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public NewLoginActivity_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<NewLoginActivity> create(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    return new NewLoginActivity_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(NewLoginActivity instance) {
    // Each injection calls get() again, so whether instances are shared depends on each provider's
    // scope.
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(NewLoginActivity instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(NewLoginActivity instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
