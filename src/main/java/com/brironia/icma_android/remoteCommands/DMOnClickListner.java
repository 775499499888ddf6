/*
 * Single-method callback carrying an int row position that the implementer handles.
 */
package com.brironia.icma_android.remoteCommands;

public interface DMOnClickListner {
    void onClick(int position);
}
