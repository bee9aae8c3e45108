/* Stand-in for ReqPro's RPX COM API (Application): the RPX application object that one RQProxy runs; it opens
 * projects over their in-memory data (RqsProject); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.UUID;
import java.util.Vector;

public class Application
{
	/** The RequisitePro version this stand-in reports. */
	public static final String VERSION = "7.1.4.0";

	Vector					m_vProjects = new Vector();	// the projects open in this application (as opened)
	private String			m_sFIPSKey;					// the key this application encrypts with
	private String			m_sServicingReqWebVal;
	private boolean			m_bInvalid = false;
	private Application		m_oBase = this;				// the application as started, holding the state above

	/**
	 * Starts an application with no project open and a key of its own.
	 */
	public Application()
	{
		m_sFIPSKey = UUID.randomUUID().toString().replace( "-", "" );
	}

	/**
	 * Wraps the same application as another Application.
	 */
	public Application( Object p_oApp )
	{
		m_oBase = ((Application) p_oApp).m_oBase;
		m_vProjects = m_oBase.m_vProjects;
	}

	/**
	 * Opens the project of a .rqs file for the user, whose password is checked against the project's
	 * users; a project already open in this application is logged into again.
	 */
	public synchronized Project OpenProject( String p_sRQSPath, String p_sUser, String p_sPassword ) throws Exception
	{
		RqsProject f_oData = RqsProject.load( p_sRQSPath );
		Project f_oProject = find( f_oData );

		if( f_oProject == null )
		{
			f_oProject = new Project( f_oData, m_oBase, p_sRQSPath );
			f_oProject.ChangeLoggedInUser( p_sUser, 2, p_sPassword );
			f_oProject.Refresh( true );
			m_vProjects.add( f_oProject );
		}
		else
		{
			f_oProject.ChangeLoggedInUser( p_sUser, 2, p_sPassword );
		}
		return f_oProject;
	}

	/**
	 * Returns the project of the data as open in this application, or null.
	 */
	synchronized Project find( RqsProject p_oData )
	{
		for( int f_i = 0; f_i < m_vProjects.size(); f_i++ )
		{
			if( ((Project) m_vProjects.get( f_i )).m_oData == p_oData )
				return (Project) m_vProjects.get( f_i );
		}
		return null;
	}

	synchronized void close( Project p_oProject )
	{
		m_vProjects.remove( p_oProject );
	}

	/**
	 * Closes every open project and leaves the application invalid, as when its RQProxy is released.
	 */
	public synchronized void release()
	{
		while( !m_vProjects.isEmpty() )
			((Project) m_vProjects.firstElement()).CloseProject();

		m_oBase.m_bInvalid = true;
	}

	public synchronized boolean IsInvalid()
	{
		return m_oBase.m_bInvalid;
	}

	public String getVersion()
	{
		return VERSION;
	}

	public synchronized Object GetFIPSKey( String[] p_asAccessKey )
	{
		return m_oBase.m_sFIPSKey;
	}

	public synchronized void SetFIPSKey( String[] p_asKey )
	{
		m_oBase.m_sFIPSKey = p_asKey[0];
	}

	public void setServicingReqWebVal( String p_sValue )
	{
		m_oBase.m_sServicingReqWebVal = p_sValue;
	}

	/**
	 * Returns a new resource, stored in a project once it is initialized and saved.
	 */
	public _Resource CreateResource()
	{
		return new Resource( null );
	}

	public _Projects getProjects()
	{
		return new Projects( m_oBase );
	}

	/**
	 * Returns an open project by GUID (3) or index (2); throws if it is not open here.
	 */
	public _Project getProject( String p_sValue, int p_iLookup )
	{
		return new Projects( m_oBase ).getItem( p_sValue, p_iLookup );
	}

	/**
	 * Returns the properties ([Project] values) of a project file, whether open or not.
	 */
	public Properties OpenProjectProperties( String p_sRQSPath, int p_iMode ) throws Exception
	{
		return new Properties( RqsProject.load( p_sRQSPath ).getProject() );
	}
}
