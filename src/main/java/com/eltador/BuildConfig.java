package com.eltador;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
