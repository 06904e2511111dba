package cn.telrarix.bj.xy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
