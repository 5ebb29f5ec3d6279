package com.lib.map.box;

public final class BuildConfig {


    public BuildConfig() {
    }
}
