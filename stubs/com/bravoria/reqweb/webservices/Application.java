/* Stand-in for RqWebServices, the licence service (Application): there is no licence server here, so every
 * licence request is refused and no project can be opened through it; see README. */
package com.bravoria.reqweb.webservices;

import com.bravoria.reqpro.rpx._Project;
import com.bravoria.rjcb.ComException;

public class Application implements _Application
{
	private static final String SOURCE = "RqWebServices.Application";

	private boolean m_bDebug = false;

	public Application()
	{
	}

	public void setDebugFlag( boolean p_bDebug )
	{
		m_bDebug = p_bDebug;
	}

	/**
	 * Refuses: no licence is available.
	 */
	public boolean LicenseCheckout( String p_sProductName, String p_sProductVersion, String p_sPon )
	{
		trace( "LicenseCheckout " + p_sProductName + " " + p_sProductVersion + ": no licence is available" );
		return false;
	}

	/**
	 * Nothing was checked out, so nothing is given back.
	 */
	public void LicenseCheckin( String p_sPon )
	{
	}

	public boolean pingLicense( String p_sPon )
	{
		trace( "pingLicense: no licence is held" );
		return false;
	}

	/**
	 * Refuses to open the project: no licence is available.
	 */
	public _Project LicenseProjectOpen( String p_sClientProjectPath, String p_sRefProjectPath, int p_iMode, String p_sUser,
			String p_sPassword, int p_iUserType, int p_iOpenFlags, String[] p_asErrors )
	{
		trace( "LicenseProjectOpen " + p_sClientProjectPath + ": no licence is available" );
		throw new ComException( "No ReqWeb licence is available: the project " + p_sClientProjectPath + " cannot be opened.", SOURCE );
	}

	private void trace( String p_sMessage )
	{
		if( m_bDebug )
			System.out.println( SOURCE + ": " + p_sMessage );
	}
}
