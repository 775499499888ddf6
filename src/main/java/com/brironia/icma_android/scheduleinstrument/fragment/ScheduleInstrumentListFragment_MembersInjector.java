/*
 * Sets the fragment's magApi and icmaUtil fields from two providers, given to the constructor or
 * to create. injectMembers asks each provider once per call, magApi first, and assigns the
 * results. The static injectMagApi and injectIcmaUtil each assign one field directly, which is why
 * those fields cannot be private.
 */
package com.brironia.icma_android.scheduleinstrument.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleInstrumentListFragment_MembersInjector implements MembersInjector<ScheduleInstrumentListFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public ScheduleInstrumentListFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<ScheduleInstrumentListFragment> create(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return new ScheduleInstrumentListFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(ScheduleInstrumentListFragment instance) {
    // get is called anew on every injection, so whether fragments share instances depends on each
    // provider.
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(ScheduleInstrumentListFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(ScheduleInstrumentListFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
