package cn.gartevel.ddsj;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
