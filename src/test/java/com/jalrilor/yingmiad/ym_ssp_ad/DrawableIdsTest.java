/*
 * Checks under Robolectric that two drawable id tables, this package's R$drawable and
 * com.velderio.ssp's, match the app's drawable resources. ids() reads each table's static int
 * fields into a name-sorted map. The tests then check table sizes, resolution through Resources,
 * id ordering, agreement between the tables, and failed lookups.
 */
package com.jalrilor.yingmiad.ym_ssp_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableIdsTest {
  /**
   * The package name scopes the getIdentifier lookups, which search by name and type.
   */
  private final String packageName = RuntimeEnvironment.getApplication().getPackageName();
  private final Resources resources = RuntimeEnvironment.getApplication().getResources();

  /** Every public static int field of the class, by name, read as a caller reads it. */
  private static Map<String, Integer> ids(Class<?> table) throws IllegalAccessException {
    // A TreeMap orders entries by field name, which the rising-id test relies on.
    Map<String, Integer> ids = new TreeMap<>();
    for (Field field : table.getDeclaredFields()) {
      // Static int fields of any visibility are taken, so getInt(null) needs no instance.
      if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
        ids.put(field.getName(), field.getInt(null));
      }
    }
    return ids;
  }

  private void assertResolves(Class<?> table) throws IllegalAccessException {
    for (Map.Entry<String, Integer> id : ids(table).entrySet()) {
      // Each id must load a drawable, map back to its field name, and be what a name lookup
      // returns.
      assertNotNull(id.getKey(), resources.getDrawable(id.getValue(), null));
      assertEquals(id.getKey(), resources.getResourceEntryName(id.getValue()));
      assertEquals(id.getKey(), (int) id.getValue(),
          resources.getIdentifier(id.getKey(), "drawable", packageName));
    }
  }

  @Test
  public void everyYmSspAdFieldResolvesToItsNamedDrawable() throws IllegalAccessException {
    // Pinning the count makes an added or dropped field fail here.
    assertEquals(606, ids(R$drawable.class).size());
    assertResolves(R$drawable.class);
  }

  @Test
  public void everyVelderioFieldResolvesToItsNamedDrawable() throws IllegalAccessException {
    assertEquals(605, ids(com.velderio.ssp.R$drawable.class).size());
    assertResolves(com.velderio.ssp.R$drawable.class);
  }

  @Test
  public void idsPackTypeDrawableAndRiseUniquelyWithTheNames() throws IllegalAccessException {
    for (Class<?> table : new Class<?>[] {R$drawable.class, com.velderio.ssp.R$drawable.class}) {
      // Starting at 0 with a strict greater-than means ids must be unique and ascend in name
      // order.
      int previous = 0;
      for (Map.Entry<String, Integer> id : ids(table).entrySet()) {
        // The unsigned shift keeps exactly the top 16 bits, whatever the sign.
        assertEquals(id.getKey(), 0x7f07, id.getValue() >>> 16);
        assertTrue(id.getKey(), id.getValue() > previous);
        previous = id.getValue();
      }
    }
  }

  @Test
  public void bothTablesAgreeOnEverySharedName() throws IllegalAccessException {
    Map<String, Integer> ymSspAd = ids(R$drawable.class);
    for (Map.Entry<String, Integer> id : ids(com.velderio.ssp.R$drawable.class).entrySet()) {
      // A name absent from the first table gives null and fails, so every name in the second table
      // must exist in the first.
      assertEquals(id.getKey(), ymSspAd.get(id.getKey()), id.getValue());
    }
  }

  @Test
  public void lookupsThatMissFindNothing() throws IllegalAccessException {
    assertEquals(0, resources.getIdentifier("ksad_news_more_icon", "drawable", packageName));
    // The id must be absent from the table and also fail to load.
    assertFalse(ids(R$drawable.class).containsValue(0x7f070054));
    assertThrows(Resources.NotFoundException.class, () -> resources.getDrawable(0x7f070054, null));
  }
}
