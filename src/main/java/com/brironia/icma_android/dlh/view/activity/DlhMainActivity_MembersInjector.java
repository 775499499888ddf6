/*
 * Assigns the icmaUtil field of a DlhMainActivity from its provider. injectMembers fetches one
 * value per call, and injectIcmaUtil sets a given value directly, which requires the field to be
 * non-private.
 */
package com.brironia.icma_android.dlh.view.activity;

import com.brironia.icma_android.application.ICMAUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DlhMainActivity_MembersInjector implements MembersInjector<DlhMainActivity> {
  private final Provider<ICMAUtil> icmaUtilProvider;

  public DlhMainActivity_MembersInjector(Provider<ICMAUtil> icmaUtilProvider) {
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<DlhMainActivity> create(Provider<ICMAUtil> icmaUtilProvider) {
    return new DlhMainActivity_MembersInjector(icmaUtilProvider);
  }

  @Override
  public void injectMembers(DlhMainActivity instance) {
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  /**
   * Overwrites any value already in the field; no null check is made.
   */
  public static void injectIcmaUtil(DlhMainActivity instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
