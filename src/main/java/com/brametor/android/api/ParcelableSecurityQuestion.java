package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One security question offered to the user, by id and text.
 */
public class ParcelableSecurityQuestion implements Parcelable {
    public static final Parcelable.Creator<ParcelableSecurityQuestion> CREATOR = new Parcelable.Creator<ParcelableSecurityQuestion>() {
        @Override
        public ParcelableSecurityQuestion createFromParcel(Parcel in) {
            return new ParcelableSecurityQuestion(in);
        }

        @Override
        public ParcelableSecurityQuestion[] newArray(int size) {
            return new ParcelableSecurityQuestion[size];
        }
    };

    private Long id;
    private String question;

    public ParcelableSecurityQuestion() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public ParcelableSecurityQuestion(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        question = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeString(question);
    }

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

    /** The question's text: what a list of questions (a plain ArrayAdapter) shows for it. */
    @Override
    public String toString() {
        return question;
    }
}
