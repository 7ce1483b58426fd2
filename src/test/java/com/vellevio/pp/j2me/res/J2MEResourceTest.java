/*
 * Looks up J2MEResource texts by key and by number, and checks the fallback for a locale that has
 * no texts of its own.
 */
package com.vellevio.pp.j2me.res;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class J2MEResourceTest {

	/**
	 * Resets the default locale after each test so that the de-AT setting does not carry over to
	 * the next test.
	 */
	@After
	public void defaultLocale() {
		Locale.setDefaultLocale(null);
	}

	@Test
	public void textsAreFoundByKeyAndByTheirNumber() {
		J2MEResource resource = new J2MEResource();

		assertEquals("Yes", resource.getResource("IDC_YES"));
		assertEquals("Yes", resource.getResource(2));
		assertEquals("Personal Printing Essentials", resource.getResource(56));
		assertEquals(J2MEResource.NOT_FOUND, resource.getResource("IDC_UNKNOWN"));
	}

	@Test
	public void aLocaleWithoutTextsFallsBackToEnglish() {
		// de-AT has no texts, so the English "Cancel" is expected.
		Locale.setDefaultLocale(new Locale("de-AT"));

		assertEquals("Cancel", new J2MEResource().getResource("IDC_CANCEL"));
	}
}
