/*
 * Checks that BeanMainFrame follows, from mocked requests, the page shown in the content frame,
 * ignores popup requests, and takes the help name for the page from BeanHelp.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class BeanMainFrameTest
{
	@Test
	public void contentFrameFollowsMainPagesButNotPopups() throws Exception
	{
		BeanResource f_bnResource = new BeanResource();
		f_bnResource.initialize(Locale.US);
		BeanHelp f_bnHelp = new BeanHelp();
		f_bnHelp.initialize(f_bnResource);
		BeanMainFrame f_bnMainFrame = new BeanMainFrame();
		f_bnMainFrame.initialize();
		// The URL after initialize is kept to show that the popup request below leaves it alone.
		String f_sHome = f_bnMainFrame.getContentFrameURL();

		HttpServletRequest f_oPopup = mock(HttpServletRequest.class);
		when(f_oPopup.getServletPath()).thenReturn("/Discs_Page.jsp");
		when(f_oPopup.getQueryString()).thenReturn("Popup=1");
		f_bnMainFrame.processContentFrame(f_oPopup, f_bnHelp);
		// A query of Popup=1 leaves the content frame URL unchanged.
		assertEquals(f_sHome, f_bnMainFrame.getContentFrameURL());

		HttpServletRequest f_oRequest = mock(HttpServletRequest.class);
		when(f_oRequest.getServletPath()).thenReturn("/Discs_Page.jsp");
		when(f_oRequest.getQueryString()).thenReturn("ReqKey=3");
		f_bnMainFrame.processContentFrame(f_oRequest, f_bnHelp);
		// The servlet path without its leading slash, plus the query, becomes the URL, and the
		// help name follows the page mapping.
		assertEquals("Discs_Page.jsp?ReqKey=3", f_bnMainFrame.getContentFrameURL());
		assertEquals("discs_help", f_bnMainFrame.getHelpFrameContents());
		// The apostrophe in the target is written as &#39; inside the href.
		assertEquals("<a href=\"Discs_Page.jsp?ReqKey=3&#39;\" target=\"ContentFrame\">x</a>",
				f_bnMainFrame.getContentFrameHyperlink("Discs_Page.jsp?ReqKey=3'", "x", null));
	}
}
