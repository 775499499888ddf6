/*
 * Sets UserPinFragment's two package-visible injected fields from providers, taking one value from
 * each provider per injectMembers call, MAGApi first.
 */
package com.brironia.icma_android.instrumentregistration.view;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserPinFragment_MembersInjector implements MembersInjector<UserPinFragment> {
  /**
   * Providers are stored instead of instances, so each injection asks for a value afresh.
   */
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public UserPinFragment_MembersInjector(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<UserPinFragment> create(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return new UserPinFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(UserPinFragment instance) {
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  /**
   * The static setters assign the fields directly, which works because the fields are
   * package-private and this class is in the same package.
   */
  public static void injectMagApi(UserPinFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(UserPinFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
