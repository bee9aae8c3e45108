/*
 * Delegates license checkout, checkin and ping calls to a web services Application object that the
 * constructor creates through initialize. Initialize and all license calls are synchronized on the
 * bean, so concurrent requests reach the Application one at a time.
 */
package com.bravoria.reqweb.webclasses;

import com.bravoria.reqweb.webservices.Application;
import com.bravoria.reqweb.webservices._Application;

public class BeanLicense
{
	/*********************************************************************
	********************Start Member variables************************
	*********************************************************************/

	/**Holds an  instance to RQWebServices Application**/
	_Application m_oWebServicesApp;
	/**
	* Variable used for keeping track of whether the web services application is initialized
	*/

	boolean m_bInitialized = false;


	/**
	* Constructor
	*
	*/
	public BeanLicense()  throws Exception
	{
		try
		{
			// Any failure here is printed and swallowed, so a constructed bean can stay
			// uninitialized until a checkout retries.
			initialize();
		}
		catch (Exception e)
		{
			System.out.println("Exception occurred while creating he RqWebServices app;ication" + e);
		}
	}

	/**
	* Returns whether the bean is initialized
	*
	*/

	public boolean isInitialized()
	{
		return m_bInitialized;
	}

	public synchronized void initialize()  throws Exception
	{

		m_oWebServicesApp = new Application();
		// Set only after the Application constructor returns, so a failed construction leaves the
		// flag false.
		m_bInitialized = true;
	}

	/**
	* Method to turn debug on
	*
	*/
	public void setDebugFlag(boolean bDbFlag)
	{
		try
		{
			m_oWebServicesApp.setDebugFlag(bDbFlag);

		}
		catch (Exception e)
		{
			System.out.println("Exception occurred while setting the debug flag" + e);
		}
	}

	public synchronized void checkOutLicense(BeanRPX oBn,String sPrdname, String sPrdVer, String sPon)  throws Exception
	{
		if (!m_bInitialized)
		{
			initialize();
		}

		// The checkout result is discarded here; checkOutLicenseResult returns it instead.
		m_oWebServicesApp.LicenseCheckout(sPrdname,sPrdVer, sPon);
	}


	public synchronized boolean checkOutLicenseResult(BeanRPX oBn,String sPrdname, String sPrdVer, String sPon)  throws Exception
	{
		boolean bResult = false;

		if (!m_bInitialized)
		{
			initialize();
		}

		bResult = m_oWebServicesApp.LicenseCheckout(sPrdname,sPrdVer, sPon);
		return bResult;
	}


	public synchronized void checkInLicense(String sPon)  throws Exception
	{
		// Unlike checkout, this does not initialize lazily, so it depends on an earlier successful
		// initialize.
		m_oWebServicesApp.LicenseCheckin(sPon);
	}


	public synchronized boolean pingLicense(String sPon)  throws Exception
	{
		boolean rv;

		rv = m_oWebServicesApp.pingLicense(sPon);
		return rv;
	}




};
