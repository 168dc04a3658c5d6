/*
 * Checks UTF-8 form encoding: a space becomes + and é becomes %C3%A9. A map key repeats with []
 * once for each value, a key with a single value has no [], and a key with an empty list is
 * dropped.
 */
package draberen.client.utils;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UrlUtilsTest {

  @Test
  public void encodesStringAsUtf8Form() {
    assertEquals("line+%C3%A9", UrlUtils.urlEncodeUTF8("line é"));
  }

  @Test
  public void encodesMapWithRepeatedKeysForSeveralValues() {
    Map<String, List<String>> map = new LinkedHashMap<>();
    map.put("empty", List.of());
    map.put("status", List.of("open"));
    map.put("line no", List.of("L1", "L 2"));
    assertEquals("status=open&line+no[]=L1&line+no[]=L+2", UrlUtils.urlEncodeUTF8(map));
  }
}
