/*
 * Sets the two injected fields of SeqStudioFlexInjectionGroupFragment from Dagger providers. The
 * component gets an injector through create. It then calls injectMembers, which takes one value
 * from each provider and passes it to a static setter. The setters assign the fields directly, so
 * the fields must be visible within this package.
 */
package com.brironia.icma_android.seqstudioflex.view;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeqStudioFlexInjectionGroupFragment_MembersInjector implements MembersInjector<SeqStudioFlexInjectionGroupFragment> {
    private final Provider<MAGApi> magApiProvider;
    private final Provider<ICMAUtil> icmaUtilProvider;

    /**
     * Keeps the providers rather than their values, so each injectMembers call asks them again.
     */
    public SeqStudioFlexInjectionGroupFragment_MembersInjector(Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
        this.magApiProvider = magApiProvider;
        this.icmaUtilProvider = icmaUtilProvider;
    }

    public static MembersInjector<SeqStudioFlexInjectionGroupFragment> create(Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
        return new SeqStudioFlexInjectionGroupFragment_MembersInjector(magApiProvider, icmaUtilProvider);
    }

    @Override
    public void injectMembers(SeqStudioFlexInjectionGroupFragment instance) {
        // Whether every fragment gets the same object or a new one depends on how each binding is
        // scoped in the component. The API is assigned before the utility.
        injectMagApi(instance, magApiProvider.get());
        injectIcmaUtil(instance, icmaUtilProvider.get());
    }

    public static void injectMagApi(SeqStudioFlexInjectionGroupFragment instance, MAGApi magApi) {
        instance.magApi = magApi;
    }

    public static void injectIcmaUtil(SeqStudioFlexInjectionGroupFragment instance, ICMAUtil icmaUtil) {
        instance.icmaUtil = icmaUtil;
    }
}
