package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class SecurityQuestion implements Serializable {

    private Long id;
    private String question;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
