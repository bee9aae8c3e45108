/*
 * Tests ServTraceMatrix on a mocked JSP page over the sample project: the HTML parts it hands to
 * the session view, the CSV export and the error path. page backs both the page and the session
 * with one attribute map and stores the servlets there, matrix initializes and runs a
 * ServTraceMatrix, and cached captures what the spied ServView received. Each test calls page
 * first, then setSessionView on the view it stored, then matrix, and only then inspects the view,
 * the session or the response.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.SampleRPX;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class ServTraceMatrixTest
{
	/**
	 * A page behind the licence: the project of the .rqs open for admin in the page's RPX instance, and the
	 * application, session and page objects of the view pages, all kept in the map (any scope).
	 */
	static PageContext page(String p_sRQS, Map<String, Object> p_mAttrs) throws Exception
	{
		PageContext f_oPage = mock(PageContext.class);
		HttpSession f_oSession = mock(HttpSession.class);
		HttpServletResponse f_oResponse = mock(HttpServletResponse.class);
		// Page attributes are answered from the map whatever the scope, so every scope and the
		// session share the same entries.
		when(f_oPage.getAttribute(anyString(), anyInt())).thenAnswer(inv -> p_mAttrs.get(inv.getArgument(0)));
		when(f_oSession.getAttribute(anyString())).thenAnswer(inv -> p_mAttrs.get(inv.getArgument(0)));
		when(f_oPage.getSession()).thenReturn(f_oSession);
		when(f_oPage.getRequest()).thenReturn(mock(HttpServletRequest.class));
		when(f_oPage.getResponse()).thenReturn(f_oResponse);
		// encodeURL hands the URL back unchanged, so the asserted hrefs match the literal link
		// text.
		when(f_oResponse.encodeURL(anyString())).thenAnswer(inv -> inv.getArgument(0));
		// The writer is a bare mock, so anything written to it is dropped and the tests check the
		// view's caches instead.
		when(f_oPage.getOut()).thenReturn(mock(JspWriter.class));

		BeanResource f_bnResource = new BeanResource();
		f_bnResource.initialize(Locale.US);
		ServSession f_svSession = new ServSession();
		// The session user and password match the credentials that SampleRPX.open gets below.
		f_svSession.setUserID("admin");
		f_svSession.setUserPWD("admin");
		p_mAttrs.put("g_bnResource", f_bnResource);
		p_mAttrs.put("s_bnHTMLUtils", new BeanHTMLUtils());
		p_mAttrs.put("s_bnMainFrame", new BeanMainFrame());
		p_mAttrs.put("s_svSession", f_svSession);
		p_mAttrs.put("oRPXInstance", SampleRPX.open(p_sRQS, "admin", "admin"));
		// Every bean, the RPX instance and the project info go into the map before the servlets
		// are initialized, so whatever they look up on the page during initialize is already
		// present.
		p_mAttrs.put("p_svRedir", new ServRedir(f_oPage));
		ServProject f_svProj = new ServProject(f_oPage);
		// The project info is read from the instance opened above before ServProject is stored.
		f_svProj.readProjInfo((RPXInstance) p_mAttrs.get("oRPXInstance"));
		p_mAttrs.put("s_svProj", f_svProj);
		// Only ServView is a Mockito spy, so its real methods still run while its cache calls can
		// be verified. The names array pairs with the servlet array by index.
		ServReqWebServlet[] f_asv = { spy(new ServView()), new ServReq(), new ServUser() };
		String[] f_asNames = { "s_svView", "s_svReq", "s_svUser" };
		for (int i = 0; i < f_asv.length; i++)
		{
			f_asv[i].initialize(f_oPage);
			p_mAttrs.put(f_asNames[i], f_asv[i]);
		}
		return f_oPage;
	}

	/**
	 * The trace matrix of the session view, rendered or exported.
	 */
	static ServTraceMatrix matrix(PageContext p_oPage, boolean p_bCSV)
	{
		ServTraceMatrix f_svMatrix = new ServTraceMatrix();
		f_svMatrix.initialize(p_oPage);
		// p_bCSV picks the export path instead of the HTML rendering.
		f_svMatrix.processTraceMatrix(p_oPage, p_bCSV);
		return f_svMatrix;
	}

	/**
	 * @return the HTML part that the matrix handed to the session view through the cache method
	 */
	static String cached(ServView p_svView, BiConsumer<ServView, StringBuffer> p_oCacheMethod)
	{
		ArgumentCaptor<StringBuffer> f_oHTML = ArgumentCaptor.forClass(StringBuffer.class);
		// verify returns a checking proxy of the spy. Calling the method reference on it with the
		// captor asserts exactly one such call, so running the matrix twice before calling cached
		// would fail here.
		p_oCacheMethod.accept(verify(p_svView), f_oHTML.capture());
		return f_oHTML.getValue().toString();
	}

	@Test
	public void matrixRendersColumnsRowsAndTheTraceCells() throws Exception
	{
		Map<String, Object> f_mAttrs = new HashMap<String, Object>();
		PageContext f_oPage = page(SampleRPX.RQS, f_mAttrs);
		((ServView) f_mAttrs.get("s_svView")).setSessionView(f_oPage, 2);
		matrix(f_oPage, false);
		ServView f_svView = (ServView) f_mAttrs.get("s_svView");

		// The column header links to requirement 5 and keeps the markup of the requirement text.
		String f_sCols = cached(f_svView, ServView::cacheTMcolumnsHTML);
		assertTrue(f_sCols, f_sCols.contains("ReqKey=5\" target=\"ContentFrame\">UC1</a>: Log in to a project"));
		assertTrue(f_sCols.contains("<p>The user opens <b>packages</b> in the explorer.</p>"));
		String f_sRows = cached(f_svView, ServView::cacheTMRowsHTML);
		assertTrue(f_sRows, f_sRows.contains("width=\"10\" height=\"1\" border=\"0\"><a href=\"ReqTabbedProp_Page.jsp?ReqKey=3\""));
		assertTrue(f_sRows.contains(">FEAT2</a><img src=\"images/disc_balloon.gif\""));
		assertTrue(f_sRows.contains(">FEAT3.1</a></td></tr><tr><td valign=\"top\">After three failed logins"));
		String f_sCells = cached(f_svView, ServView::cacheTMrelationshipsMatrixHTML);
		// Each trace kind gets its own cell class: direct to, suspect to, from, indirect to and
		// indirect from.
		assertTrue(f_sCells, f_sCells.contains("<td id=\"2_5\" class=\"req_traceto_matrix_gif\">"));
		assertTrue(f_sCells.contains("<td id=\"3_5\" class=\"req_traceto_suspect_matrix_gif\">"));
		assertTrue(f_sCells.contains("<td id=\"1_6\" class=\"req_tracefrom_matrix_gif\">"));
		assertTrue(f_sCells.contains("<td id=\"2_6\" class=\"req_traceto_indirect_matrix_gif\">"));
		assertTrue(f_sCells.contains("<td id=\"1_5\" class=\"req_tracefrom_indirect_matrix_gif\">"));
		// Cells without a trace get either a shim image or a non-breaking space.
		assertTrue(f_sCells.contains("<td id=\"4_5\"><img src=\"images/shim.gif\" height=\"100px\" width=\"1px\""));
		assertTrue(f_sCells.contains("<td id=\"4_6\">&nbsp;</td></tr>"));
		assertTrue(cached(f_svView, ServView::cacheTMupperLeftCellHTML).contains("direct and indirect traceability"));
	}

	@Test
	public void exportGivesTheCsvOfTheDisplayedMatrix() throws Exception
	{
		Map<String, Object> f_mAttrs = new HashMap<String, Object>();
		PageContext f_oPage = page(SampleRPX.RQS, f_mAttrs);
		((ServView) f_mAttrs.get("s_svView")).setSessionView(f_oPage, 2);
		matrix(f_oPage, false);
		// After one rendering the view reports no refresh is needed, so the export below works on
		// the displayed matrix.
		assertFalse(((ServView) f_mAttrs.get("s_svView")).needRefreshBeforeExport());

		ServTraceMatrix f_svMatrix = matrix(f_oPage, true);
		// The CSV has a header row of column texts and one CRLF-separated row per requirement.
		// Trace codes are T, TI, TS, F and FI, and untraced cells are empty. Markup such as the
		// bold in "packages" is stripped.
		assertEquals("Traceability Matrix,UC1: Log in to a project The user gives name and password and picks a project.,"
				+ "UC2: Explore the project The user opens packages in the explorer."
				+ "\r\nFEAT1: Browse the packages Users browse the project's packages in the explorer.,FI,F"
				+ "\r\nFEAT2: Log in Users log in with their name and password.,T,TI"
				+ "\r\nFEAT2.1: Remember the user name The login page offers the last user name.,TS,TI"
				+ "\r\nFEAT3: Lock out Three failed logins lock the user out.,,"
				+ "\r\nFEAT3.1 After three failed logins the account stays locked until an administrator unlocks it.,,",
				f_svMatrix.getTraceMatrixCSV());
		// Shown cases: a Child relationship with the flag true gives "TS", and a Parent
		// relationship with the flag false gives an empty code.
		assertEquals("TS", f_svMatrix.getCSVrelationship("Child", true));
		assertEquals("", f_svMatrix.getCSVrelationship("Parent", false));
	}

	@Test
	public void errorXmlLandsOnTheErrorPage() throws Exception
	{
		Map<String, Object> f_mAttrs = new HashMap<String, Object>();
		PageContext f_oPage = page(SampleRPX.RQS, f_mAttrs);
		((ServView) f_mAttrs.get("s_svView")).setSessionView(f_oPage, 1);
		matrix(f_oPage, false);

		// The error text is stored on the session, and the response's Location header is set to
		// the error page.
		assertEquals("Error: The view 1 is not a traceability matrix of the project Sample.",
				((ServSession) f_mAttrs.get("s_svSession")).getErrorMessage());
		verify((HttpServletResponse) f_oPage.getResponse()).setHeader("Location", "Error_Page.jsp");
	}
}
