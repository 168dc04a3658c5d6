/*
 * Reads a string setting. ConfigFactory.load caches, so a changed property is only seen after
 * invalidateCaches.
 */
package util;

import com.typesafe.config.ConfigFactory;

public class Configurations {
  public static String getString(String key) {
    return ConfigFactory.load().getString(key);
  }
}
