package com.belvalix.love.lock;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
