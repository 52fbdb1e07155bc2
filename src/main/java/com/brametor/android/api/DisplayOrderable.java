package com.brametor.android.api;

public interface DisplayOrderable {
    int getDisplayOrder();
}
