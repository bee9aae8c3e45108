/* Stand-in for ReqPro's project-creation COM object (RqWebCreateProj.RqWebCreateProjApp in RqWebDoc.dll):
 * the ODBC data sources come from an odbc.ini-style file, named by the system property reqweb.odbcini
 * (default /etc/odbc.ini); see README. */
package com.bravoria.reqweb.createproj;

import com.bravoria.reqweb.scrrun.IDictionary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class RqWebCreateProjApp
{
	private File m_oOdbcIni;

	/**
	 * Wraps the object that SOPI.createObject made (the odbc.ini file it reads), or the same one as another RqWebCreateProjApp.
	 */
	public RqWebCreateProjApp( Object p_oApp )
	{
		m_oOdbcIni = (p_oApp instanceof RqWebCreateProjApp) ? ((RqWebCreateProjApp) p_oApp).m_oOdbcIni : (File) p_oApp;
	}

	/**
	 * Returns the data sources whose Driver is the given one, each mapped to "Yes" when its
	 * Trusted_Connection is yes and to "No" otherwise; empty when the file is absent.
	 */
	public IDictionary GetSQLServDSNs( String p_sDriver ) throws Exception
	{
		IDictionary f_oDSNs = new IDictionary();
		String f_sDSN = null, f_sDriver = null, f_sTrusted = null, f_sLine;

		if( !m_oOdbcIni.isFile() )
			return f_oDSNs;

		BufferedReader f_oReader = new BufferedReader( new FileReader( m_oOdbcIni ) );
		try
		{
			do
			{
				f_sLine = f_oReader.readLine();
				String f_sTrim = (f_sLine == null) ? "" : f_sLine.trim();
				int f_iEq = f_sTrim.indexOf( '=' );

				if( (f_sLine == null) || (f_sTrim.startsWith( "[" ) && f_sTrim.endsWith( "]" )) )
				{
					// end of a data source section
					if( (f_sDSN != null) && p_sDriver.equalsIgnoreCase( f_sDriver ) )
						f_oDSNs.Add( f_sDSN, "yes".equalsIgnoreCase( f_sTrusted ) ? "Yes" : "No" );

					f_sDSN = (f_sLine == null) ? null : f_sTrim.substring( 1, f_sTrim.length() - 1 ).trim();
					f_sDriver = null;
					f_sTrusted = null;
				}
				else if( f_iEq > 0 )
				{
					String f_sKey = f_sTrim.substring( 0, f_iEq ).trim();

					if( f_sKey.equalsIgnoreCase( "Driver" ) )
						f_sDriver = f_sTrim.substring( f_iEq + 1 ).trim();
					else if( f_sKey.equalsIgnoreCase( "Trusted_Connection" ) )
						f_sTrusted = f_sTrim.substring( f_iEq + 1 ).trim();
				}
			}
			while( f_sLine != null );
		}
		finally
		{
			f_oReader.close();
		}
		return f_oDSNs;
	}
}
