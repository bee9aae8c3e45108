/*
 * Tests how ServReqType builds the requirement-type select box and how it converts between type
 * key strings and ReqType objects, over the sample project behind a page mocked by
 * ServTraceMatrixTest.page. Each test fills a fresh attribute map, builds the page from it,
 * initializes a new ServReqType on that page and then calls the methods under test.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.ReqType;
import com.bravoria.reqpro.rpx.SampleRPX;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class ServReqTypeTest
{
	@Test
	public void listBoxListsTheProjectsTypesAndTheAllowedExternalOnes() throws Exception
	{
		Map<String, Object> f_mAttrs = new HashMap<String, Object>();
		PageContext f_oPage = ServTraceMatrixTest.page(SampleRPX.RQS, f_mAttrs);
		// The project is taken from the RPX instance that the page helper stored under
		// "oRPXInstance", so the list box reads the same project the servlet sees.
		Project f_oProj = ((RPXInstance) f_mAttrs.get("oRPXInstance")).getProject();
		ServReqType f_svReqType = new ServReqType();
		f_svReqType.initialize(f_oPage);
		// The selection holds key strings, so "2" marks the "UC: Use Case" option as selected.
		Vector f_vSelected = new Vector();
		f_vSelected.add("2");

		String f_sHTML = f_svReqType.getHTMLHandlerReqTypesListBox(f_oPage, "rt", f_oProj, 0, f_vSelected, "(none)", false, true, null);
		// The HTML doubles as the failure message. Options are joined by CRLF, and the "(none)"
		// entry with value 0 comes first and is not selected here.
		assertTrue(f_sHTML, f_sHTML.startsWith("<select name=\"rt\" id=\"rt\" size=\"4\">\r\n<option value=\"0\">(none)</option>"));
		assertTrue(f_sHTML.contains("<option value=\"1\">FEAT: Feature</option>\r\n<option value=\"2\" selected>UC: Use Case</option>"));
		// The external type with key string "1.1" is listed last, right before the closing tag.
		assertTrue(f_sHTML.contains("<option value=\"1.1\">PRT.PART: Part</option>\r\n</select>"));

		// With no selection and the two flags swapped, the box becomes multiple, "(none)" is
		// selected, and no PRT type is listed.
		f_sHTML = f_svReqType.getHTMLHandlerReqTypesListBox(f_oPage, "rt", f_oProj, 2, null, "(none)", true, false, null);
		assertTrue(f_sHTML, f_sHTML.contains("multiple>\r\n<option value=\"0\" selected>(none)</option>\r\n<option value=\"1\">FEAT"));
		assertFalse(f_sHTML.contains("PRT."));
	}

	@Test
	public void keyStringsOfInternalAndExternalTypesRoundTrip() throws Exception
	{
		Map<String, Object> f_mAttrs = new HashMap<String, Object>();
		PageContext f_oPage = ServTraceMatrixTest.page(SampleRPX.RQS, f_mAttrs);
		ServReqType f_svReqType = new ServReqType();
		f_svReqType.initialize(f_oPage);

		// A dotted key string resolves to an external type, and getReqTypeKeyString turns it back
		// into the same string.
		ReqType f_oPart = f_svReqType.resolveReqTypeKeyString(f_oPage, "1.1");
		assertEquals("Part", f_oPart.getName());
		assertEquals("1.1", f_svReqType.getReqTypeKeyString(f_oPage, f_oPart));
		assertEquals("2", f_svReqType.getReqTypeKeyString(f_oPage, f_svReqType.resolveReqTypeKeyString(f_oPage, "2")));
		// Only the part after the dot is taken: "1.2" gives 2, and a negative key such as "-3"
		// gives 0.
		assertEquals(2, f_svReqType.getReqTypeKey("1.2"));
		assertEquals(0, f_svReqType.getReqTypeKey("-3"));
		assertFalse(f_svReqType.isReqTypeKeyStringExternal("0.2"));
		// An unknown key or a null key resolves to null, while a key padded with spaces still
		// resolves.
		assertNull(f_svReqType.resolveReqTypeKeyString(f_oPage, "9"));
		assertNull(f_svReqType.resolveReqTypeKeyString(f_oPage, null));
		assertEquals("Use Case", f_svReqType.resolveReqTypeKeyString(f_oPage, " 2 ").getName());
		// A null type gives the key string "0".
		assertEquals("0", f_svReqType.getReqTypeKeyString(f_oPage, null));
	}
}
