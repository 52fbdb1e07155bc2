package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SecurityQuestions implements Serializable {

    private List<SecurityQuestion> questions = new ArrayList<>();

    public List<SecurityQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<SecurityQuestion> questions) {
        this.questions = questions;
    }
}
