/*
 * Fills a ConfirmScheduleFragment's magApi and handler fields from two providers. The constructor
 * and create only store the providers, and nothing is fetched until injectMembers runs. The static
 * setters can also be called on their own with a ready value.
 */
package com.brironia.icma_android.scheduleinstrument.fragment;

import android.os.Handler;

import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmScheduleFragment_MembersInjector implements MembersInjector<ConfirmScheduleFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<Handler> handlerProvider;

  public ConfirmScheduleFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<Handler> handlerProvider) {
    this.magApiProvider = magApiProvider;
    this.handlerProvider = handlerProvider;
  }

  public static MembersInjector<ConfirmScheduleFragment> create(Provider<MAGApi> magApiProvider,
      Provider<Handler> handlerProvider) {
    return new ConfirmScheduleFragment_MembersInjector(magApiProvider, handlerProvider);
  }

  @Override
  public void injectMembers(ConfirmScheduleFragment instance) {
    // The fields are assigned one after the other with no checks, so a provider that returns null
    // leaves that field null.
    injectMagApi(instance, magApiProvider.get());
    injectHandler(instance, handlerProvider.get());
  }

  public static void injectMagApi(ConfirmScheduleFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectHandler(ConfirmScheduleFragment instance, Handler handler) {
    instance.handler = handler;
  }
}
