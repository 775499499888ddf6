/*
 * Declares one callback taking a result object and an int error code.
 */
package com.brironia.icma_android.network;

public interface MAGApiView {
    void onResponse(Object any, int error);
}
