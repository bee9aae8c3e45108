/*
 * Checks how a shortcut link that names a project decides whether the logged-in session already
 * belongs to that project. The mocked page supplies the request parameters, the session bean
 * holding its project name, and the redirect bean that writes the Location header. URL encoding
 * returns its argument unchanged, so the header can be compared literally.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class BeanShortcutTest
{
	@Test
	public void shortcutToAnotherProjectAsksForLoginAgain()
	{
		String f_sQuery = "shortCut=true&txtProject=ProjB&showMainFrame=true";
		PageContext f_oPage = mock(PageContext.class);
		HttpServletRequest f_oRequest = mock(HttpServletRequest.class);
		HttpServletResponse f_oResponse = mock(HttpServletResponse.class);
		HttpSession f_oSession = mock(HttpSession.class);
		when(f_oPage.getRequest()).thenReturn(f_oRequest);
		when(f_oPage.getResponse()).thenReturn(f_oResponse);
		when(f_oResponse.encodeURL(anyString())).thenAnswer(i -> i.getArgument(0));
		when(f_oRequest.getParameter("shortCut")).thenReturn("true");
		when(f_oRequest.getParameter("txtProject")).thenReturn("ProjB");
		when(f_oRequest.getRequestURI()).thenReturn("/ReqWeb/Req_Page.jsp");
		when(f_oRequest.getQueryString()).thenReturn(f_sQuery);
		ServSession f_svSession = new ServSession();
		f_svSession.setProjName("ProjA");
		when(f_oPage.getAttribute("s_svSession", PageContext.SESSION_SCOPE)).thenReturn(f_svSession);
		when(f_oPage.getAttribute("s_svGetParams", PageContext.SESSION_SCOPE)).thenReturn(new ServGetParams());
		ServRedir f_svRedir = new ServRedir(f_oPage);
		when(f_oPage.getAttribute("p_svRedir", PageContext.PAGE_SCOPE)).thenReturn(f_svRedir);

		assertFalse(BeanShortcut.isSameProj(f_oPage, f_oRequest, f_oSession));
		// For a different project, the requested page is kept in the session without the
		// showMainFrame parameter, and the browser is sent to the login page with the full
		// original query.
		verify(f_oSession).setAttribute("s_sRequestPage", "/ReqWeb/Req_Page.jsp?shortCut=true&txtProject=ProjB&");
		verify(f_oResponse).setHeader("Location", "Login_Page.jsp?" + f_sQuery);

		// The project comparison ignores case, so projb matches ProjB.
		f_svSession.setProjName("projb");
		assertTrue(BeanShortcut.isSameProj(f_oPage, f_oRequest, f_oSession));
	}
}
