/*
 * Holds a private list of EvosTurrentPositions; unknown JSON keys are ignored.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EvosPositions {

    private List<EvosTurrentPositions> positions;
}
