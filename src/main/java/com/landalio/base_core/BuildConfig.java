package com.landalio.base_core;

public final class BuildConfig {
}
