/*
 * Fills a CalendarViewFragment's magApi and icmaUtil fields from two providers. Each injectMembers
 * call asks each provider for one value, in that order, and passes it to the matching static
 * setter. The setters write the fields directly, so those fields must stay non-private and in this
 * package.
 */
package com.brironia.icma_android.scheduleinstrument.fragment;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarViewFragment_MembersInjector implements MembersInjector<CalendarViewFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  public CalendarViewFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
  }

  public static MembersInjector<CalendarViewFragment> create(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider) {
    return new CalendarViewFragment_MembersInjector(magApiProvider, icmaUtilProvider);
  }

  @Override
  public void injectMembers(CalendarViewFragment instance) {
    // Values are fetched at injection time, so the fragment gets whatever each provider hands out
    // at that moment, replacing anything set by an earlier call.
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
  }

  public static void injectMagApi(CalendarViewFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(CalendarViewFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }
}
