/*
 * A Dagger members injector for ScheduleDetailFragment. It keeps providers for MAGApi, Handler and
 * ICMAUtil, and injectMembers fetches one value from each. It assigns them to the fragment's
 * package-private fields through the static inject methods, which can also be called on their own.
 */
package com.brironia.icma_android.scheduleinstrument.fragment;

import android.os.Handler;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleDetailFragment_MembersInjector implements MembersInjector<ScheduleDetailFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public ScheduleDetailFragment_MembersInjector(Provider<MAGApi> magApiProvider, Provider<Handler> handlerProvider, Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.handlerProvider = handlerProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<ScheduleDetailFragment> create(Provider<MAGApi> magApiProvider, Provider<Handler> handlerProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return new ScheduleDetailFragment_MembersInjector(magApiProvider, handlerProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(ScheduleDetailFragment instance) {
    // get() is called on each injection, so whether fragments share an instance depends on how
    // each provider is scoped.
    injectMagApi(instance, magApiProvider.get());
    injectHandler(instance, handlerProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(ScheduleDetailFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectHandler(ScheduleDetailFragment instance, Handler handler) {
    instance.handler = handler;
  }

  public static void injectIcmaUtil(ScheduleDetailFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
