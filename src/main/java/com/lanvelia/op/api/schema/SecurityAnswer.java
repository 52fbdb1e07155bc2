package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class SecurityAnswer implements Serializable {

    private String answer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
