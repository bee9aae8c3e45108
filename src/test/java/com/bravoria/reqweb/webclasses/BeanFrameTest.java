/*
 * Checks the frame tag built for the package explorer: the main page is percent-encoded into
 * MainPage, HTML-escaped in the leading comment, and the title's quote becomes &quot;.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import org.junit.Test;

public class BeanFrameTest
{
	@Test
	public void pkgExplorerFramePassesTheMainPageUrlEncoded()
	{
		String f_sFrame = new BeanFrame().getHTMLFrameSrcForPkgExplorer("Pkg_Page.jsp?a=1&b=2", "Main", true, "T\"");

		assertEquals("<!-- linking to: Pkg_Page.jsp?a=1&amp;b=2 -->\r\n"
				+ "<frame src=\"Main_Frame.jsp?MainPage=Pkg_Page.jsp%3Fa%3D1%26b%3D2&MainName=Main&MainScroll=auto\""
				+ " title=\"T&quot;\" scrolling=\"no\" marginwidth=\"0\" marginheight=\"0\" noresize>\r\n", f_sFrame);
	}
}
