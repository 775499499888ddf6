/*
 * Dagger members injector for EvosLightCubeFragment that fills its one @Inject field, icmaUtil. On
 * each call, injectMembers takes a value from the provider and passes it to the static
 * injectIcmaUtil, which can also set the field on its own.
 */
package com.brironia.icma_android.evos.view;

import com.brironia.icma_android.application.ICMAUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EvosLightCubeFragment_MembersInjector implements MembersInjector<EvosLightCubeFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  public EvosLightCubeFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<EvosLightCubeFragment> create(
      Provider<ICMAUtil> icmaUtilProvider) {
    return new EvosLightCubeFragment_MembersInjector(icmaUtilProvider);
  }

  @Override
  public void injectMembers(EvosLightCubeFragment instance) {
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectIcmaUtil(EvosLightCubeFragment instance,
      ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
