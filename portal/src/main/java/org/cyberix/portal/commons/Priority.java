/*
 * Integer priority levels in which a lower number means a higher priority, so an ascending
 * comparison puts HIGHEST (Integer.MIN_VALUE) first and LOWEST (Integer.MAX_VALUE) last.
 */
package org.cyberix.portal.commons;

public final class Priority {
  public static final int LOWEST = Integer.MAX_VALUE;
  public static final int LOWER = 200;
  public static final int LOW = 100;
  public static final int NORMAL = 0;
  public static final int MODERATE = -100;
  public static final int HIGH = -200;
  public static final int HUGE = -300;
  public static final int HIGHEST = Integer.MIN_VALUE;

  private Priority() {
    // Throws even when invoked by reflection, so no instance can exist.
    throw new UnsupportedOperationException();
  }
}
