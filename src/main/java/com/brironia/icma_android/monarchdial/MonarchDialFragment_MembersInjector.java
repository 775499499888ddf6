/*
 * Sets a MonarchDialFragment's magApi field from a Provider of MAGApi. create builds the injector,
 * and each injectMembers call asks the provider for an instance and assigns it straight to the
 * field, so that field must be reachable from this package.
 */
package com.brironia.icma_android.monarchdial;

import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MonarchDialFragment_MembersInjector implements MembersInjector<MonarchDialFragment> {
  private final Provider<MAGApi> magApiProvider;

  public MonarchDialFragment_MembersInjector(Provider<MAGApi> magApiProvider) {
    this.magApiProvider = magApiProvider;
  }

  public static MembersInjector<MonarchDialFragment> create(Provider<MAGApi> magApiProvider) {
    return new MonarchDialFragment_MembersInjector(magApiProvider);
  }

  @Override
  public void injectMembers(MonarchDialFragment instance) {
    // A new provider.get() call is made on every injection, so whether instances are shared
    // depends on the provider.
    injectMagApi(instance, magApiProvider.get());
  }

  public static void injectMagApi(MonarchDialFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }
}
