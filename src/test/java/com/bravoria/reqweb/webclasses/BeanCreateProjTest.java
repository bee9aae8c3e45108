/*
 * Checks two BeanCreateProj helpers. The trust test writes an odbc.ini-style file, points the
 * reqweb.odbcini system property at it before building the create-project app, and clears the
 * property in finally so later tests do not see it. The type test maps database names to numbers.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqweb.createproj.RqWebCreateProjApp;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class BeanCreateProjTest
{
	@Test
	public void onlyATrustedSQLServerDataSourceUsesWindowsAuthentication() throws Exception
	{
		File f_oIni = File.createTempFile("odbc", ".ini");
		f_oIni.deleteOnExit();
		Files.write(f_oIni.toPath(), ("[ODBC Data Sources]\nReqPro=SQL Server\n\n[ReqPro]\nDriver=SQL Server\nServer=db1\nTrusted_Connection=Yes\n\n"
				+ "[ReqProSql]\nDriver=SQL Server\nTrusted_Connection=No\n").getBytes());
		System.setProperty("reqweb.odbcini", f_oIni.getPath());
		try
		{
			RqWebCreateProjApp f_oApp = new ServProject().getCreateProjApp(new RPXInstance(false, "", ""), mock(PageContext.class));
			BeanCreateProj f_bnCreate = new BeanCreateProj();

			// "reqpro" finds the [ReqPro] section despite the different case, and
			// Trusted_Connection=Yes answers true; [ReqProSql] has No and answers false.
			assertTrue(f_bnCreate.isSQLServDSNTrustedAuthenticated(f_oApp, "reqpro"));
			assertFalse(f_bnCreate.isSQLServDSNTrustedAuthenticated(f_oApp, "ReqProSql"));
		}
		finally
		{
			System.clearProperty("reqweb.odbcini");
		}
	}

	@Test
	public void dbTypeComesFromTheDatabaseName()
	{
		BeanCreateProj f_bnCreate = new BeanCreateProj();

		// "oracle" gives 3, while an unrecognised name and null both give 0.
		assertEquals(3, f_bnCreate.getDBTypeFromName("oracle"));
		assertEquals(0, f_bnCreate.getDBTypeFromName("Sybase"));
		assertEquals(0, f_bnCreate.getDBTypeFromName(null));
	}
}
