package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One security question of the bundled list. Despite the plural names, questions holds a single
 * question text and questionCodes its single code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionCodePair {

    private String questions;
    private Integer questionCodes;

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public Integer getQuestionCodes() {
        return questionCodes;
    }

    public void setQuestionCodes(Integer questionCodes) {
        this.questionCodes = questionCodes;
    }
}
