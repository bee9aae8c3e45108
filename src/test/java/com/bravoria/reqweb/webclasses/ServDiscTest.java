/*
 * Checks the HTML table of discussions and the session filter for discussions. The table test
 * builds a full page on the sample project and renders the session's discussion list, then renames
 * a group and changes the query to see the table follow. The filter test needs no page because it
 * only sets and reads filter strings.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import com.bravoria.reqpro.rpx.Discussions;
import com.bravoria.reqpro.rpx.Group;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.SampleRPX;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class ServDiscTest
{
	@Test
	public void discussionsTableListsTheQueriedDiscussions() throws Exception
	{
		Map<String, Object> f_mAttrs = new HashMap<String, Object>();
		PageContext f_oPage = ServTraceMatrixTest.page(SampleRPX.RQS, f_mAttrs);
		ServDisc f_svDisc = new ServDisc(f_oPage);

		Discussions f_oDiscs = f_svDisc.getSessionDiscussions(f_oPage);
		String f_sHTML = f_svDisc.getHTMLDiscussions(f_oPage, f_oDiscs, 1, 4);
		// Each row links its icon to the discussion page by key and shows the read state, priority
		// and closed state as images; participants link to the user page, and their group names
		// follow them.
		assertTrue(f_sHTML, f_sHTML.contains("<a href=\"Disc_Page.jsp?DiscussionKey=1\"><img src=\"images/disc_balloon_dim.gif\" alt=\"Read discussion\""));
		assertTrue(f_sHTML.contains("Password rules</a>&nbsp;</td><td valign=\"top\" align=\"center\"><img src=\"images/disc_prio_high.gif\""));
		assertTrue(f_sHTML.contains("\">admin</a>&nbsp;</td><td valign=\"top\" align=\"left\" nowrap>2024-03-12 10:00:00&nbsp;"));
		assertTrue(f_sHTML.contains("\">admin</a>, <a href=\"UserMod_Page.jsp\" target=\"ContentFrame\">jdoe</a>&nbsp;Assigned to groups: Authors&nbsp;</td></tr>"));
		assertTrue(f_sHTML.contains("disc_balloon.gif\" alt=\"Unread discussion\" title=\"Unread discussion\" border=\"0\">Explorer icons"));
		assertTrue(f_sHTML.contains("<img src=\"images/disc_closedx.gif\""));
		assertTrue(f_sHTML.contains("<img src=\"images/disc_prio_low.gif\""));

		Group f_oAuthors = new Group(((RPXInstance) f_mAttrs.get("oRPXInstance")).getProject().getGroup(new Integer(2), 1));
		// A group name holding markup shows that names are HTML-escaped in the table; the finally
		// block restores the name even when the assertion fails.
		f_oAuthors.setName("<b>Authors</b>");
		try {
			assertTrue(f_svDisc.getHTMLDiscussions(f_oPage, f_oDiscs, 1, 4).contains("Assigned to groups: &lt;b&gt;Authors&lt;/b&gt;&nbsp;"));
		} finally {
			f_oAuthors.setName("Authors");
		}

		// The new query replaces the session query, so the list fetched again holds only the
		// matching discussions.
		f_svDisc.setSessionDiscussionsQuery("Status=1");
		f_sHTML = f_svDisc.getHTMLDiscussions(f_oPage, f_svDisc.getSessionDiscussions(f_oPage), 1, 3);
		assertTrue(f_sHTML.contains("Password rules") && f_sHTML.contains("Lockout time"));
		assertFalse(f_sHTML.contains("Explorer icons"));
	}

	@Test
	public void filterIsNeededOnlyForSetFieldsAndKeepsPositiveStatusAndPriority()
	{
		ServDisc f_svDisc = new ServDisc();
		assertFalse(f_svDisc.isFilterNeeded());
		// The status closed and a priority of 0 are not kept, so the status reads back empty and
		// no filter is needed; a priority of 3 is kept.
		f_svDisc.setSessionDiscsFilterStatus("closed");
		f_svDisc.setSessionDiscsFilterPriority("0");
		assertFalse(f_svDisc.isFilterNeeded());
		assertEquals("", f_svDisc.getSessionDiscsFilterStatus());

		f_svDisc.setSessionDiscsFilterPriority("3");
		assertEquals("3", f_svDisc.getSessionDiscsFilterPriority());
		assertTrue(f_svDisc.isFilterNeeded());
	}
}
