package com.calmevo.gps3d;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
