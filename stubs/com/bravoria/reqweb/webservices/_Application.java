/* Stand-in for RqWebServices, the licence service (_Application interface); it always refuses; see README. */
package com.bravoria.reqweb.webservices;

public interface _Application
{
	public void setDebugFlag( boolean p_bDebug ) throws Exception;

	public boolean LicenseCheckout( String p_sProductName, String p_sProductVersion, String p_sPon ) throws Exception;

	public void LicenseCheckin( String p_sPon ) throws Exception;

	public boolean pingLicense( String p_sPon ) throws Exception;
}
