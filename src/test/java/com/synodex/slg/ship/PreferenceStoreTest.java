/*
 * Checks the `PreferenceStore` library against the two places it keeps values: the
 * SharedPreferences named Alvin2 and a properties file on mounted external storage. Writes are
 * expected in both places, with file values tagged by type. Opening a store compares the time
 * stamps in both places and copies the winner's values over the other. Under the "t" stamp the
 * newer side wins; under the "t2" stamp the earlier side wins.
 */
package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.caldavel.ta.utdid2.storage.persistent.PreferenceStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The PreferenceStore library: values kept in SharedPreferences and the file store; reconciling by time stamp. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
	private Context context;
	private SharedPreferences prefs;
	private File file;

	@Before
	public void mountCard() {
		// The file store needs external storage reported as mounted before any store is opened.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("Alvin2", 0);
		// The store's folder and name are expected to map to this properties file; `load` and
		// `save` work on it directly.
		file = new File(Environment.getExternalStorageDirectory(), ".UTSystemConfig/Global/Alvin2.properties");
	}

	@Test
	public void valuesAreKeptInBothStores() throws Exception {
		PreferenceStore store = new PreferenceStore(context, ".UTSystemConfig/Global", "Alvin2", false, false);
		store.putString("UTDID2", "Vx3k");
		// "t" is written as the string "reserved", yet the preferences then hold a positive long
		// under "t", so the store keeps its own time stamp there on commit.
		store.putString("t", "reserved");
		assertTrue(store.commit());
		assertEquals("Vx3k", prefs.getString("UTDID2", null));
		assertTrue(prefs.getLong("t", 0) > 0);
		// Values in the file carry a type tag: "s:" for strings, and "l:" for longs as used in
		// `save`.
		assertEquals("s:Vx3k", load().getProperty("UTDID2"));
		assertEquals("Vx3k", new PreferenceStore(context, ".UTSystemConfig/Global", "Alvin2", false, false).getString("UTDID2"));

		store.remove("UTDID2");
		assertTrue(store.commit());
		assertEquals(null, prefs.getString("UTDID2", null));
		assertEquals(null, load().getProperty("UTDID2"));
		// A removed key reads back as an empty string, while SharedPreferences returns the
		// supplied default null.
		assertEquals("", store.getString("UTDID2"));
	}

	@Test
	public void theNewerStoreWinsWhenOpened() throws Exception {
		// The file store is newer: its values replace the preferences'.
		prefs.edit().putLong("t", 1000).putString("UTDID2", "old").commit();
		// The preferences' stamp is 1000 and the file's is l:2000. The file is newer, so opening
		// takes "new" and writes it into the preferences.
		save("t", "l:2000", "UTDID2", "s:new");
		assertEquals("new", open(false).getString("UTDID2"));
		assertEquals("new", prefs.getString("UTDID2", null));

		// The preferences are newer: theirs replace the file's.
		prefs.edit().putLong("t", 3000).putString("UTDID2", "mine").commit();
		// The preferences' stamp is now 3000, above the file's 2000, so "mine" wins and is written
		// into the file.
		assertEquals("mine", open(false).getString("UTDID2"));
		assertEquals("s:mine", load().getProperty("UTDID2"));

		// Second stamps (t2): the earlier one wins.
		prefs.edit().putLong("t2", 1000).putString("UTDID2", "first").commit();
		save("t2", "l:2000", "UTDID2", "s:second");
		// Under t2, the preferences' 1000 is earlier than the file's 2000, so "first" wins and is
		// copied into the file.
		assertEquals("first", open(true).getString("UTDID2"));
		assertEquals("s:first", load().getProperty("UTDID2"));
	}

	/**
	 * Same folder, name and third flag as the other tests; only the last flag switches
	 * reconciliation to the t2 stamp.
	 */
	private PreferenceStore open(boolean timestampV2) {
		return new PreferenceStore(context, ".UTSystemConfig/Global", "Alvin2", false, timestampV2);
	}

	private Properties load() throws Exception {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}

	/**
	 * Takes alternating keys and values, so it expects an even count; an odd count would index
	 * past the array end.
	 */
	private void save(String... keysAndValues) throws Exception {
		Properties properties = new Properties();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		}
	}
}
