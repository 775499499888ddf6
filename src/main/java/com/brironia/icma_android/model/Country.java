/*
 * Jackson-mapped wrapper for one list of CountryCodePair, bound to the JSON key "countries" by
 * annotation though its accessors are named countryCodePairs; null when the key is missing.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Country {
    @JsonProperty("countries")
    private List<CountryCodePair> countries;

    public Country() {
    }

    public List<CountryCodePair> getCountryCodePairs() {
        return countries;
    }

    public void setCountryCodePairs(List<CountryCodePair> countryCodePairs) {
        this.countries = countryCodePairs;
    }
}
