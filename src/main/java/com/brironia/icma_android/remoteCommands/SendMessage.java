/*
 * Callback for passing a single text message to a receiver.
 */
package com.brironia.icma_android.remoteCommands;

public interface SendMessage {
    public void sendData(String message);
}
