package br.com.calleria.backup;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
