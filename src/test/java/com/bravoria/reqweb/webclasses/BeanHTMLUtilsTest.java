package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import org.junit.Test;

public class BeanHTMLUtilsTest
{
	@Test
	public void encodingRules()
	{
		BeanHTMLUtils f_bnUtils = new BeanHTMLUtils();

		assertEquals("a&lt;b&gt; &amp; &quot;c&quot; &#39;", f_bnUtils.getHTMLEncode("a<b> & \"c\" '"));
		assertEquals("", f_bnUtils.getHTMLEncode(null));
		assertEquals("<html><body>1&lt;2<br>x<br>&nbsp;  y</body></html>",
				f_bnUtils.getHtmlConvertToRichText(f_bnUtils.getHTMLEncodeNewlines("1<2\r\nx\n   y")));
		assertEquals("a+b%26c%3D%C3%A9", f_bnUtils.getURLEncode("a b&c=\u00e9"));
		assertEquals("it\\'s &quot;x&quot;\\\\", f_bnUtils.getJavaScriptEncode("it's \"x\"\\", false));
		assertEquals("a\\'b\\\"c\\n", f_bnUtils.getJSONEncode("a'b\"c\n"));
		assertEquals("\"a,\"\"b\"\"\",", f_bnUtils.getCSVFieldEncode("a,\"b\"", true, false));
		assertEquals("FS", f_bnUtils.getCSVFieldEncode("FS", false, false));
		assertEquals("abcdefg...", f_bnUtils.getEllipsis("abcdefghijklm", 10));
		assertEquals("abc", f_bnUtils.getEllipsis("abc", 10));
		assertEquals("<img src=\"images/shim.gif\" alt=\"a&amp;b\" title=\"a&amp;b\" width=\"1\" height=\"2\" border=\"0\">",
				f_bnUtils.getHTMLImg("shim.gif", "a&b", "1", "2"));
	}
}
