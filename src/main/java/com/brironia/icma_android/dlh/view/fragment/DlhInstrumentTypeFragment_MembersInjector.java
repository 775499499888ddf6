/*
 * Fills the icmaUtil and magApi fields of a DlhInstrumentTypeFragment for Dagger, taking a value
 * from each stored Provider on every injectMembers call. The static inject methods write one field
 * each, so a component can assign a field without building an injector. The constructor and create
 * only keep the two providers.
 */
package com.brironia.icma_android.dlh.view.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MagDLHApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DlhInstrumentTypeFragment_MembersInjector implements MembersInjector<DlhInstrumentTypeFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<MagDLHApi> magApiProvider;

  public DlhInstrumentTypeFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MagDLHApi> magApiProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
  }

  public static MembersInjector<DlhInstrumentTypeFragment> create(
      Provider<ICMAUtil> icmaUtilProvider, Provider<MagDLHApi> magApiProvider) {
    return new DlhInstrumentTypeFragment_MembersInjector(icmaUtilProvider, magApiProvider);
  }

  @Override
  public void injectMembers(DlhInstrumentTypeFragment instance) {
    // icmaUtil is assigned before magApi. Both fields are package-visible, so this class must stay
    // in the fragment's package.
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectMagApi(instance, magApiProvider.get());
  }

  public static void injectIcmaUtil(DlhInstrumentTypeFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(DlhInstrumentTypeFragment instance, MagDLHApi magApi) {
    instance.magApi = magApi;
  }
}
