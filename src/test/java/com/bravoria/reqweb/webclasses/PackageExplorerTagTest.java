/*
 * Renders the package explorer tag on a mocked page and checks the HTML after each explorer
 * action. The page helper sends every attribute lookup, in any scope, to one map, reads request
 * parameters from a map the test can change between renders, and collects everything printed to
 * the JSP writer in a buffer. Each step sets the action parameters, lets the session explorer
 * apply them and renders again, so the expansion state carries over from step to step.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.SampleRPX;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class PackageExplorerTagTest
{
	/**
	 * A page behind the licence: the sample project open for the user in the page's RPX instance, the session
	 * objects the explorer pages hold, the request parameters of the map and the page output in the buffer.
	 */
	static PageContext page(String p_sUser, Map<String, String> p_mParams, StringBuilder p_sbOut) throws Exception
	{
		Map<String, Object> f_mAttrs = new HashMap<String, Object>();
		PageContext f_oPage = mock(PageContext.class);
		HttpServletRequest f_oRequest = mock(HttpServletRequest.class);
		HttpServletResponse f_oResponse = mock(HttpServletResponse.class);
		HttpSession f_oSession = mock(HttpSession.class);
		// The scope argument is ignored, so page, session and application lookups all read the
		// same map.
		when(f_oPage.getAttribute(anyString(), anyInt())).thenAnswer(inv -> f_mAttrs.get(inv.getArgument(0)));
		when(f_oPage.getAttribute(anyString())).thenAnswer(inv -> f_mAttrs.get(inv.getArgument(0)));
		when(f_oPage.getRequest()).thenReturn(f_oRequest);
		when(f_oPage.getResponse()).thenReturn(f_oResponse);
		when(f_oPage.getSession()).thenReturn(f_oSession);
		// The parameter map is read on every call, so a test can change it after the page is
		// built.
		when(f_oRequest.getParameter(anyString())).thenAnswer(inv -> p_mParams.get(inv.getArgument(0)));
		when(f_oResponse.encodeURL(anyString())).thenAnswer(inv -> inv.getArgument(0));
		when(f_oSession.getAttribute("s_svSession")).thenReturn(new ServSession());
		// Any print or println call appends its first argument, or nothing when there is none, and
		// println also adds a newline; every other writer call does nothing.
		when(f_oPage.getOut()).thenReturn(mock(JspWriter.class, inv -> {
			if (inv.getMethod().getName().startsWith("print"))
				p_sbOut.append(inv.getArguments().length > 0 ? String.valueOf(inv.getArguments()[0]) : "").append(inv.getMethod().getName().equals("println") ? "\n" : "");
			return null;
		}));

		BeanResource f_bnResource = new BeanResource();
		f_bnResource.initialize(Locale.US);
		f_mAttrs.put("g_bnResource", f_bnResource);
		f_mAttrs.put("s_bnHTMLUtils", new BeanHTMLUtils());
		f_mAttrs.put("s_bnMainFrame", new BeanMainFrame());
		f_mAttrs.put("p_bnTrace", new BeanTrace());
		// The instance is opened as the given user, and it is stored before the project bean reads
		// its information from it below.
		f_mAttrs.put("oRPXInstance", SampleRPX.open(SampleRPX.RQS, p_sUser, p_sUser));
		f_mAttrs.put("p_svRedir", new ServRedir(f_oPage));
		ServProject f_svProj = new ServProject(f_oPage);
		f_svProj.readProjInfo((RPXInstance) f_mAttrs.get("oRPXInstance"));
		f_mAttrs.put("s_svProj", f_svProj);
		ServPkgExplorer f_svPkgExplorer = new ServPkgExplorer();
		f_svPkgExplorer.initialize(f_oPage);
		f_mAttrs.put("s_svPkgExplorer", f_svPkgExplorer);
		return f_oPage;
	}

	private static String render(PageContext p_oPage, StringBuilder p_sbOut)
	{
		PackageExplorerTag f_oTag = new PackageExplorerTag();
		f_oTag.setPageContext(p_oPage);
		// Clearing the buffer first makes the returned HTML hold only this render's output.
		p_sbOut.setLength(0);
		f_oTag.doStartTag();
		return p_sbOut.toString();
	}

	@Test
	public void explorerShowsRootExpandedPackageAndRequirementAndCurrentItem() throws Exception
	{
		Map<String, String> f_mParams = new HashMap<String, String>();
		StringBuilder f_sbOut = new StringBuilder();
		PageContext f_oPage = page("admin", f_mParams, f_sbOut);
		ServPkgExplorer f_svPkgExplorer = (ServPkgExplorer) f_oPage.getAttribute("s_svPkgExplorer", PageContext.SESSION_SCOPE);

		// With no action, the root Sample lists its top items, package 2 is offered collapsed with
		// an expand link, and its content such as Vision is not shown.
		f_svPkgExplorer.applyAction(false);
		String f_sHTML = render(f_oPage, f_sbOut);
		assertTrue(f_sHTML, f_sHTML.contains("&nbsp;Sample"));
		assertTrue(f_sHTML.contains("PackageExplorer_Page.jsp?action=expand&PkgID=2#CurrentItem"));
		assertTrue(f_sHTML.contains("Use Cases") && f_sHTML.contains("All Features") && f_sHTML.contains("FEAT1: Browse the packages"));
		assertFalse(f_sHTML.contains("Vision"));

		f_mParams.put("action", "expand");
		f_mParams.put("PkgID", "2");
		// Expanding package 2 shows its content and anchors it as the current item, but
		// requirement 2's child FEAT2.1 stays hidden.
		f_svPkgExplorer.applyAction(false);
		f_sHTML = render(f_oPage, f_sbOut);
		assertTrue(f_sHTML.contains("Vision") && f_sHTML.contains("Login") && f_sHTML.contains("FEAT2: Log in"));
		assertTrue(f_sHTML.contains("<A NAME=CurrentItem></A>"));
		assertFalse(f_sHTML.contains("FEAT2.1"));

		f_mParams.remove("PkgID");
		f_mParams.put("ReqID", "2");
		f_mParams.put("CurrPkgID", "2");
		// Expanding requirement 2 inside package 2 shows its child and turns its link into a
		// collapse link with the same keys.
		f_svPkgExplorer.applyAction(false);
		f_sHTML = render(f_oPage, f_sbOut);
		assertTrue(f_sHTML.contains("PackageExplorer_Page.jsp?action=collapse&ReqID=2&CurrPkgID=2#CurrentItem"));
		assertTrue(f_sHTML.contains("FEAT2.1: Remember the user name"));
		assertFalse(f_sHTML.contains("<script language=\"JavaScript\">highlightItem"));

		// Setting the current node makes the render add a highlightItem script right after that
		// item's label, addressed as 4-1.
		f_svPkgExplorer.setCurrNode(4, 1, 1, 1);
		assertTrue(render(f_oPage, f_sbOut).contains("All Features<script language=\"JavaScript\">highlightItem('4-1')"));

		f_mParams.put("action", "collapse");
		f_mParams.remove("ReqID");
		f_mParams.put("PkgID", "2");
		// Collapsing package 2 hides its content again, and no render error is flagged.
		f_svPkgExplorer.applyAction(false);
		f_sHTML = render(f_oPage, f_sbOut);
		assertFalse(f_sHTML.contains("Vision"));
		assertFalse(f_svPkgExplorer.getExceptionFlagInDisplayTag());
	}

	@Test
	public void viewIconsFollowTheViewType() throws Exception
	{
		BeanResource f_bnResource = new BeanResource();
		f_bnResource.initialize(Locale.US);
		assertEquals("view_matrix.gif", ServPkgExplorer.getViewIcon(21));
		assertEquals("Traceability tree view", ServPkgExplorer.getViewIconAltText(32, f_bnResource));
		assertEquals("view_attr.gif", ServPkgExplorer.getViewIcon(0));
	}
}
