/*
 * Pins down StringUtil.compare, isNumber and getInt on a few sample strings.
 */
package com.ixbetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The version and number rules the update check and the game-server errors rest on. */
public class StringUtilTest {

	@Test
	public void compareIsTrueOnlyForAStrictlyNewerDottedVersion() {
		// Parts compare as numbers: 10 beats 2, where text order would not.
		assertTrue(StringUtil.compare("1.2", "1.10"));
		// With equal leading parts, the longer version is newer.
		assertTrue(StringUtil.compare("1.2", "1.2.1"));
		assertFalse(StringUtil.compare("1.10", "1.2"));
		// With spaces added around it, the same version still does not count as newer.
		assertFalse(StringUtil.compare("1.0.0", " 1.0.0 "));
		assertFalse(StringUtil.compare("1.0", "1.a"));
		assertFalse(StringUtil.compare("", "1.0"));
	}

	@Test
	public void isNumberTakesUnsignedDigitsWithOneFraction() {
		assertTrue(StringUtil.isNumber("42"));
		assertTrue(StringUtil.isNumber("3.5"));
		assertFalse(StringUtil.isNumber("-1"));
		assertFalse(StringUtil.isNumber(null));
	}

	@Test
	public void getIntDropsTheFractionThatIsNumberAccepts() {
		// getInt keeps only the integer part, so 3.5 gives 3.
		assertEquals(3, StringUtil.getInt("3.5"));
	}
}
