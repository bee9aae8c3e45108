/*
 * Checks how a request is recognised as a user refresh from its browser headers. The helper stubs
 * the user agent and one other header, runs the check and returns the flag.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class ServRefreshTest
{
	private boolean isRefresh(String p_sAgent, String p_sHeader, String p_sValue)
	{
		PageContext f_oPage = mock(PageContext.class);
		HttpServletRequest f_oRequest = mock(HttpServletRequest.class);
		when(f_oPage.getRequest()).thenReturn(f_oRequest);
		when(f_oRequest.getHeader("USER-AGENT")).thenReturn(p_sAgent);
		when(f_oRequest.getHeader(p_sHeader)).thenReturn(p_sValue);
		ServRefresh f_svRefresh = new ServRefresh(f_oPage);
		f_svRefresh.checkForUserRefresh(f_oPage);
		return f_svRefresh.getRefresh();
	}

	@Test
	public void refreshIsToldFromTheBrowserHeaders()
	{
		assertTrue(isRefresh("Mozilla/4.0 (compatible; MSIE 6.0)", "ACCEPT", "*/*"));
		assertFalse(isRefresh("Mozilla/4.0 (compatible; MSIE 6.0)", "ACCEPT", "text/html"));
		assertTrue(isRefresh("Mozilla/5.0 Firefox", "cache-control", "max-age=0"));
		assertFalse(isRefresh("Mozilla/5.0 Firefox", "ACCEPT", "*/*"));
		// no user agent: the other headers tell
		assertFalse(isRefresh(null, "ACCEPT", "*/*"));
	}
}
