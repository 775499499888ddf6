package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the userinfo endpoint. No field of it is read yet, so every key is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenUserInfoDetails {

}
