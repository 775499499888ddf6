/*
 * Callback contract: an implementer receives a ProtocolResponseInfo through onResponse.
 */
package com.brironia.icma_android.protocol.view;

import com.brironia.icma_android.model.ProtocolResponseInfo;

public interface ProtocolView {

    void onResponse(ProtocolResponseInfo protocolResponseInfo);
}
