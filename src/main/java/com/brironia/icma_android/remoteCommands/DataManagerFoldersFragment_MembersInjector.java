/*
 * Dagger members injector for DataManagerFoldersFragment. It holds one provider each for ICMAUtil
 * and MAGApi, and injectMembers takes a value from each provider and writes it straight into the
 * fragment's package-visible @Inject fields.
 */
package com.brironia.icma_android.remoteCommands;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataManagerFoldersFragment_MembersInjector implements MembersInjector<DataManagerFoldersFragment> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<MAGApi> magApiProvider;

  public DataManagerFoldersFragment_MembersInjector(Provider<ICMAUtil> icmaUtilProvider,
      Provider<MAGApi> magApiProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
    this.magApiProvider = magApiProvider;
  }

  public static MembersInjector<DataManagerFoldersFragment> create(
      Provider<ICMAUtil> icmaUtilProvider, Provider<MAGApi> magApiProvider) {
    return new DataManagerFoldersFragment_MembersInjector(icmaUtilProvider, magApiProvider);
  }

  @Override
  public void injectMembers(DataManagerFoldersFragment instance) {
    // icmaUtil is set before magApi, and each call asks its provider afresh, so whether the
    // instance is shared depends on how the binding is scoped.
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectMagApi(instance, magApiProvider.get());
  }

  public static void injectIcmaUtil(DataManagerFoldersFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  public static void injectMagApi(DataManagerFoldersFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }
}
