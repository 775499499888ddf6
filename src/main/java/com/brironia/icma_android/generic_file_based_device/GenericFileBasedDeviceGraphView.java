package com.brironia.icma_android.generic_file_based_device;

import com.brironia.icma_android.model.GenericFileBasedDevice;

/**
 * Receives the generic file-based device details that MAGApi.getGenericFileBasedDeviceDetails fetches.
 */
public interface GenericFileBasedDeviceGraphView {

    void onResponse(GenericFileBasedDevice genericFileBasedDevice);
}
