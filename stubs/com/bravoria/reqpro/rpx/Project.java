/* Stand-in for ReqPro's RPX COM API (Project): one project opened in one RPX Application by one user,
 * over the project's in-memory data (RqsProject); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A project as opened in an RPX Application. The object made when the project is opened holds its
 * state; every Project built with new Project(obj) from it (or from a _Project) wraps that same one.
 */
public class Project implements _Project
{
	private static final String SOURCE = "ReqPro.Project";

	private Project			m_oBase;		// the project as opened, holding the state below
	RqsProject				m_oData;
	Application				m_oApp;
	private String			m_sPath;		// the .rqs path it was opened with

	private boolean			m_bOpen;
	private boolean			m_bReadOnly;
	private boolean			m_bLogRelationshipRevisions;
	private Hashtable		m_htUser;		// the logged-in user's record
	private Hashtable		m_htGroup;		// that user's group, read at login and by RefreshSecurity
	private String			m_sSeenVersion;	// the version number read at the last Refresh
	private Vector			m_vRelated;		// RelatedProjectContext objects, read at the last Refresh

	/**
	 * Wraps a project: a Project or any _Project.
	 */
	public Project( Object p_oProject )
	{
		m_oBase = ((Project) p_oProject).m_oBase;
		m_oData = m_oBase.m_oData;
		m_oApp = m_oBase.m_oApp;
		m_sPath = m_oBase.m_sPath;
	}

	/**
	 * Opens the project of the data in the application; read-only when its .rqs file cannot be written.
	 */
	Project( RqsProject p_oData, Application p_oApp, String p_sPath )
	{
		m_oBase = this;
		m_oData = p_oData;
		m_oApp = p_oApp;
		m_sPath = p_sPath;
		m_bOpen = true;
		m_bReadOnly = !new File( p_sPath ).canWrite();
	}

	public boolean ChangeLoggedInUser( String p_sUser, int p_iUserType, String p_sPassword )
	{
		Hashtable f_htUser = m_oData.findPart( "User", "name", p_sUser );
		String f_sPassword = (f_htUser == null) ? null : (String) f_htUser.get( "password" );

		if( (f_htUser == null) || !((f_sPassword == null) ? "" : f_sPassword).equals( p_sPassword ) )
			throw new ComException( "The user name or password is not valid for project " + getName() + ".", SOURCE );

		m_oBase.m_htUser = f_htUser;
		RefreshSecurity();
		return true;
	}

	public void RefreshSecurity()
	{
		m_oBase.m_htGroup = m_oData.findPart( "Group", "key", (String) m_oBase.m_htUser.get( "group" ) );
	}

	public void Refresh( boolean p_bDiscard ) throws Exception
	{
		m_oBase.m_sSeenVersion = getVersionNumber();
		RefreshAllRelatedProjectContexts();
	}

	public boolean IsModified()
	{
		return !getVersionNumber().equals( m_oBase.m_sSeenVersion );
	}

	public void CloseProject()
	{
		m_oApp.close( m_oBase );
		m_oBase.m_bOpen = false;
	}

	/**
	 * "InSync" while the project is open in its application, "NotInSync" once it has been closed.
	 */
	public String getDBState()
	{
		return m_oBase.m_bOpen ? "InSync" : "NotInSync";
	}

	public boolean IsOpenedReadOnly()
	{
		return m_oBase.m_bReadOnly;
	}

	public boolean IsReadWriteAvailable()
	{
		return new File( m_sPath ).canWrite();
	}

	public void setLogRelationshipRevisions( boolean p_bLog )
	{
		m_oBase.m_bLogRelationshipRevisions = p_bLog;
	}

	public Application getApplication()
	{
		return m_oApp;
	}

	public String getRQSFilepath()
	{
		return m_sPath;
	}

	public int getKey()
	{
		return Integer.parseInt( m_oData.getValue( "Key" ) );
	}

	public String getName()
	{
		return m_oData.getValue( "Name" );
	}

	public String getPrefix()
	{
		return m_oData.getValue( "Prefix" );
	}

	public String getDescription()
	{
		return m_oData.getValue( "Description" );
	}

	public String getGUID()
	{
		return m_oData.getValue( "GUID" );
	}

	public boolean isSecurityEnabled()
	{
		return "Yes".equalsIgnoreCase( m_oData.getValue( "SecurityEnabled" ) );
	}

	/**
	 * The project's version is its latest revision (the last [Revision.N] record).
	 */
	private String getRevisionValue( String p_sKey )
	{
		Vector f_vRevisions = m_oData.getParts( "Revision" );
		String f_sValue = f_vRevisions.isEmpty() ? null : (String) ((Hashtable) f_vRevisions.lastElement()).get( p_sKey );

		return (f_sValue == null) ? "" : f_sValue;
	}

	public String getVersionNumber()
	{
		return getRevisionValue( "version" );
	}

	public String getVersionDateTime()
	{
		return getRevisionValue( "datetime" );
	}

	public User getVersionUser()
	{
		Hashtable f_htUser = m_oData.findPart( "User", "name", getRevisionValue( "user" ) );

		return (f_htUser == null) ? null : new User( f_htUser );
	}

	public void RefreshAllRelatedProjectContexts() throws Exception
	{
		Vector f_vRecords = m_oData.getParts( "RelatedProject" );
		Vector f_vRelated = new Vector();

		for( int f_i = 0; f_i < f_vRecords.size(); f_i++ )
			f_vRelated.add( new RelatedProjectContext( m_oBase, (Hashtable) f_vRecords.get( f_i ), m_sPath ) );

		m_oBase.m_vRelated = f_vRelated;
	}

	public RelatedProjectContexts getRelatedProjectContexts()
	{
		return new RelatedProjectContexts( m_oBase.m_vRelated );
	}

	/**
	 * Finds a related project context by key (1), GUID (3) or prefix (4); null if there is none.
	 */
	public _RelatedProjectContext getRelatedProjectContext( String p_sValue, int p_iLookup )
	{
		for( int f_i = 0; f_i < m_oBase.m_vRelated.size(); f_i++ )
		{
			RelatedProjectContext f_oContext = (RelatedProjectContext) m_oBase.m_vRelated.get( f_i );
			String f_sValue = (p_iLookup == 1) ? f_oContext.getKey() : (p_iLookup == 3) ? f_oContext.getGUID() : (p_iLookup == 4) ? f_oContext.getPrefix() : null;

			if( p_sValue.equalsIgnoreCase( f_sValue ) )
				return f_oContext;
		}
		return null;
	}

	/**
	 * Returns the resource of the GUID, or null if the project has none.
	 */
	public _Resource GetResource( String[] p_asGUID )
	{
		Hashtable f_htRecord = m_oData.findPart( "Resource", "guid", p_asGUID[0] );

		return (f_htRecord == null) ? null : new Resource( f_htRecord );
	}

	/**
	 * Returns the GUIDs of the resources of a requirement, as a String[].
	 */
	public Object getResourcesList( Integer[] p_aiReqKey )
	{
		Vector f_vResources = m_oData.getParts( "Resource" );
		Vector f_vGUIDs = new Vector();

		for( int f_i = 0; f_i < f_vResources.size(); f_i++ )
		{
			Hashtable f_htRecord = (Hashtable) f_vResources.get( f_i );

			if( p_aiReqKey[0].toString().equals( f_htRecord.get( "requirement" ) ) )
				f_vGUIDs.add( f_htRecord.get( "guid" ) );
		}
		return f_vGUIDs.toArray( new String[0] );
	}
}
