/*
 * Implements Dagger's MembersInjector for SwiftGraphFragment by assigning its magApi and icmaUtil
 * fields. injectMembers calls each provider once per call, in that order, and passes the results
 * to the static setters. The setters can also be called separately with ready values. They assign
 * the fragment's package-private fields directly, so this class must stay in the same package as
 * the fragment.
 */
package com.brironia.icma_android.massspec.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SwiftGraphFragment_MembersInjector implements MembersInjector<SwiftGraphFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public SwiftGraphFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  // Equivalent to the constructor; it holds the providers without calling them.
  public static MembersInjector<SwiftGraphFragment> create(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    return new SwiftGraphFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(SwiftGraphFragment instance) {
    // Each injection gets a fresh get() from the provider; whether it is a shared instance depends
    // on the provider's scope.
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(SwiftGraphFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(SwiftGraphFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
