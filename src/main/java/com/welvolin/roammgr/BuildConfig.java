package com.welvolin.roammgr;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
