/*
 * Drives the login page and controller through a running ReqWebServer. The login page lists the
 * projects of the catalog. A good login answers 200 with a confirmation, or 302 back to a page
 * stored in the session. An empty user name or an unknown project redirects to the error page with
 * its message and a link back to the login page.
 */
package com.bravoria.reqweb;

import static org.junit.Assert.*;

import com.bravoria.reqweb.webclasses.BeanLogin;
import com.sun.management.UnixOperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.net.http.HttpResponse;

import org.junit.Rule;
import org.junit.Test;

public class LoginIT
{
	@Rule
	public ReqWebServer m_oServer = new ReqWebServer();

	@Test
	public void loginKeepsTheUserAndProjectInTheSession() throws Exception
	{
		assertTrue(m_oServer.get("Login_Page.jsp").body().contains("<option value=\"Sample\">"));
		// each listing closes the catalog file
		UnixOperatingSystemMXBean f_oOS = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		// Five catalog listings must add fewer than three open file descriptors; more would mean
		// each listing leaves the file open.
		long f_lOpenFiles = f_oOS.getOpenFileDescriptorCount();
		for (int i = 0; i < 5; i++)
			new BeanLogin().loadCatalogList("projects/catalog.txt");
		assertTrue(f_oOS.getOpenFileDescriptorCount() < f_lOpenFiles + 3);

		HttpResponse<String> f_oResp = m_oServer.post("Login_Ctl.jsp", "txtUserName=admin&txtPassword=admin&txtProject=Sample");
		assertEquals(200, f_oResp.statusCode());
		assertTrue(f_oResp.body(), f_oResp.body().contains("Logged in as admin to project Sample."));

		// a page that asked for the login is returned to
		m_oServer.session().setAttribute("s_sRequestPage", "PackageExplorer_Page.jsp?PkgID=2");
		// With s_sRequestPage set in the session, the controller redirects to that page instead of
		// showing the confirmation.
		f_oResp = m_oServer.post("Login_Ctl.jsp", "txtUserName=jdoe&txtPassword=jdoe&txtProject=Sample");
		assertEquals(302, f_oResp.statusCode());
		assertEquals("PackageExplorer_Page.jsp?PkgID=2", f_oResp.headers().firstValue("Location").get());
	}

	@Test
	public void emptyUserOrUnknownProjectEndsOnTheErrorPage() throws Exception
	{
		HttpResponse<String> f_oResp = m_oServer.post("Login_Ctl.jsp", "txtUserName=&txtProject=Sample");
		assertEquals(302, f_oResp.statusCode());
		assertTrue(f_oResp.headers().firstValue("Location").get().startsWith("Error_Page.jsp"));
		String f_sPage = m_oServer.get("Error_Page.jsp").body();
		assertTrue(f_sPage, f_sPage.contains("Enter a user name."));
		assertTrue(f_sPage.contains("<a href=\"Login_Page.jsp\">"));

		m_oServer.post("Login_Ctl.jsp", "txtUserName=admin&txtProject=Nowhere");
		assertTrue(m_oServer.get("Error_Page.jsp").body().contains("catalog: Nowhere"));
	}
}
