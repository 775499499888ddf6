/*
 * Fills the fragment's two injected fields, MAGApi and ICMAUtil, from providers. onCreateView
 * triggers this through the application component's inject. Each injectMembers call asks each
 * provider once, and the static setters write the package-private fields directly.
 */
package com.brironia.icma_android.balance;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BalanceEventListFragment_MembersInjector implements MembersInjector<BalanceEventListFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public BalanceEventListFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<BalanceEventListFragment> create(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    return new BalanceEventListFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(BalanceEventListFragment instance) {
    // Both fields must be set before onCreateView uses magApi or reads preferences through
    // icmaUtil.
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(BalanceEventListFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(BalanceEventListFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
