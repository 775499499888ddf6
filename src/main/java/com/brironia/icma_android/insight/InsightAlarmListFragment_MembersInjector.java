/*
 * Dagger members injector that fills the fragment's two @Inject fields, magApi and icmaUtil, from
 * one provider each. The static per-field methods assign the fields directly, which is why those
 * fields are package-visible rather than private.
 */
package com.brironia.icma_android.insight;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InsightAlarmListFragment_MembersInjector implements MembersInjector<InsightAlarmListFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public InsightAlarmListFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<InsightAlarmListFragment> create(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    return new InsightAlarmListFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(InsightAlarmListFragment instance) {
    // Each injectMembers call asks both providers again, so whether the fragment gets a shared
    // instance depends on how each provider is scoped.
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(InsightAlarmListFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(InsightAlarmListFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
