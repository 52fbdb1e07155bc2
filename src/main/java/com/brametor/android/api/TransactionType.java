package com.brametor.android.api;

public enum TransactionType {
    PURCHASE, BASEPLAN_CHANGE
}
