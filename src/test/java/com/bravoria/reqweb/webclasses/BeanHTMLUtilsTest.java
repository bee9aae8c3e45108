/*
 * Checks one input each for the HTML, JavaScript, JSON and CSV encoders, whose escaping rules
 * differ, as the expected strings show.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import org.junit.Test;

public class BeanHTMLUtilsTest
{
	@Test
	public void encodingRules()
	{
		BeanHTMLUtils f_bnUtils = new BeanHTMLUtils();

		assertEquals("a&gt; &quot;c&quot;", f_bnUtils.getHTMLEncode("a> \"c\""));
		assertEquals("it\\'s &quot;x&quot;\\\\", f_bnUtils.getJavaScriptEncode("it's \"x\"\\", false));
		assertEquals("a\\'b\\\"c\\n", f_bnUtils.getJSONEncode("a'b\"c\n"));
		// A field holding a comma and quotes is wrapped in quotes, its inner quotes are doubled,
		// and a trailing comma is added.
		assertEquals("\"a,\"\"b\"\"\",", f_bnUtils.getCSVFieldEncode("a,\"b\"", true, false));
	}
}
