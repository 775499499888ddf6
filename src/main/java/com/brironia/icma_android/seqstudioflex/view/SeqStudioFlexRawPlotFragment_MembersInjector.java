/*
 * Implements Dagger's MembersInjector for SeqStudioFlexRawPlotFragment. It keeps three providers,
 * for MAGApi, ICMAUtil and Jackson's ObjectMapper. injectMembers asks each provider once and
 * assigns the result to the matching field on the fragment, in the order magApi, icmaUtil,
 * objectMapper.
 */
package com.brironia.icma_android.seqstudioflex.view;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeqStudioFlexRawPlotFragment_MembersInjector implements MembersInjector<SeqStudioFlexRawPlotFragment> {
  private final Provider<MAGApi> magApiProvider;

  private final Provider<ICMAUtil> icmaUtilProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public SeqStudioFlexRawPlotFragment_MembersInjector(Provider<MAGApi> magApiProvider,
      Provider<ICMAUtil> icmaUtilProvider, Provider<ObjectMapper> objectMapperProvider) {
    this.magApiProvider = magApiProvider;
    this.icmaUtilProvider = icmaUtilProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<SeqStudioFlexRawPlotFragment> create(
      Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new SeqStudioFlexRawPlotFragment_MembersInjector(magApiProvider, icmaUtilProvider, objectMapperProvider);
  }

  @Override
  public void injectMembers(SeqStudioFlexRawPlotFragment instance) {
    // Each provider is asked on every injection, so sharing of instances depends on how the
    // providers are scoped.
    injectMagApi(instance, magApiProvider.get());
    injectIcmaUtil(instance, icmaUtilProvider.get());
    injectObjectMapper(instance, objectMapperProvider.get());
  }

  public static void injectMagApi(SeqStudioFlexRawPlotFragment instance, MAGApi magApi) {
    instance.magApi = magApi;
  }

  public static void injectIcmaUtil(SeqStudioFlexRawPlotFragment instance, ICMAUtil icmaUtil) {
    instance.icmaUtil = icmaUtil;
  }

  /**
   * The fragment's objectMapper field is assigned directly, so the field must stay visible to this
   * package for this setter to compile.
   */
  public static void injectObjectMapper(SeqStudioFlexRawPlotFragment instance,
      ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }
}
