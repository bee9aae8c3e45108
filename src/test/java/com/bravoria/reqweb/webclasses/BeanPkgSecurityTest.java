/*
 * Checks BeanPkgSecurity on pages built by PackageExplorerTagTest.page for a given user: admin,
 * who may create anywhere here, and jdoe, whose group may create only some things in some
 * packages. The tests cover the permission tables' HTML, the create checks and the permission
 * text. On refusal a create check answers false, puts a message in the session's ServSession and
 * sets the response's Location to Error_Page.jsp.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXInstance;

import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class BeanPkgSecurityTest
{
	private static PageContext page(String p_sUser) throws Exception
	{
		// The page gets an empty parameter map and a fresh output buffer; its attributes come from
		// that helper.
		return PackageExplorerTagTest.page(p_sUser, new HashMap<String, String>(), new StringBuilder());
	}

	@Test
	public void permissionTablesOfAPackageAndOfTheRootPackage() throws Exception
	{
		PageContext f_oPage = page("admin");
		Project f_oProject = ((RPXInstance) f_oPage.getAttribute("oRPXInstance")).getProject();
		BeanPkgSecurity f_bnPkgSecurity = new BeanPkgSecurity();
		// initialize takes what it needs from the page before any HTML is built.
		f_bnPkgSecurity.initialize(f_oPage);

		String f_sHTML = f_bnPkgSecurity.getPkgPermissionsHTML(f_oProject, new BeanPkgExplorer().getPackage(
				(RPXInstance) f_oPage.getAttribute("oRPXInstance"), 2));
		for (String f_sHeader : new String[] {"Package", "Document", "View", "Requirement"})
			assertTrue(f_sHTML.contains(">" + f_sHeader + " Permissions</div>"));
		// the Authors' rights come from the root package: shown read-only, with the inherit cell checked
		assertTrue(f_sHTML, f_sHTML.contains("'GroupKey':'2','PkgPermVal':'31','permInherited':'true','PkgPermType':'req'"));
		assertTrue(f_sHTML.contains("id=\"2_req_u\"\"><img src=\"images/read-only permission_en.gif\""));
		assertTrue(f_sHTML.contains("id=\"2_req_i\"\"><img src=\"images/permission_en.gif\""));
		assertTrue(f_sHTML.contains("<td>Administrators</td>"));

		f_sHTML = f_bnPkgSecurity.getPkgPermissionsHTML(f_oProject, f_oProject.GetRootPackage(false));
		// At the root the Authors' view value is their own, so it is not marked inherited.
		assertTrue(f_sHTML.contains("'GroupKey':'2','PkgPermVal':'5','permInherited':'false','PkgPermType':'view'"));
		// With that value the create cell shows as enabled and the update cell as disabled.
		assertTrue(f_sHTML.contains("id=\"2_view_c\"\"><img src=\"images/permission_en.gif\""));
		assertTrue(f_sHTML.contains("id=\"2_view_u\"\"><img src=\"images/permission_dis.gif\""));
	}

	@Test
	public void createChecksAnswerTrueForAGroupThatMayAndShowTheErrorForOneThatMayNot() throws Exception
	{
		PageContext f_oAdmin = page("admin");
		assertTrue(BeanPkgSecurity.isCreateReqPermitted(f_oAdmin, 3, 0));
		assertTrue(BeanPkgSecurity.isCreateDocPermitted(f_oAdmin, 3, 1, "Vision", ""));
		assertTrue(BeanPkgSecurity.isCreateViewPermitted(f_oAdmin, 3, ""));
		assertTrue(BeanPkgSecurity.isCreatePkgPermitted(f_oAdmin, 1, ""));

		PageContext f_oAuthor = page("jdoe");
		ServSession f_svSession = (ServSession) f_oAuthor.getSession().getAttribute("s_svSession");
		// jdoe may create requirements and views in package 2, but not in package 3 below it.
		assertTrue(BeanPkgSecurity.isCreateReqPermitted(f_oAuthor, 2, 0));
		assertTrue(BeanPkgSecurity.isCreateViewPermitted(f_oAuthor, 2, ""));
		assertFalse(BeanPkgSecurity.isCreateReqPermitted(f_oAuthor, 3, 0));
		// The message names the package by its full path from below the root, "Use Cases/Login".
		assertEquals("You do not have permission to create requirements in package Use Cases/Login.", f_svSession.getErrorMessage());
		// The refusal also points the mocked response at the error page.
		verify((HttpServletResponse) f_oAuthor.getResponse()).setHeader("Location", "Error_Page.jsp");
		assertFalse(BeanPkgSecurity.isCreateDocPermitted(f_oAuthor, 2, 1, "Vision", ""));
		assertEquals("You do not have permission to create documents in package Use Cases.", f_svSession.getErrorMessage());
		assertFalse(BeanPkgSecurity.isCreateViewPermitted(f_oAuthor, 3, ""));
		assertFalse(BeanPkgSecurity.isCreatePkgPermitted(f_oAuthor, 1, ""));
		assertEquals("You do not have permission to create packages in package Sample.", f_svSession.getErrorMessage());
		// Requirement type 2 is refused even in package 2, where type 0 is allowed, and the
		// message names the type rather than the package.
		assertFalse(BeanPkgSecurity.isCreateReqPermitted(f_oAuthor, 2, 2));
		assertEquals("You do not have permission to create a requirement of the selected type.", f_svSession.getErrorMessage());
		// An unknown package is refused with a not-found message.
		assertFalse(BeanPkgSecurity.isCreateReqPermitted(f_oAuthor, 99, 0));
		assertTrue(f_svSession.getErrorMessage().startsWith("The selected package could not be found."));
	}

	@Test
	public void permissionsText() throws Exception
	{
		PageContext f_oPage = page("admin");
		assertEquals("Read, Update, Create and Delete.", BeanPkgSecurity.getPermissionsText(f_oPage, 15));
		// 17 sets bits 1 and 16, yet only Read is named, so bit 16 adds no word.
		assertEquals("Read.", BeanPkgSecurity.getPermissionsText(f_oPage, 1 | 16));
		// No bits give "None.".
		assertEquals("None.", BeanPkgSecurity.getPermissionsText(f_oPage, 0));
	}
}
