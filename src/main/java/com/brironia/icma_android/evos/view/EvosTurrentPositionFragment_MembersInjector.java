/*
 * Fills the icmaUtil field of an EvosTurrentPositionFragment from a Provider, asking the provider
 * for a value on each injectMembers call.
 */
package com.brironia.icma_android.evos.view;

import com.brironia.icma_android.application.ICMAUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EvosTurrentPositionFragment_MembersInjector implements MembersInjector<EvosTurrentPositionFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  public EvosTurrentPositionFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<EvosTurrentPositionFragment> create(
      Provider<ICMAUtil> icmaUtilProvider) {
    return new EvosTurrentPositionFragment_MembersInjector(icmaUtilProvider);
  }

  @Override
  public void injectMembers(EvosTurrentPositionFragment instance) {
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectIcmaUtil(EvosTurrentPositionFragment instance, ICMAUtil icmaUtil) {
    // Writes the package-private field directly, which is why this class shares the fragment's
    // package.
    instance.icmaUtil = icmaUtil;
  }
}
