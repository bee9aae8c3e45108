/* Stand-in for ReqPro's RPX COM API (RelatedProjectContext): an external project that a project refers to
 * ([RelatedProject.N] in its .rqs: Path relative to that .rqs, AutoConnect); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.io.File;
import java.util.Hashtable;

public class RelatedProjectContext implements _RelatedProjectContext
{
	private Project		m_oOwner;		// the project that refers to the external one
	private Hashtable	m_htRecord;		// its [RelatedProject.N] record
	private String		m_sPath;		// the external project's .rqs path
	private RqsProject	m_oData;		// the external project's data

	/**
	 * Wraps the same context as the given one.
	 */
	public RelatedProjectContext( Object p_oContext )
	{
		RelatedProjectContext f_oContext = (RelatedProjectContext) p_oContext;

		m_oOwner = f_oContext.m_oOwner;
		m_htRecord = f_oContext.m_htRecord;
		m_sPath = f_oContext.m_sPath;
		m_oData = f_oContext.m_oData;
	}

	RelatedProjectContext( Project p_oOwner, Hashtable p_htRecord, String p_sOwnerPath ) throws Exception
	{
		m_oOwner = p_oOwner;
		m_htRecord = p_htRecord;
		m_sPath = new File( new File( p_sOwnerPath ).getParentFile(), (String) p_htRecord.get( "path" ) ).getPath();
		m_oData = RqsProject.load( m_sPath );
	}

	/**
	 * Returns the external project as open in the owner's application, or null when it is not open there.
	 */
	public _Project getThisProject()
	{
		return m_oOwner.getApplication().find( m_oData );
	}

	public boolean IsOpen()
	{
		return getThisProject() != null;
	}

	/**
	 * Opens the external project in the owner's application with the given login.
	 */
	public void OpenProject( String p_sUser, String p_sPassword ) throws Exception
	{
		m_oOwner.getApplication().OpenProject( m_sPath, p_sUser, p_sPassword );
	}

	public String getGUID()
	{
		return m_oData.getValue( "GUID" );
	}

	public String getKey()
	{
		return (String) m_htRecord.get( "key" );
	}

	public String getName()
	{
		return m_oData.getValue( "Name" );
	}

	public String getPrefix()
	{
		return m_oData.getValue( "Prefix" );
	}

	public boolean isAutoConnect()
	{
		return "Yes".equalsIgnoreCase( (String) m_htRecord.get( "autoconnect" ) );
	}

	public void setAutoConnect( boolean p_bAutoConnect )
	{
		m_htRecord.put( "autoconnect", p_bAutoConnect ? "Yes" : "No" );
	}

	public String getRQSFilepath()
	{
		return m_sPath;
	}
}
