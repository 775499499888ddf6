/*
 * Dagger members injector that fills four fields of a SkyhighGraphFragment from providers. The
 * component builds it through create, then calls injectMembers on an existing fragment. Each call
 * pulls one value from each provider and hands it to the matching static setter, which assigns the
 * field directly. The static setters can also be called one at a time to set a single field.
 * Because the setters write the fields directly, those fields in the fragment must stay
 * non-private and visible to this package.
 */
package com.brironia.icma_android.skyhigh.view;

import android.os.Handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SkyhighGraphFragment_MembersInjector implements MembersInjector<SkyhighGraphFragment> {
    private final Provider<MAGApi> magApiProvider;
    private final Provider<Handler> handlerProvider;
    private final Provider<ICMAUtil> icmaUtilProvider;
    private final Provider<ObjectMapper> objectMapperProvider;

    public SkyhighGraphFragment_MembersInjector(Provider<MAGApi> magApiProvider,
                                                Provider<Handler> handlerProvider,
                                                Provider<ICMAUtil> icmaUtilProvider,
                                                Provider<ObjectMapper> objectMapperProvider) {
        this.magApiProvider = magApiProvider;
        this.handlerProvider = handlerProvider;
        this.icmaUtilProvider = icmaUtilProvider;
        this.objectMapperProvider = objectMapperProvider;
    }

    public static MembersInjector<SkyhighGraphFragment> create(Provider<MAGApi> magApiProvider,
                                                               Provider<Handler> handlerProvider,
                                                               Provider<ICMAUtil> icmaUtilProvider,
                                                               Provider<ObjectMapper> objectMapperProvider){
        return new SkyhighGraphFragment_MembersInjector(magApiProvider,
                handlerProvider,icmaUtilProvider,objectMapperProvider);
    }

    @Override
    public void injectMembers(SkyhighGraphFragment instance) {
        // Values are fetched from the providers at injection time, not when the injector is built,
        // so each call gets whatever the bindings supply at that moment.
        injectMagApi(instance, magApiProvider.get());
        injectHandler(instance, handlerProvider.get());
        injectIcmaUtil(instance, icmaUtilProvider.get());
        injectObjectMapper(instance, objectMapperProvider.get());
    }

    public static void injectMagApi(SkyhighGraphFragment instance, MAGApi magApi) {
        instance.magApi = magApi;
    }

    public static void injectHandler(SkyhighGraphFragment instance, Handler handler){
        instance.handler = handler;
    }

    public static void injectIcmaUtil(SkyhighGraphFragment instance, ICMAUtil icmaUtil){
        instance.icmaUtil = icmaUtil;
    }

    public static void injectObjectMapper(SkyhighGraphFragment instance, ObjectMapper objectMapper){
        instance.objectMapper = objectMapper;
    }
}
