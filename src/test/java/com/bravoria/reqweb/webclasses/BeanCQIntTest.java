/*
 * Exercises BeanCQInt's ClearQuest integration against a temporary copy of the sample project
 * opened for admin, so attribute values written by the bean never touch projects/Sample. A mocked
 * PageContext supplies the bean with the resource bean, the open RPX instance and a ServReq from
 * the application, page and session scopes. The tests cover login, refusal of a project without
 * the integration, creating and refreshing a record, and shortcut URLs built from the project's
 * clearquesturl setting.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.bravoria.reqpro.rpx.Application;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.RqsProject;
import com.bravoria.reqpro.rpx.SampleRPX;
import com.bravoria.reqpro.rpx._Requirement;
import com.bravoria.reqweb.cqint.IntegrationEXEWrapper;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.servlet.jsp.PageContext;

import org.junit.Before;
import org.junit.Test;

public class BeanCQIntTest
{
	private String m_sRQS;
	private RPXInstance m_oRPX;
	private PageContext m_oPage;
	private BeanResource m_bnResource = new BeanResource();
	private BeanCQInt m_bnCQ = new BeanCQInt();

	/**
	 * Behind the licence: a copy of the sample project open for admin, on a page holding it.
	 */
	@Before
	public void setUp() throws Exception
	{
		// Sample.rqs and Parts.rqs are copied side by side into a fresh folder for each test.
		File f_oDir = Files.createTempDirectory("cq").toFile();
		for (String f_sName : new String[] {"Sample.rqs", "Parts.rqs"})
			Files.copy(new File("projects/Sample", f_sName).toPath(), new File(f_oDir, f_sName).toPath());
		m_sRQS = new File(f_oDir, "Sample.rqs").getPath();
		// The copy is opened, not the shipped project, since createCQReq writes into it.
		m_oRPX = SampleRPX.open(m_sRQS, "admin", "admin");
		m_bnResource.initialize(Locale.US);

		m_oPage = mock(PageContext.class);
		// Only these three attribute lookups are stubbed; any other attribute the bean asks the
		// page for comes back null.
		when(m_oPage.getAttribute("g_bnResource", PageContext.APPLICATION_SCOPE)).thenReturn(m_bnResource);
		when(m_oPage.getAttribute("oRPXInstance", PageContext.PAGE_SCOPE)).thenReturn(m_oRPX);
		when(m_oPage.getAttribute("s_svReq", PageContext.SESSION_SCOPE)).thenReturn(new ServReq());
	}

	private _Requirement req(int p_iKey) throws Exception
	{
		// The requirement is fetched afresh on each call, which the tests rely on to see attribute
		// values the bean has just written.
		return m_oRPX.getProject().GetRequirement(new Integer(p_iKey), 1, 30, 1);
	}

	private String cqAttr(_Requirement p_oReq)
	{
		// The text of this attribute holds the ClearQuest record id, and it is empty when the
		// requirement has no record.
		return p_oReq.getAttrValues().getItem("CQ Requirement", 4).getText();
	}

	@Test
	public void loginToCQReadsTheProjectsSchemaAndUserDatabase() throws Exception
	{
		// Schema and user database come from the project, and the user name from the login
		// arguments.
		m_bnCQ.loginToCQ(m_oPage, m_oRPX.getProject(), "jdoe", "secret");
		assertEquals("CQMS.SAMPL", m_bnCQ.getCQSchema());
		assertEquals("SAMPL", m_bnCQ.getCQUserDB());
		assertEquals("jdoe", m_bnCQ.getCQUser());
	}

	@Test
	public void getCQDBInfoRefusesAProjectWithoutClearQuest() throws Exception
	{
		try
		{
			// Parts is opened from projects/Sample and only read, so it needs no copy.
			m_bnCQ.getCQDBInfo(m_oPage, new Application().OpenProject("projects/Sample/Parts.rqs", "admin", "admin"));
			fail();
		}
		catch (Exception f_e)
		{
			assertEquals("The project Parts is not integrated with a ClearQuest database.", f_e.getMessage());
		}
	}

	@Test
	public void createCQReqSubmitsARecordOnlyForARequirementWithoutOne() throws Exception
	{
		_Requirement f_oReq = req(2);
		assertEquals("", cqAttr(f_oReq));
		// Requirement 2 has no record yet, so one is submitted and its id, SAMPL followed by eight
		// digits, is written to the attribute.
		m_bnCQ.createCQReq(m_oPage, f_oReq);

		String f_sId = cqAttr(req(2));
		assertTrue(f_sId, f_sId.matches("SAMPL\\d{8}"));
		// Refreshing the new record reports it as submitted.
		assertEquals(IntegrationEXEWrapper.STATE_SUBMITTED, m_bnCQ.refreshCQReq(m_oPage, f_oReq));

		// A second create finds an id already present and leaves it unchanged.
		m_bnCQ.createCQReq(m_oPage, f_oReq);
		assertEquals(f_sId, cqAttr(req(2)));
	}

	@Test
	public void refreshCQReqRefusesAnIdClearQuestDoesNotHold() throws Exception
	{
		try
		{
			// Requirement 1 carries the id SAMPL00000000, which ClearQuest does not hold, so the
			// refresh throws.
			m_bnCQ.refreshCQReq(m_oPage, req(1));
			fail();
		}
		catch (Exception f_e)
		{
			assertEquals("The ClearQuest record SAMPL00000000 cannot be found.", f_e.getMessage());
		}
	}

	@Test
	public void buildShortCutURLForCQReqCompletesTheProjectsURL() throws Exception
	{
		String f_sQuery = "main?schema=CQMS.SAMPL&contextid=SAMPL&shortcut=true&command=GetEntity&entityDefName=Requirement&entityId=SAMPL00000000";
		// A base URL ending in "/" and one ending in "cqweb" with no slash are both completed to
		// end in "/cqweb/".
		String[][] f_asURLs = {
			{"http://cq.example.com/", "http://cq.example.com/cqweb/"},
			{"http://cq.example.com/cqweb", "http://cq.example.com/cqweb/"}};
		// getCQDBInfo runs first so the bean holds the schema and database used in the query.
		m_bnCQ.getCQDBInfo(m_oPage, m_oRPX.getProject());
		for (String[] f_asURL : f_asURLs)
		{
			// The setting is changed on the project loaded from the copy's path between builds,
			// and the next build reads the new value.
			RqsProject.load(m_sRQS).getProject().put("clearquesturl", f_asURL[0]);
			m_bnCQ.buildShortCutURLForCQReq(m_oPage, req(1));
			assertEquals(f_asURL[1] + f_sQuery, m_bnCQ.getShortcutURL());
		}
		// a use case has no CQ attribute, so no record to name
		m_bnCQ.buildShortCutURLForCQReq(m_oPage, req(5));
		assertTrue(m_bnCQ.getShortcutURL(), m_bnCQ.getShortcutURL().endsWith("&entityId="));

		// A blank clearquesturl makes the build throw, with the text of the resource string
		// compared below.
		RqsProject.load(m_sRQS).getProject().put("clearquesturl", " ");
		try
		{
			m_bnCQ.buildShortCutURLForCQReq(m_oPage, req(1));
			fail();
		}
		catch (Exception f_e)
		{
			assertEquals(m_bnResource.resStr(108470), f_e.getMessage());
		}
	}
}
