/*
 * Bundles a challenge question id, its answer and a password into one serializable value, and the
 * class neither checks nor transforms any of them.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class QuestionAndAnswerChange implements Serializable{
    private String challengeQuestionAnswer;
    private Long challengeQuestionId;
    /**
     * Kept as a plain String and returned by getPassword exactly as set; it is not transient, so
     * Java serialization writes it out with the other fields.
     */
    private String password;

    public String getChallengeQuestionAnswer() {
        return challengeQuestionAnswer;
    }

    public void setChallengeQuestionAnswer( String challengeQuestionAnswer ) {
        this.challengeQuestionAnswer = challengeQuestionAnswer;
    }

    public Long getChallengeQuestionId() {
        return challengeQuestionId;
    }

    public void setChallengeQuestionId( Long challengeQuestionId ) {
        this.challengeQuestionId = challengeQuestionId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword( String password ) {
        this.password = password;
    }
}
