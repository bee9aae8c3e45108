/*
 * Drives BeanPkgExplorer against the sample project opened for admin. The tests check the XML it
 * builds for the explorer tree and for the package picker, and the XML of a search. They also
 * cover lookups by key, the key paths from the root package down to an element, and package
 * validity.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.SampleRPX;

import org.junit.Test;

public class BeanPkgExplorerTest
{
	@Test
	public void packageDataAndSearchResults() throws Exception
	{
		RPXInstance f_oRPX = SampleRPX.open(SampleRPX.RQS, "admin", "admin");
		BeanPkgExplorer f_bnPkgExplorer = new BeanPkgExplorer();

		// The root XML names the root package with its own views and requirements; Login sits in a
		// subpackage, so it is absent.
		String f_sXML = f_bnPkgExplorer.getRootPackageData(f_oRPX);
		assertTrue(f_sXML, f_sXML.startsWith("<ParentPackage Name=\"Sample\" Key=\"1\""));
		assertTrue(f_sXML.contains("<View Name=\"All Features\" Key=\"1\" Type=\"1\" Visibility=\"1\"/>"));
		assertTrue(f_sXML.contains("<Requirement Name=\"Browse the packages\" Key=\"1\" Tag=\"FEAT1\" HasChildren=\"0\"/>"));
		assertFalse(f_sXML.contains("Login"));

		// Expanding package 2 lists its documents and top-level requirements; HasChildren="1"
		// flags that FEAT2 has child requirements, which are not listed here.
		f_sXML = f_bnPkgExplorer.getExpandPackageData(f_oRPX, 2);
				assertTrue(f_sXML, f_sXML.contains("<Document Name=\"Vision\" Key=\"1\" isOffline=\"0\" isDocEdit=\"0\"/>"));
		assertTrue(f_sXML.contains("<Requirement Name=\"Log in\" Key=\"2\" Tag=\"FEAT2\" HasChildren=\"1\"/>"));
		assertFalse(f_sXML.contains("FEAT2.1"));

		// The picker form lists only subpackages with a count, and no documents or requirements.
		f_sXML = f_bnPkgExplorer.getExpandPackageDataForPkgPicker(f_oRPX, 2);
		assertTrue(f_sXML, f_sXML.contains("<Package Name=\"Login\" Key=\"3\" Count=\"0\"/>"));
		assertFalse(f_sXML.contains("<Document") || f_sXML.contains("<Requirement"));
		assertTrue(f_bnPkgExplorer.getRootPackageDataForPkgPicker(f_oRPX).contains("<Package Name=\"Use Cases\" Key=\"2\" Count=\"1\"/>"));

		// Searching for LOGIN matches FEAT2.1 and FEAT3 but not FEAT1.
		f_sXML = f_bnPkgExplorer.getSearchResult(f_oRPX, "LOGIN", 0);
		assertTrue(f_sXML, f_sXML.contains("Tag=\"FEAT2.1\"") && f_sXML.contains("Tag=\"FEAT3\""));
		assertFalse(f_sXML.contains("Tag=\"FEAT1\""));
		// The search XML parses as an expandable node named after the search text.
		ExpandableNodeData f_oResults = new ExpandableNodeData(f_sXML, null, null);
		assertEquals("LOGIN", f_oResults.getNodeName());

		try
		{
			// An unknown package key throws with a message naming it.
			f_bnPkgExplorer.getExpandPackageData(f_oRPX, 99);
			fail();
		}
		catch (Exception f_e)
		{
			assertTrue(f_e.getMessage().contains("Package 99"));
		}
	}

	@Test
	public void lookupsHierarchyKeysAndValidity() throws Exception
	{
		RPXInstance f_oRPX = SampleRPX.open(SampleRPX.RQS, "admin", "admin");
		BeanPkgExplorer f_bnPkgExplorer = new BeanPkgExplorer();

		assertEquals("Remember the user name", f_bnPkgExplorer.getRequirement(f_oRPX, 3).getName());
		assertEquals(2, f_bnPkgExplorer.getDocument(f_oRPX, 1).getPackageKey());
		assertEquals(1, f_bnPkgExplorer.getView(f_oRPX, 1).getPackageKey());
		assertTrue(f_bnPkgExplorer.getPackage(f_oRPX, 1).isRootPackage());
		assertEquals("Login", f_bnPkgExplorer.getPackage(f_oRPX, 3).getName());

		// For element key 4 of type 8 the path runs from the root down to its package, 1, 2, 3,
		// and the bean keeps that last key for getSynchItemPkgKey.
		assertArrayEquals(new int[] {1, 2, 3}, f_bnPkgExplorer.getPkgHierarchyKeysForPkgElement(f_oRPX, 4, 8, 1, 0));
		assertEquals(3, f_bnPkgExplorer.getSynchItemPkgKey());
		// The other key and type pairs give shorter paths, down to just the root package.
		assertArrayEquals(new int[] {1, 2}, f_bnPkgExplorer.getPkgHierarchyKeysForPkgElement(f_oRPX, 3, 1, 1, 0));
		assertArrayEquals(new int[] {1}, f_bnPkgExplorer.getPkgHierarchyKeysForPkgElement(f_oRPX, 1, 1, 1, 0));
		assertArrayEquals(new int[] {1, 2}, f_bnPkgExplorer.getPkgHierarchyKeysForPkgElement(f_oRPX, 1, 2, 1, 0));
		assertArrayEquals(new int[] {1}, f_bnPkgExplorer.getPkgHierarchyKeysForPkgElement(f_oRPX, 1, 4, 1, 0));

		// Requirement 3 is a child of requirement 2, so its parent chain is {2}; requirement 2 has
		// no parent, so its chain is empty.
		assertArrayEquals(new int[] {2}, f_bnPkgExplorer.getReqHierarchyKeys(f_oRPX, 3));
		assertArrayEquals(new int[0], f_bnPkgExplorer.getReqHierarchyKeys(f_oRPX, 2));

		assertTrue(f_bnPkgExplorer.isPkgValid(f_oRPX, 3));
		// Key 99 names no package and is reported invalid rather than thrown.
		assertFalse(f_bnPkgExplorer.isPkgValid(f_oRPX, 99));
	}
}
