/*
 * Checks ServReqWebSecurity's XSS checks: script tags are caught in any case, across line breaks
 * and after URL decoding, while harmless markup passes and angle brackets can be replaced.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import org.junit.Test;

public class ServReqWebSecurityTest
{
	@Test
	public void scriptTagsAreFoundInDecodedUrlsAndText()
	{
		ServReqWebSecurity f_svSecurity = new ServReqWebSecurity();

		// The parameter decodes to an upper- and lower-case script tag pair, which fails the
		// check, whereas an encoded space at 78 passes.
		assertFalse(f_svSecurity.isURLSecureForXSS("Req_Page.jsp?x=%3CSCRIPT%3Ealert(1)%3C%2Fscript%3E", "x"));
		assertTrue(f_svSecurity.isURLSecureForXSS("Req_Page.jsp?x=a%20b", "x"));
		assertFalse(f_svSecurity.isHTMLTextSecureForXSS("<script src=a></script>", "t"));
		assertFalse(f_svSecurity.isHTMLTextSecureForXSS("<SCRIPT>\nalert(1)</Script>", "t"));
		assertTrue(f_svSecurity.isHTMLTextSecureForXSS("<b>bold</b>", "t"));
		// Angle brackets become the upper-case entities &LT; and &GT;.
		assertEquals("&LT;b&GT;", f_svSecurity.getReplaceHTMLInsecureChrsForXSS("<b>", "t"));
	}
}
