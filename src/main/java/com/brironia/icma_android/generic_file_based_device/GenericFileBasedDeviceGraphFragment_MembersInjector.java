/*
 * Fills the three injected fields of a GenericFileBasedDeviceGraphFragment from providers held
 * since construction. injectMembers asks each provider for a value once per call, so an unscoped
 * provider gives each fragment its own object while a scoped one shares it. The static inject
 * methods let a caller set a single field without an injector instance.
 */
package com.brironia.icma_android.generic_file_based_device;

import android.os.Handler;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for GenericFileBasedDeviceGraphFragment. It assigns the magApi, handler
 * and icmaUtil fields directly, so none of them may be private.
 */
public final class GenericFileBasedDeviceGraphFragment_MembersInjector
    implements MembersInjector<GenericFileBasedDeviceGraphFragment> {
  /**
   * Providers are stored, not resolved: no object is created until injectMembers runs.
   */
  private final Provider<MAGApi> magApiProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public GenericFileBasedDeviceGraphFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<Handler> handlerProvider, Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.handlerProvider = handlerProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<GenericFileBasedDeviceGraphFragment> create(
      Provider<MAGApi> magApiProvider, Provider<Handler> handlerProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    return new GenericFileBasedDeviceGraphFragment_MembersInjector(magApiProvider, handlerProvider,
        icmaUtilProvider);
  }

  @Override
  public void injectMembers(GenericFileBasedDeviceGraphFragment instance) {
    // Fields are set in this order. All three are assigned before injectMembers returns.
    injectMagApi(instance, magApiProvider.get());
    injectHandler(instance, handlerProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  /**
   * Each inject method writes the field directly and replaces any earlier value, so a second
   * injectMembers call overwrites all three fields.
   */
  public static void injectMagApi(GenericFileBasedDeviceGraphFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectHandler(GenericFileBasedDeviceGraphFragment instance, Handler handler) {
    instance.handler = handler;
  }

  public static void injectIcmaUtil(GenericFileBasedDeviceGraphFragment instance,
      ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
