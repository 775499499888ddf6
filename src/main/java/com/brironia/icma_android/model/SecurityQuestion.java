/*
 * Wraps the list of QuestionCodePair entries that Jackson binds from JSON, ignoring unknown
 * properties; the list is null when the JSON has none.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SecurityQuestion {
    List<QuestionCodePair> questions;

    public List<QuestionCodePair> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionCodePair> questions) {
        this.questions = questions;
    }
}
