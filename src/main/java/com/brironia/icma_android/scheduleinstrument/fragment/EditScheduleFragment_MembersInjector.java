/*
 * Fills an EditScheduleFragment's magApi, handler and icmaUtil fields from three providers. The
 * constructor and create only keep the providers. Each injectMembers call fetches one value from
 * every provider, in the order API, handler, util, and hands it to the matching static setter. The
 * setters write the fields directly, so the fragment's fields must not be private and must stay in
 * this package.
 */
package com.brironia.icma_android.scheduleinstrument.fragment;

import android.os.Handler;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditScheduleFragment_MembersInjector implements MembersInjector<EditScheduleFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public EditScheduleFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<Handler> handlerProvider, Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.handlerProvider = handlerProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<EditScheduleFragment> create(Provider<MAGApi> magApiProvider,
      Provider<Handler> handlerProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return new EditScheduleFragment_MembersInjector(magApiProvider, handlerProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(EditScheduleFragment instance) {
    // Each get() runs at injection time, so injecting the same fragment again overwrites all three
    // fields with whatever the providers return then.
    injectMagApi(instance, magApiProvider.get());
    injectHandler(instance, handlerProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(EditScheduleFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectHandler(EditScheduleFragment instance, Handler handler) {
    instance.handler = handler;
  }

  public static void injectIcmaUtil(EditScheduleFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
