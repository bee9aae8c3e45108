/*
 * Checks the location link built for a requirement, which depends on where the requirement lives:
 * in a document, at a URL, or nowhere. The location bean is initialized from a mocked page that
 * serves the resource, HTML-utility, main-frame and project beans and the RPX instance opened on
 * the sample project.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.Requirement;
import com.bravoria.reqpro.rpx.SampleRPX;

import java.util.Locale;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class ServLocationTest
{
	@Test
	public void locationIsTheDocumentTheUrlResourceOrNone() throws Exception
	{
		RPXInstance f_oRPX = SampleRPX.open(SampleRPX.RQS, "admin", "admin");
		Project f_oProj = f_oRPX.getProject();
		BeanResource f_bnResource = new BeanResource();
		f_bnResource.initialize(Locale.US);
		ServProject f_svProj = new ServProject();
		f_svProj.readProjInfo(f_oRPX);

		HttpSession f_oSession = mock(HttpSession.class);
		when(f_oSession.getAttribute("s_svProj")).thenReturn(f_svProj);
		PageContext f_oPage = mock(PageContext.class);
		when(f_oPage.getSession()).thenReturn(f_oSession);
		when(f_oPage.getAttribute("g_bnResource", PageContext.APPLICATION_SCOPE)).thenReturn(f_bnResource);
		when(f_oPage.getAttribute("s_bnHTMLUtils", PageContext.SESSION_SCOPE)).thenReturn(new BeanHTMLUtils());
		when(f_oPage.getAttribute("s_bnMainFrame", PageContext.SESSION_SCOPE)).thenReturn(new BeanMainFrame());
		when(f_oPage.getAttribute("oRPXInstance", PageContext.PAGE_SCOPE)).thenReturn(f_oRPX);
		ServLocation f_svLocation = new ServLocation();
		f_svLocation.initialize(f_oPage);

		String f_sDoc = f_svLocation.getHTMLReqLocationLink(f_oPage, new Requirement(f_oProj.GetRequirement(new Integer(2), 1, 0, 0)));
		// The document link is accepted with either an escaped or a raw ampersand, and its text is
		// resource string 42006 followed by the document name.
		assertTrue(f_sDoc, f_sDoc.contains("DocKey=1&amp;BookMark=_FEAT2") || f_sDoc.contains("DocKey=1&BookMark=_FEAT2"));
		assertTrue(f_sDoc, f_sDoc.contains(f_bnResource.resStr(42006) + ": Vision"));

		// Requirement 1 points at a URL and renders as a plain anchor with its description;
		// requirement 4 has no location and yields resource string 42007 alone.
		assertEquals("<a href=\"http://localhost:8080/specs/browsing.html\"> Browsing specification</a>",
				f_svLocation.getHTMLReqLocationLink(f_oPage, new Requirement(f_oProj.GetRequirement(new Integer(1), 1, 0, 0))));
		assertEquals(f_bnResource.resStr(42007),
				f_svLocation.getHTMLReqLocationLink(f_oPage, new Requirement(f_oProj.GetRequirement(new Integer(4), 1, 0, 0))));
	}
}
