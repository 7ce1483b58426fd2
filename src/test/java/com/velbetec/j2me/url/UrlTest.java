/*
 * Exercises percent encoding and decoding, the splitting of a URL string into its parts by JCBURL,
 * JCBURL equality as a hash key, path comparison and server extraction in JCBUrlHelper, and query
 * building in JUrlUtil.
 */
package com.velbetec.j2me.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class UrlTest {

	@Test
	public void specialControlAndNonAsciiCharactersAreEscapedAndDecodedBack() {
		String text = "Q3 report & plan/ä\t#1";

		String encoded = JCBUrlEncoder.encode(text);

		// A space becomes %20, not '+'; '&', '/', '#' and the tab are escaped, and 'ä' turns into
		// its two UTF-8 bytes, %C3%A4.
		assertEquals("Q3%20report%20%26%20plan%2F%C3%A4%09%231", encoded);
		assertEquals(text, JCBURLDecoder.decode(encoded));
	}

	@Test
	public void decodingTurnsPlusIntoSpaceAndLeavesBrokenEscapes() {
		// '+' decodes to a space while an escaped %2B gives a literal plus, so "a+b%2Bc" becomes
		// "a b+c".
		assertEquals("a b+c", JCBURLDecoder.decode("a+b%2Bc"));
		// A '%' at the end, or one not followed by two hex digits as in "%zz" and "%4", stays in
		// the text as written.
		assertEquals("50%", JCBURLDecoder.decode("50%"));
		assertEquals("%zz%4", JCBURLDecoder.decode("%zz%4"));
	}

	@Test
	public void aUrlIsSplitIntoItsParts() throws IOException {
		JCBURL url = new JCBURL("https://printserver:8443/tpfm/list;user=7?Cmd=GetJobList#top");

		assertEquals("https", url.getProtocol());
		assertEquals("printserver", url.getHost());
		assertEquals(8443, url.getPort());
		assertEquals("/tpfm/list", url.getPath());
		// The internal parameters keep their leading ';' and the query keeps its '?', but the ref
		// is returned without its '#'.
		assertEquals(";user=7", url.getInternalParameters());
		assertEquals("?Cmd=GetJobList", url.getQuery());
		assertEquals("top", url.getRef());
		assertEquals(80, new JCBURL("http://printserver/").getPort());
		assertEquals("https://printserver:8443/tpfm/list;user=7?Cmd=GetJobList#top", url.toString());
	}

	@Test
	public void aQueryOrRefRightAfterTheHostIsNoPartOfTheHost() throws IOException {
		// No '/' follows the port, so the host and port have to end at the '?'; the same holds for
		// a '#' in the next assertion.
		JCBURL url = new JCBURL("http://printserver:8080?Cmd=GetVersion");

		assertEquals("printserver", url.getHost());
		assertEquals(8080, url.getPort());
		assertEquals("?Cmd=GetVersion", url.getQuery());
		assertEquals("top", new JCBURL("http://printserver#top").getRef());
	}

	@Test
	public void equalUrlsAreOneKeyOfAHashSet() throws IOException {
		Set<JCBURL> urls = new HashSet<JCBURL>();
		urls.add(new JCBURL("http://PrintServer/tpfm/?Cmd=GetVersion"));

		// Protocol and host differ only in case, and the explicit :80 equals the default port, so
		// equals and hashCode must both treat the two URLs as one.
		assertTrue(urls.contains(new JCBURL("HTTP://printserver:80/tpfm/?Cmd=GetVersion")));
	}

	@Test(expected = IOException.class)
	public void aUrlWithoutProtocolIsRefused() throws IOException {
		new JCBURL("printserver/tpfm");
	}

	@Test
	public void pathsCompareOctetByOctetAndServersLoseTheirPath() {
		// With the flag true the two paths are expected to match despite their case and the
		// escaped space; a path that is only a prefix of another does not match.
		assertTrue(JCBUrlHelper.comparePaths("/Jobs/a%20b", "/jobs/a b", true));
		assertFalse(JCBUrlHelper.comparePaths("/jobs/a", "/jobs/a/b", true));
		assertEquals("/a%20b/c", JCBUrlHelper.encodePath("/a b/c", null));
		assertEquals("http://printserver:8080", JCBUrlHelper.getPureServer("http://printserver:8080/tpfm/x"));
	}

	@Test
	public void parametersAndStepsAreAddedToUrls() {
		// Each value is encoded, so "Get List" becomes Get%20List, and a null value leaves nothing
		// after its '='.
		assertEquals("http://h/p?Cmd=Get%20List&Job=", JUrlUtil.addParamToUrl("http://h/p",
				new String[] {"Cmd", "Job"}, new String[] {"Get List", null}));
		assertEquals("http://h/p?a=1&b=2", JUrlUtil.addParamToUrl("http://h/p?a=1", "b", "2"));
		assertEquals("http://h/p/q", JUrlUtil.concatUrl("http://h/p", "/q"));
	}
}
