package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of the Insight "labels" list. Callers only count the entries, so no field is read and
 * every key is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InsightSummary implements Serializable {
}
