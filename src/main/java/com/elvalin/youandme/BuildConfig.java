package com.elvalin.youandme;

public final class BuildConfig {

}
