package com.lib.map.base;

public final class BuildConfig {
}
