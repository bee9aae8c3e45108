/* Stand-in for RQProxy's client object (com.bravoria.reqweb.sopi.SOPI): it runs the stand-in ReqPro's RPX
 * Application in this JVM, hands out the refusing licence service, and creates the project-creation object;
 * see README. */
package com.bravoria.reqweb.sopi;

import com.bravoria.reqpro.rpx.Application;
import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqweb.createproj.RqWebCreateProjApp;
import com.bravoria.rjcb.ComException;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SOPI
{
	private static final String SOURCE = "RQProxy";

	private Application		m_oRPX = null;
	private com.bravoria.reqweb.webservices.Application m_oWebServices = null;
	private int				m_iKeepAliveInterval = 20 * 60 * 1000;	// milliseconds the proxy lives without a ping
	private long			m_lLastContact;
	private boolean			m_bReleased = false;
	private boolean			m_bEventLog = false;

	/**
	 * @param p_sSopiGUID the client's GUID
	 * @param p_sSopiPassword the client's password
	 */
	public SOPI( String p_sSopiGUID, String p_sSopiPassword )
	{
	}

	/**
	 * Starts the RPX application; when a project GUID is given, opens the project of the database
	 * (its .rqs file) for the login and checks that it is the project asked for.
	 */
	public synchronized void startRPX( boolean p_bVisible, String p_sProjectGuid, String p_sLogin, String p_sPassword,
			String p_sDatabaseName ) throws Exception
	{
		m_oRPX = new Application();
		m_oWebServices = new com.bravoria.reqweb.webservices.Application();
		m_lLastContact = System.currentTimeMillis();

		if( (p_sProjectGuid != null) && (p_sProjectGuid.length() > 0) )
		{
			Project f_oProject = m_oRPX.OpenProject( p_sDatabaseName, p_sLogin, p_sPassword );

			if( !f_oProject.getGUID().equalsIgnoreCase( p_sProjectGuid ) )
			{
				f_oProject.CloseProject();
				throw new ComException( "The project " + p_sDatabaseName + " is not the project " + p_sProjectGuid + ".", SOURCE );
			}
		}
	}

	public void setIPOSEventLogEnabled( boolean p_bEnabled )
	{
		m_bEventLog = p_bEnabled;
	}

	public Application getRPX()
	{
		return m_oRPX;
	}

	public com.bravoria.reqweb.webservices.Application getWebServices()
	{
		return m_oWebServices;
	}

	/**
	 * Sets how long the proxy stays alive without being pinged.
	 */
	public synchronized void setKeepAliveInterval( int p_iMilliseconds )
	{
		m_iKeepAliveInterval = p_iMilliseconds;
		m_lLastContact = System.currentTimeMillis();
	}

	/**
	 * Fails when the proxy has been released or has not been pinged within its keep-alive interval.
	 */
	public synchronized void ping()
	{
		if( !m_bReleased && (System.currentTimeMillis() - m_lLastContact > m_iKeepAliveInterval) )
		{
			log( "keep-alive interval lapsed; the proxy has exited" );
			release();
		}
		if( m_bReleased )
			throw new ComException( "The RQProxy process is no longer running.", SOURCE );

		m_lLastContact = System.currentTimeMillis();
	}

	/**
	 * Ends the proxy: its RPX application closes its projects and becomes invalid.
	 */
	public synchronized void release()
	{
		if( m_oRPX != null )
			m_oRPX.release();

		m_bReleased = true;
		log( "released" );
	}

	/**
	 * Creates a COM object; only the project-creation object RqWebCreateProj.RqWebCreateProjApp is known.
	 */
	public Object createObject( String p_sProgID, String p_sServer, String p_sLibrary )
	{
		if( !"RqWebCreateProj.RqWebCreateProjApp".equalsIgnoreCase( p_sProgID ) )
			throw new ComException( "Invalid class string: " + p_sProgID + ".", SOURCE );

		return new RqWebCreateProjApp( new File( System.getProperty( "reqweb.odbcini", "/etc/odbc.ini" ) ) );
	}

	/**
	 * Converts HTML to plain text: tags dropped, line breaks for br and block ends, entities decoded.
	 */
	public String htmlToText( String p_sHTML )
	{
		String f_sText = p_sHTML.replaceAll( "(?is)<(script|style)[^>]*>.*?</\\1\\s*>", "" )
				.replaceAll( "\\s+", " " )
				.replaceAll( "(?i)\\s*(<br\\s*/?>|</(p|div|li|tr|h[1-6])\\s*>)\\s*", "\n" )
				.replaceAll( "<[^>]*>", "" )
				.replace( "&nbsp;", " " ).replace( "&lt;", "<" ).replace( "&gt;", ">" )
				.replace( "&quot;", "\"" );
		StringBuffer f_sbText = new StringBuffer();
		Matcher f_oMatcher = Pattern.compile( "&#(\\d+);" ).matcher( f_sText );

		while( f_oMatcher.find() )
			f_oMatcher.appendReplacement( f_sbText, Matcher.quoteReplacement( String.valueOf( (char) Integer.parseInt( f_oMatcher.group( 1 ) ) ) ) );
		f_oMatcher.appendTail( f_sbText );

		return f_sbText.toString().replace( "&amp;", "&" ).trim();
	}

	private void log( String p_sEvent )
	{
		if( m_bEventLog )
			System.out.println( SOURCE + ": " + p_sEvent );
	}
}
