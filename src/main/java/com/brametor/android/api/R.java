package com.brametor.android.api;

public final class R {
private R() {}
}
