/*
 * Tests the project service read from an open RPX instance: the project's own properties, the
 * external projects it traces to, and the catalog of projects offered at login. The page helper
 * gives the session a user and password, and with jdoe the external project stays closed with an
 * error recorded. Related projects are looked up by GUID, by prefix or by relation key.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.SampleRPX;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class ServProjectTest
{
	/**
	 * A page whose session is logged in as the user.
	 */
	private PageContext page(String p_sUser, String p_sPassword)
	{
		// Only the session bean is stubbed; any other attribute lookup on the mock returns null.
		ServSession f_svSession = new ServSession();
		f_svSession.setUserID(p_sUser);
		f_svSession.setUserPWD(p_sPassword);

		PageContext f_oPage = mock(PageContext.class);
		when(f_oPage.getAttribute("s_svSession", PageContext.SESSION_SCOPE)).thenReturn(f_svSession);
		return f_oPage;
	}

	@Test
	public void readProjInfoReadsTheProjectAndOpensItsAutoConnectedExternalProject() throws Exception
	{
		RPXInstance f_oRPX = SampleRPX.open(SampleRPX.RQS, "admin", "admin");
		PageContext f_oPage = page("admin", "admin");
		ServProject f_svProj = new ServProject(f_oPage);
		f_svProj.readProjInfo(f_oRPX);

		BeanProject f_bnProj = f_svProj.getBeanProject(f_oPage);
		assertEquals("Sample", f_bnProj.getName());
		assertEquals("SMP", f_bnProj.getPrefix());
		assertEquals("Sample project of the ReqWeb web client", f_bnProj.getDescription());
		assertEquals("1.0001", f_bnProj.getVersNumber());
		assertEquals("MS Access", f_bnProj.getDatabaseType());
		assertTrue(f_bnProj.getIsSecured());

		// External project information is keyed by GUID, and Parts is already open after
		// readProjInfo with the admin session.
		BeanExtProjInfo f_bnParts = f_bnProj.getBeanExtProjInfo(SampleRPX.PARTS_GUID);
		assertEquals("PRT", f_bnParts.getPrefix());
		assertTrue(f_bnParts.getIsProjOpen());
		assertEquals("Parts catalogue traced from the Sample project", f_bnParts.getDesc());
	}

	@Test
	public void relatedProjectIsFoundByGUIDPrefixAndKeyOnceOpen() throws Exception
	{
		RPXInstance f_oRPX = SampleRPX.open(SampleRPX.RQS, "admin", "admin");
		Project f_oProj = f_oRPX.getProject();
		ServProject f_svProj = new ServProject();
		f_svProj.readProjInfo(f_oRPX);
		// One-element array that receives the relation key of the project found.
		int[] f_aiKey = {0};
		// Built without a page, the service has not opened Parts, so the GUID lookup finds
		// nothing.
		assertNull(f_svProj.getRelProjByGUID(f_oProj, SampleRPX.PARTS_GUID, f_aiKey));

		// Reading all external projects and then checking the login as admin opens Parts; the
		// lookup then returns it and sets the key to 1.
		f_svProj.getBeanProject(mock(PageContext.class)).readAllExtProjsInfo(f_oProj);
		f_svProj.checkNchangeLoginUser("admin", "admin");
		assertEquals("Parts", f_svProj.getRelProjByGUID(f_oProj, SampleRPX.PARTS_GUID, f_aiKey).getName());
		assertEquals(1, f_aiKey[0]);
		// The prefix lookup ignores case, so prt finds PRT.
		assertEquals(SampleRPX.PARTS_GUID, f_svProj.getRelProjByPrefix(f_oProj, "prt", f_aiKey).getGUID());
		assertEquals("PRT", f_svProj.getRelProjByRelKey(f_oProj, 1).getPrefix());
		assertNull(f_svProj.getRelProjByPrefix(f_oProj, "XYZ", f_aiKey));
	}

	@Test
	public void externalProjectRefusingTheLoginRecordsTheErrorUntilOtherCredentialsAreGiven() throws Exception
	{
		RPXInstance f_oRPX = SampleRPX.open(SampleRPX.RQS, "admin", "admin");
		Project f_oProj = f_oRPX.getProject();
		ServProject f_svProj = new ServProject(page("jdoe", "jdoe"));
		f_svProj.readProjInfo(f_oRPX);
		// Parts refuses jdoe: the error is kept under its GUID, and the project cannot be reached
		// by prefix.
		assertTrue(f_svProj.getExtProjOpenError(SampleRPX.PARTS_GUID).contains("not valid"));
		assertNull(f_svProj.getRelProjByPrefix(f_oProj, "PRT", new int[1]));

		// Giving Parts its own credentials and checking the login again opens it, even though the
		// session user is still jdoe.
		f_svProj.setExtProjAuthentication(SampleRPX.PARTS_GUID, "admin", "admin");
		f_svProj.checkNchangeLoginUser("jdoe", "jdoe");
		assertEquals("Parts", f_svProj.getRelProjByPrefix(f_oProj, "PRT", new int[1]).getName());
	}

	@Test
	public void addCatalogEntryAppendsToTheCatalogThatBeanLoginLists() throws Exception
	{
		File f_oDir = Files.createTempDirectory("catalog").toFile();
		File f_oCatalog = new File(f_oDir, "catalog.txt");
		Files.copy(Paths.get("projects/catalog.txt"), f_oCatalog.toPath());
		File f_oConfig = new File(f_oDir, "config.txt");
		// The copied config points RPXCatalog at the temporary catalog, so the new entry is
		// written there and not to projects/catalog.txt.
		List<String> f_oLines = Files.readAllLines(Paths.get("src/main/resources/config.txt")).stream()
				.map(l -> l.startsWith("RPXCatalog=") ? "RPXCatalog=" + f_oCatalog.getPath() : l).collect(Collectors.toList());
		Files.write(f_oConfig.toPath(), f_oLines);
		File f_oNew = new File(f_oDir, "New.rqs");
		// A minimal project file with a name and a GUID; the catalog then lists it as New Project
		// under its path.
		Files.write(f_oNew.toPath(), "[Project]\nName=New Project\nGUID={5B0E2C1A-0000-4000-8000-000000000001}\n".getBytes());

		BeanApplication f_bnApp = mock(BeanApplication.class);
		when(f_bnApp.getBeanConfig()).thenReturn(new BeanConfig(f_oConfig.getPath()));
		PageContext f_oPage = mock(PageContext.class);
		when(f_oPage.getAttribute("g_bnApplication", PageContext.APPLICATION_SCOPE)).thenReturn(f_bnApp);
		new ServProject(f_oPage).addCatalogEntry(f_oPage, f_oNew.getPath());

		BeanLogin f_bnLogin = new BeanLogin();
		// Loading the catalog with BeanLogin shows that the Sample entry is kept and the new entry
		// is added under its path.
		f_bnLogin.loadCatalogList(f_oCatalog.getPath());
		assertEquals("Sample", f_bnLogin.getCatalogList().get(SampleRPX.RQS));
		assertEquals("New Project", f_bnLogin.getCatalogList().get(f_oNew.getPath()));
	}
}
