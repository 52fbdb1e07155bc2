package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * A password rule: a regular expression and the text shown to the user about it.
 */
public class PasswordRule implements Serializable {

    private String rule;
    private String message;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
