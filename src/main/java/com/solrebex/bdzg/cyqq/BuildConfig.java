package com.solrebex.bdzg.cyqq;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
