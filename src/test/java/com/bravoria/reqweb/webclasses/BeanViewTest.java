/*
 * Saves a loaded view as a new view and checks that the new view takes on the session view data.
 * The sample project and its Parts file are copied to a temporary directory, and the page is built
 * on the copy, so creating view 3 changes only the copy. The bean loads view 2, creates view 3,
 * writes its properties and query keys into it, and then a trace matrix is built on view 3.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.View;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class BeanViewTest
{
	@Test
	public void viewIsSavedAsANewViewAndGetsTheSessionPropertiesAndQueryKeys() throws Exception
	{
		File f_oDir = Files.createTempDirectory("views").toFile();
		for (String f_sName : new String[] {"Sample.rqs", "Parts.rqs"})
			Files.copy(new File("projects/Sample", f_sName).toPath(), new File(f_oDir, f_sName).toPath());
		Map<String, Object> f_mAttrs = new HashMap<String, Object>();
		PageContext f_oPage = ServTraceMatrixTest.page(new File(f_oDir, "Sample.rqs").getPath(), f_mAttrs);
		Project f_oProj = ((RPXInstance) f_mAttrs.get("oRPXInstance")).getProject();

		BeanView f_bnView = new BeanView();
		f_bnView.loadViewProps(new View(f_oProj.getView(new Integer(2), 1)));
		assertEquals(2, f_bnView.getKey());
		assertEquals(2, f_bnView.getPkgKey());
		assertEquals(2, f_bnView.getViewType());
		assertEquals(1, f_bnView.getPrimReqTypeKey());
		assertFalse(f_bnView.isPrimQueryExternal());

		View f_oNew = f_bnView.createNewViewFromSessionViewInfo(f_oPage);
		// The new view takes the next key after view 2.
		assertEquals(3, f_oNew.getKey());
		assertEquals("Features to use cases", f_oNew.getName());
		assertEquals("UC", f_oNew.getSecondaryQuery().getQueryString());

		// Overwriting the property string first lets the assertion below show that
		// setSessionViewDataInRPXView replaces it with view 2's properties.
		f_oNew.setPropertyString("displayType=to");
		f_bnView.setPrimaryQueryKeyString("3,1");
		f_bnView.setSecondaryQueryKeyString("6");
		f_bnView.setSessionViewDataInRPXView(f_oNew);
		assertEquals(new View(f_oProj.getView(new Integer(2), 1)).getPropertyString(), f_oNew.getPropertyString());
		((ServView) f_mAttrs.get("s_svView")).setSessionView(f_oPage, 3);
		// The matrix is built with view 3 as the session view, so its rows come from the
		// properties and query keys written into that view above.
		assertEquals("Traceability Matrix,UC2: Explore the project The user opens packages in the explorer."
				+ "\r\nFEAT2.1: Remember the user name The login page offers the last user name.,TI"
				+ "\r\nFEAT1: Browse the packages Users browse the project's packages in the explorer.,F",
				ServTraceMatrixTest.matrix(f_oPage, true).getTraceMatrixCSV());
	}
}
