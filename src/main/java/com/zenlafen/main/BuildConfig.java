package com.zenlafen.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
