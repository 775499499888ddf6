/*
 * Dagger members injector that sets InsightGraphFragment's magApi, handler and icmaUtil fields
 * from three providers. injectMembers pulls one value from each provider in field order, and each
 * static method writes one field directly. Because of this, the fragment's fields must be visible
 * within this package.
 */
package com.brironia.icma_android.insight;

import android.os.Handler;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InsightGraphFragment_MembersInjector implements MembersInjector<InsightGraphFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public InsightGraphFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<Handler> handlerProvider, Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.handlerProvider = handlerProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<InsightGraphFragment> create(Provider<MAGApi> magApiProvider,
      Provider<Handler> handlerProvider, Provider<ICMAUtil> icmaUtilProvider) {
    return new InsightGraphFragment_MembersInjector(magApiProvider, handlerProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(InsightGraphFragment instance) {
    injectMagApi(instance, magApiProvider.get());
    // The Handler comes from the injection graph, so the looper it posts to is decided by its
    // provider, not by the fragment.
    injectHandler(instance, handlerProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(InsightGraphFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectHandler(InsightGraphFragment instance, Handler handler) {
    instance.handler = handler;
  }

  public static void injectIcmaUtil(InsightGraphFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
