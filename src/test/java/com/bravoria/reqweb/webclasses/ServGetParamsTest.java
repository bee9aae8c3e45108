/*
 * Checks that parameter lookups read from the page's request: a whitespace-only value comes back
 * as an empty string, a missing one as null, and a multi-valued parameter as the request's array.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class ServGetParamsTest
{
	@Test
	public void parametersComeFromTheRequestWithBlanksAsEmpty()
	{
		PageContext f_oPage = mock(PageContext.class);
		HttpServletRequest f_oRequest = mock(HttpServletRequest.class);
		when(f_oPage.getRequest()).thenReturn(f_oRequest);
		when(f_oRequest.getParameter("Key")).thenReturn("42");
		when(f_oRequest.getParameter("Blank")).thenReturn("  ");
		when(f_oRequest.getParameterValues("Keys")).thenReturn(new String[] { "1", "2" });
		ServGetParams f_svGetParams = new ServGetParams();

		assertEquals("42", f_svGetParams.getParameter(f_oPage, "Key"));
		// Two spaces come back as the empty string rather than as they are.
		assertEquals("", f_svGetParams.getParameter(f_oPage, "Blank"));
		assertNull(f_svGetParams.getParameter(f_oPage, "Missing"));
		assertArrayEquals(new String[] { "1", "2" }, f_svGetParams.getParameterValues(f_oPage, "Keys"));
	}
}
