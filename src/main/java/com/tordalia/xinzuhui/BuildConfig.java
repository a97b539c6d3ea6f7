package com.tordalia.xinzuhui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
