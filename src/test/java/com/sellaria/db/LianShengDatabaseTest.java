/*
 * Checks LianShengDatabase as a key-value store. A missing key reads as an empty string, a save on
 * an existing key replaces its value, and delete brings back the empty read.
 */
package com.sellaria.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LianShengDatabaseTest {

    @Test
    public void saveQueryUpdateDelete() {
        LianShengDatabase db = new LianShengDatabase(RuntimeEnvironment.getApplication());
        assertEquals("", db.query("cart"));
        db.save("cart", "3");
        assertEquals("3", db.query("cart"));
        db.save("cart", "5");
        assertEquals("5", db.query("cart"));
        db.delete("cart");
        assertEquals("", db.query("cart"));
        db.destroy();
    }
}
