/*
 * Checks BeanHelp, initialized with the US resource bean: the HTML of a help link, the mapping
 * from a page to its help name, and helpFileValid, which answers procgetstart.html for any name,
 * null included, that is absent from the help file table. The second test overrides
 * buildHelpFileTable to list one name and shows that only that name is accepted.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class BeanHelpTest
{
	@Test
	public void helpLinkAndPageHelp() throws Exception
	{
		BeanResource f_bnResource = new BeanResource();
		f_bnResource.initialize(Locale.US);
		BeanHelp f_bnHelp = new BeanHelp();
		f_bnHelp.initialize(f_bnResource);

		// The link calls the page's OpenHelpWindow with the given name and ends with the text of
		// resource string 36107.
		String f_sLink = f_bnHelp.getHTMLHelpLink("disc_help");
		assertTrue(f_sLink.startsWith("&nbsp;<a href=\"JavaScript:OpenHelpWindow('disc_help')\"><img src=\"images/RW_icon_help.gif\""));
		assertTrue(f_sLink.endsWith(f_bnResource.resStr(36107) + "</a>\r\n"));
		assertEquals("discs_help", f_bnHelp.getMappedPageHelp("Discs_Page.jsp"));
		// no help file table is built, so every file falls back to the start page
		assertEquals("procgetstart.html", f_bnHelp.helpFileValid("discs_help"));
		assertEquals("procgetstart.html", f_bnHelp.helpFileValid(null));
	}

	@Test
	public void helpFileValidAcceptsTheFilesTheApplicationLists() throws Exception
	{
		BeanResource f_bnResource = new BeanResource();
		f_bnResource.initialize(Locale.US);
		BeanHelp f_bnHelp = new BeanHelp()
		{
			public void buildHelpFileTable()
			{
				// The assertions below expect initialize to fill the table through this method,
				// leaving exactly one entry.
				oHelpFileTable.put("discs_help", "discs_help");
			}
		};
		f_bnHelp.initialize(f_bnResource);

		assertEquals("discs_help", f_bnHelp.helpFileValid("discs_help"));
		// "disc_help" is not listed, so it falls back to the start page.
		assertEquals("procgetstart.html", f_bnHelp.helpFileValid("disc_help"));
	}
}
