package com.landalio.mapmark;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
