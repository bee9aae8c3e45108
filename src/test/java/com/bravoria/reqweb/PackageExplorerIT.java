/*
 * Checks the package explorer and package picker pages for a session that logs in before each
 * test. Without the licence, the explorer redirects to an error that mentions the licence. After
 * openSampleProject it shows the package tree, and expand or collapse actions by PkgID or PkgKey
 * open or close one package, marking it with a CurrentItem anchor.
 */
package com.bravoria.reqweb;

import static org.junit.Assert.*;

import java.net.http.HttpResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The package explorer page, for a logged-in user.
 */
public class PackageExplorerIT
{
	@Rule
	public ReqWebServer m_oServer = new ReqWebServer();

	@Before
	public void login() throws Exception
	{
		m_oServer.post("Login_Ctl.jsp", "txtUserName=admin&txtPassword=admin&txtProject=Sample");
	}

	@Test
	public void pageIsRefusedByTheLicenceAndBehindItShowsTheTreeAndExpandsAPackage() throws Exception
	{
		// The session is logged in, but no project is open behind the licence yet, so the page
		// redirects to the error page.
		HttpResponse<String> f_oResp = m_oServer.get("PackageExplorer_Page.jsp");
		assertTrue(f_oResp.headers().firstValue("Location").get().startsWith("Error_Page.jsp"));
		assertTrue(m_oServer.get("Error_Page.jsp").body().toLowerCase().contains("licen"));

		m_oServer.openSampleProject();
		String f_sPage = m_oServer.get("PackageExplorer_Page.jsp").body();
		assertTrue(f_sPage, f_sPage.contains("<span id=\"1-2\">Use Cases</a>"));
		assertFalse(f_sPage.contains("Vision"));

		// Expanding package 2 shows its child Vision and turns its link into one that collapses
		// it.
		f_sPage = m_oServer.get("PackageExplorer_Page.jsp?action=expand&PkgID=2").body();
		assertTrue(f_sPage, f_sPage.contains("<span id=\"2-1\">Vision</a>"));
		assertTrue(f_sPage.contains("PackageExplorer_Page.jsp?action=collapse&PkgID=2#CurrentItem"));
	}

	@Test
	public void pickersListPackagesOnlyAndMarkTheClickedOne() throws Exception
	{
		m_oServer.openSampleProject();
		String f_sPage = m_oServer.get("PkgBrowser.jsp?action=expand&PkgID=2").body();
		assertTrue(f_sPage, f_sPage.contains("<A NAME=CurrentItem></A><a href=\"PkgBrowser.jsp?action=collapse&PkgID=2#CurrentItem\">"));
		assertTrue(f_sPage.contains("<span style=\"background-color:#008080;color:#ffffff;\">Use Cases"));
		assertTrue(f_sPage.contains("UpdateOpenerPkg('Login','3'); self.close();return false"));
		// Unlike the explorer, the picker must not show Vision, All Features or FEAT under the
		// expanded package.
		assertFalse(f_sPage.contains("Vision") || f_sPage.contains("All Features") || f_sPage.contains("FEAT"));

		f_sPage = m_oServer.get("ReqPackageBrowser.jsp?action=expand&PkgKey=2").body();
		assertTrue(f_sPage, f_sPage.contains("ReqPackageBrowser.jsp?action=collapse&PkgKey=2#CurrentItem"));
		assertTrue(f_sPage.contains("UpdateOpenerPkg('Login','3');return false"));
	}
}
