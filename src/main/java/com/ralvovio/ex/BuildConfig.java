package com.ralvovio.ex;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
