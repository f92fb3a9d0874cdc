package com.cynolin.cascla.free;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
