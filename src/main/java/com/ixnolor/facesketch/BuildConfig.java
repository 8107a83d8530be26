package com.ixnolor.facesketch;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
