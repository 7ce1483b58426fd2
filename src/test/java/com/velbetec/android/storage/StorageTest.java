/*
 * Tests that Storage.INSTANCE writes each typed value into the app's default shared preferences
 * and reads it back. Absent keys give null for strings and -1 for numbers unless a default is
 * passed.
 */
package com.velbetec.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	@Test
	public void typedValuesGoIntoTheDefaultSettingsAndMissingOnesGiveTheDefaults() {
		Storage storage = Storage.INSTANCE;
		storage.putString("name", "report");
		storage.putInt("count", 3);
		storage.putFloat("ratio", 0.5f);
		// Compared with zero delta, so 0.1 must come back exactly, not rounded through a float.
		storage.putDouble("precise", 0.1);
		// 1L << 40 is 1099511627776, beyond the int range, so the long must keep all its bits.
		storage.putLong("big", 1L << 40);
		storage.putBoolean("flag", true);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals("report", prefs.getString("name", null));
		assertEquals("report", storage.getString("name"));
		assertEquals(3, storage.getInt("count"));
		assertEquals(0.5f, storage.getFloat("ratio"), 0f);
		assertEquals(0.1, storage.getDouble("precise"), 0.0);
		assertEquals(1L << 40, storage.getLong("big"));
		assertTrue(storage.getBoolean("flag"));

		assertNull(storage.getString("missing"));
		assertEquals(-1, storage.getInt("missing"));
		assertEquals(-1.0, storage.getDouble("missing"), 0.0);
		// An explicit default replaces -1.0 for a missing key.
		assertEquals(7.5, storage.getDouble("missing", 7.5), 0.0);
		assertEquals(-1L, storage.getLong("missing"));
	}
}
