package com.torririx.einstein;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
