/*
 * Implements Dagger's MembersInjector for LinkCodeActivity. It keeps one provider for each of the
 * three injected fields, and injectMembers asks each provider for a value and writes it straight
 * into the activity's non-private fields.
 */
package com.brironia.icma_android.instrumentregistration.view;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.network.MagDLHApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinkCodeActivity_MembersInjector implements MembersInjector<LinkCodeActivity> {
	private final Provider<MAGApi> magApiProvider;
	private final Provider<ICMAUtil> icmaUtilProvider;
	private final Provider<MagDLHApi> magDLHApiProvider;

	public LinkCodeActivity_MembersInjector(Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider, Provider<MagDLHApi> magDLHApi) {
		this.magApiProvider = magApiProvider;
		this.icmaUtilProvider = icmaUtilProvider;
		this.magDLHApiProvider = magDLHApi;
	}

	public static MembersInjector<LinkCodeActivity> create(Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider, Provider<MagDLHApi> magDLHApi) {
		return new LinkCodeActivity_MembersInjector(magApiProvider, icmaUtilProvider, magDLHApi);
	}

	@Override
	public void injectMembers(LinkCodeActivity instance) {
		// All three fields are filled here and must be set before LinkCodeActivity.onCreate
		// dereferences them.
		injectMagApi(instance, magApiProvider.get());
		injectIcmaUtil(instance, icmaUtilProvider.get());
		injectMagDLHApi(instance, magDLHApiProvider.get());
	}

	/**
	 * Static setters in another class assign the fields directly, so those fields cannot be
	 * private.
	 */
	public static void injectMagApi(LinkCodeActivity instance, MAGApi magApi) {
		instance.magApi = magApi;
	}

	public static void injectIcmaUtil(LinkCodeActivity instance, ICMAUtil icmaUtil) {
		instance.icmaUtil = icmaUtil;
	}

	public static void injectMagDLHApi(LinkCodeActivity instance, MagDLHApi magDLHApi) {
		instance.magDLHApi = magDLHApi;
	}
}
