package com.lib.location.search;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
