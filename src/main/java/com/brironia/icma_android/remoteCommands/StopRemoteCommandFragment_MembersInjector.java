/*
 * Fills the two injected fields of StopRemoteCommandFragment, ICMAUtil and MAGApi, from providers
 * given at construction. injectMembers asks each provider for a value at the moment it is called
 * and assigns it straight to the fragment's field, which is why those fields are package-visible
 * rather than private. The static inject methods assign one field on its own, and create is a
 * factory that calls the constructor.
 */
package com.brironia.icma_android.remoteCommands;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StopRemoteCommandFragment_MembersInjector implements MembersInjector<StopRemoteCommandFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<MAGApi> magApiProvider;

  public StopRemoteCommandFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MAGApi> magApiProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
  }

  public static MembersInjector<StopRemoteCommandFragment> create(
      Provider<ICMAUtil> icmaUtilProvider, Provider<MAGApi> magApiProvider) {
    return new StopRemoteCommandFragment_MembersInjector(icmaUtilProvider, magApiProvider);
  }

  @Override
  public void injectMembers(StopRemoteCommandFragment instance) {
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectMagApi(instance, magApiProvider.get());
  }

  public static void injectIcmaUtil(StopRemoteCommandFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(StopRemoteCommandFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }
}
