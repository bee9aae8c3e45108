/*
 * Checks that opening the sample project on a fresh RPXInstance is refused with a licence
 * ComException and that getProject() stays null afterwards.
 */
package com.bravoria.reqpro.rpx;

import static org.junit.Assert.*;

import com.bravoria.rjcb.ComException;

import org.junit.Test;

public class RPXInstanceTest
{
	@Test
	public void openProjectIsRefusedByTheLicenceService() throws Exception
	{
		RPXInstance f_oRPX = new RPXInstance(false, "", "");
		try
		{
			f_oRPX.openProject(SampleRPX.RQS, "host", "admin", "admin", 3);
			fail("the project was opened without a licence");
		}
		catch (ComException f_e)
		{
			assertEquals("RqWebServices.Application", f_e.getSource());
			assertTrue(f_e.getMessage(), f_e.getMessage().contains("No ReqWeb licence is available"));
		}
		// A refused open must not leave a project behind.
		assertNull(f_oRPX.getProject());
	}
}
