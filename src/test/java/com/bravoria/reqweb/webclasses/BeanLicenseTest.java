/*
 * Checks that with a fresh BeanRPX both a licence checkout and a ping answer false.
 */
package com.bravoria.reqweb.webclasses;

import static org.junit.Assert.*;

import org.junit.Test;

public class BeanLicenseTest
{
	@Test
	public void licenceIsRefused() throws Exception
	{
		BeanLicense f_bnLicense = new BeanLicense();

		assertFalse(f_bnLicense.checkOutLicenseResult(new BeanRPX(), "ReqWeb", "7.1", "pon"));
		assertFalse(f_bnLicense.pingLicense("pon"));
	}
}
