/*
 * Exposes one process-wide static flag, which starts out enabled.
 */
package unnamed;

public final class GlobalSwitch {

  private static boolean enabled = true;

  public static boolean isEnabled() {
    return enabled;
  }
}
