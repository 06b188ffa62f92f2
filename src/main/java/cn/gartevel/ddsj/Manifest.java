/*
 * Declares the app's custom permission name for JPush message delivery.
 */
package cn.gartevel.ddsj;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.gartevel.ddsj.permission.JPUSH_MESSAGE";
  }
}
