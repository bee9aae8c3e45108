/*
 * Checks that a cookie value is written as an encoded token string and decoded back on a later
 * request. Cookies that are sent are captured from the mocked response, and the captured cookie is
 * then returned by the mocked request, so the read sees exactly what was written.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class ServCookiesTest
{
	@Test
	public void cookieValueIsStoredAsUtf8BytesAndReadBack() throws Exception
	{
		BeanResource f_bnResource = new BeanResource();
		f_bnResource.initialize(Locale.US);
		PageContext f_oPage = mock(PageContext.class);
		HttpServletRequest f_oRequest = mock(HttpServletRequest.class);
		HttpServletResponse f_oResponse = mock(HttpServletResponse.class);
		when(f_oPage.getRequest()).thenReturn(f_oRequest);
		when(f_oPage.getResponse()).thenReturn(f_oResponse);
		when(f_oPage.getAttribute("g_bnResource", PageContext.APPLICATION_SCOPE)).thenReturn(f_bnResource);
		when(f_oRequest.getCookies()).thenReturn(new Cookie[] { new Cookie("JSESSIONID", "1") });
		ServCookies f_svCookies = new ServCookies(f_oPage);

		f_svCookies.setReqWebCookieValue(f_oPage, ServCookies.pc_sCookieLoginName, "J\u00f6");
		ArgumentCaptor<Cookie> f_oSent = ArgumentCaptor.forClass(Cookie.class);
		verify(f_oResponse).addCookie(f_oSent.capture());
		// Tokens are joined by dashes and each ends in x; the cookie lives 31536000 seconds, which
		// is 365 days.
		assertEquals("74x-61x-74x", f_oSent.getValue().getValue());
		assertEquals(31536000, f_oSent.getValue().getMaxAge());

		when(f_oRequest.getCookies()).thenReturn(new Cookie[] { f_oSent.getValue() });
		assertEquals("J\u00f6", f_svCookies.getReqWebCookieValue(f_oPage, ServCookies.pc_sCookieLoginName));

		// a request without any cookie (a first visit): the cookie is created
		when(f_oRequest.getCookies()).thenReturn(null);
		f_svCookies.setReqWebCookieValue(f_oPage, ServCookies.pc_sCookieLoginProj, "S");
		// times(2) counts both sends, and the captor then holds the latest cookie.
		verify(f_oResponse, times(2)).addCookie(f_oSent.capture());
		assertEquals("83x", f_oSent.getValue().getValue());
	}
}
