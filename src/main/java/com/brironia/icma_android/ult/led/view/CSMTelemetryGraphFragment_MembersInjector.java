/*
 * Fills a CSMTelemetryGraphFragment's three injected fields from three providers. The constructor
 * and create only store the providers, so nothing is fetched until injectMembers runs.
 * injectMembers then asks each provider for one value, in the order API client, Handler, ICMAUtil.
 * It writes each value through a static setter that assigns the field directly. Those setters can
 * also be called on their own to set a single field.
 */
package com.brironia.icma_android.ult.led.view;

import android.os.Handler;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSMTelemetryGraphFragment_MembersInjector implements MembersInjector<CSMTelemetryGraphFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public CSMTelemetryGraphFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<Handler> handlerProvider, Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.handlerProvider = handlerProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<CSMTelemetryGraphFragment> create(
      Provider<MAGApi> magApiProvider, Provider<Handler> handlerProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    return new CSMTelemetryGraphFragment_MembersInjector(magApiProvider, handlerProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(CSMTelemetryGraphFragment instance) {
    injectMagApi(instance, magApiProvider.get());
    injectHandler(instance, handlerProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(CSMTelemetryGraphFragment instance, MAGApi magApi) {
    // Assigns the field directly, so the field must not be private and must be visible from this
    // package.
    instance.magApi = magApi;
  }

  public static void injectHandler(CSMTelemetryGraphFragment instance, Handler handler) {
    instance.handler = handler;
  }

  public static void injectIcmaUtil(CSMTelemetryGraphFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
