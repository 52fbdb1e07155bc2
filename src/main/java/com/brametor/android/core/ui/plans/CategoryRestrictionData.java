/*
 * Holds a category name and its restriction messages in final fields. The list is stored as
 * passed, so later changes the caller makes to it show through the getter.
 */
package com.brametor.android.core.ui.plans;

import java.util.List;

public class CategoryRestrictionData {
    public final String name;
    public final List<String> restrictionMessages;

    public CategoryRestrictionData(String name, List<String> restrictionMessages) {
        this.name = name;
        this.restrictionMessages = restrictionMessages;
    }

    public List<String> getRestrictionMessages() {
        return this.restrictionMessages;
    }

    public String getName() {
        return this.name;
    }
}
