package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of the MRGR gateway lookup. url is the gateway base address for the region; callers
 * append paths to it, so it is expected to end in "/". It stays null when the key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MrgrResponse {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
