package com.braronix.sdk.engine;

public final class BuildConfig {
}
