package com.lanneno.myphotokeyboardthemes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
