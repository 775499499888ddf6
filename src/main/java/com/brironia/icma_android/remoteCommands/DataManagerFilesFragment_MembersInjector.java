/*
 * Fills DataManagerFilesFragment's icmaUtil and magApi fields for Dagger. injectMembers calls
 * get() on each provider once per call, icmaUtil before magApi, and assigns the results through
 * the static inject methods. The fields are package-visible @Inject members, which lets these
 * methods assign them directly. The fragment's onCreateView triggers injection through the
 * application component before it uses magApi.
 */
package com.brironia.icma_android.remoteCommands;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataManagerFilesFragment_MembersInjector implements MembersInjector<DataManagerFilesFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<MAGApi> magApiProvider;

  public DataManagerFilesFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MAGApi> magApiProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
  }

  public static MembersInjector<DataManagerFilesFragment> create(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MAGApi> magApiProvider) {
    return new DataManagerFilesFragment_MembersInjector(icmaUtilProvider, magApiProvider);
  }

  @Override
  public void injectMembers(DataManagerFilesFragment instance) {
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectMagApi(instance, magApiProvider.get());
  }

  public static void injectIcmaUtil(DataManagerFilesFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(DataManagerFilesFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }
}
