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
	private String			m_sRevisionLabel;	// label and reason of the revision that the next Save makes
	private String			m_sRevisionReason;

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

	/**
	 * The web address of the ClearQuest server the project is integrated with ("" if none).
	 */
	public String getCQWebURL()
	{
		return m_oData.getValue( "ClearQuestURL" );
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

	/**
	 * Returns the record of a part of the project by key; throws if the project has none.
	 */
	Hashtable getPart( String p_sKind, String p_sKey )
	{
		Hashtable f_htPart = m_oData.findPart( p_sKind, "key", p_sKey );

		if( f_htPart == null )
			throw new ComException( "Cannot find requested collection member: " + p_sKind + " " + p_sKey + ".", SOURCE );
		return f_htPart;
	}

	/**
	 * Returns the logged-in user's group record.
	 */
	Hashtable getUserGroup()
	{
		return m_oBase.m_htGroup;
	}

	public _Groups getGroups()
	{
		return new Groups( m_oData.getParts( "Group" ) );
	}

	public void setName( String p_sName )
	{
		m_oData.setValue( "Name", p_sName );
	}

	public void setPrefix( String p_sPrefix )
	{
		m_oData.setValue( "Prefix", p_sPrefix );
	}

	public void setDescription( String p_sDescription )
	{
		m_oData.setValue( "Description", p_sDescription );
	}

	public void setSecurityEnabled( boolean p_bEnabled )
	{
		m_oData.setValue( "SecurityEnabled", p_bEnabled ? "Yes" : "No" );
	}

	public User[] getUsers()
	{
		Vector f_vUsers = m_oData.getParts( "User" );
		User[] f_aoUsers = new User[f_vUsers.size()];

		for( int f_i = 0; f_i < f_aoUsers.length; f_i++ )
			f_aoUsers[f_i] = new User( f_vUsers.get( f_i ) );
		return f_aoUsers;
	}

	/**
	 * Adds a user to a group; the name must not be taken yet.
	 */
	public User CreateUser( String p_sName, Object p_oGroupKey )
	{
		String f_sGroupKey = (String) getPart( "Group", String.valueOf( p_oGroupKey ) ).get( "key" );

		if( m_oData.findPart( "User", "name", p_sName ) != null )
			throw new ComException( "The user " + p_sName + " already exists.", SOURCE );

		Hashtable f_htUser = m_oData.addPart( "User" );

		f_htUser.put( "name", p_sName );
		f_htUser.put( "group", f_sGroupKey );
		return new User( f_htUser );
	}

	public void DeleteUser( Object p_oKey )
	{
		m_oData.removePart( "User", getPart( "User", String.valueOf( p_oKey ) ) );
	}

	public Group CreateGroup( String p_sName )
	{
		Hashtable f_htGroup = m_oData.addPart( "Group" );

		f_htGroup.put( "name", p_sName );
		return new Group( f_htGroup );
	}

	/**
	 * Deletes a group that has no users.
	 */
	public void DeleteGroup( Object p_oKey )
	{
		Hashtable f_htGroup = getPart( "Group", String.valueOf( p_oKey ) );

		if( m_oData.findPart( "User", "group", (String) f_htGroup.get( "key" ) ) != null )
			throw new ComException( "The group " + f_htGroup.get( "name" ) + " still has users.", SOURCE );
		m_oData.removePart( "Group", f_htGroup );
	}

	public ReqType CreateReqType( String p_sName, String p_sPrefix )
	{
		Hashtable f_htType = m_oData.addPart( "ReqType" );

		f_htType.put( "name", p_sName );
		f_htType.put( "prefix", p_sPrefix );
		return new ReqType( m_oBase, f_htType );
	}

	public void DeleteReqType( Object p_oKey )
	{
		m_oData.removePart( "ReqType", getPart( "ReqType", String.valueOf( p_oKey ) ) );
	}

	public DocType[] getDocTypes()
	{
		Vector f_vTypes = m_oData.getParts( "DocType" );
		DocType[] f_aoTypes = new DocType[f_vTypes.size()];

		for( int f_i = 0; f_i < f_aoTypes.length; f_i++ )
			f_aoTypes[f_i] = new DocType( (Hashtable) f_vTypes.get( f_i ) );
		return f_aoTypes;
	}

	public DocType getDocType( Object p_oKey )
	{
		return new DocType( getPart( "DocType", String.valueOf( p_oKey ) ) );
	}

	public DocType CreateDocType( String p_sName )
	{
		Hashtable f_htType = m_oData.addPart( "DocType" );

		f_htType.put( "name", p_sName );
		return new DocType( f_htType );
	}

	public void DeleteDocType( Object p_oKey )
	{
		m_oData.removePart( "DocType", getPart( "DocType", String.valueOf( p_oKey ) ) );
	}

	/**
	 * Makes the project of a .rqs file an external project of this one (not auto-connected); its path is
	 * kept relative to this project's folder. Refused for this project and for one that is related already.
	 */
	public _RelatedProjectContext AddRelatedProjectContext( String p_sRQSPath ) throws Exception
	{
		String f_sGUID = RqsProject.load( p_sRQSPath ).getValue( "GUID" );

		if( f_sGUID.equalsIgnoreCase( getGUID() ) || (getRelatedProjectContext( f_sGUID, 3 ) != null) )
			throw new ComException( "The project " + p_sRQSPath + " is this project or one of its external projects already.", SOURCE );

		Hashtable f_htRecord = m_oData.addPart( "RelatedProject" );

		f_htRecord.put( "path", new File( m_sPath ).getCanonicalFile().getParentFile().toPath().relativize( new File( p_sRQSPath ).getCanonicalFile().toPath() ).toString() );
		f_htRecord.put( "autoconnect", "No" );
		RefreshAllRelatedProjectContexts();
		return getRelatedProjectContext( f_sGUID, 3 );
	}

	public void RemoveRelatedProjectContext( String p_sKey ) throws Exception
	{
		m_oData.removePart( "RelatedProject", getPart( "RelatedProject", p_sKey ) );
		RefreshAllRelatedProjectContexts();
	}

	public _Revisions getRevisions()
	{
		return new Revisions( m_oData.getParts( "Revision" ) );
	}

	public void setRevisionLabel( String p_sLabel )
	{
		m_oBase.m_sRevisionLabel = p_sLabel;
	}

	public void setRevisionReason( String p_sReason )
	{
		m_oBase.m_sRevisionReason = p_sReason;
	}

	/**
	 * Saves the changes to the project's structure (see RqsProject) made since the last save or revert as the
	 * project's next revision (version + 0.0001) by the logged-in user, with the label and reason set since.
	 */
	public void Save()
	{
		String f_sVersion = getVersionNumber();
		Hashtable f_htRevision = m_oData.addPart( "Revision" );

		f_htRevision.put( "version", f_sVersion.equals( "" ) ? "1.0000" : new java.math.BigDecimal( f_sVersion ).add( new java.math.BigDecimal( "0.0001" ) ).toString() );
		f_htRevision.put( "datetime", new java.text.SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).format( new java.util.Date() ) );
		f_htRevision.put( "user", m_oBase.m_htUser.get( "name" ) );
		f_htRevision.put( "label", (m_oBase.m_sRevisionLabel == null) ? "" : m_oBase.m_sRevisionLabel );
		f_htRevision.put( "reason", (m_oBase.m_sRevisionReason == null) ? "" : m_oBase.m_sRevisionReason );
		m_oBase.m_sRevisionLabel = null;
		m_oBase.m_sRevisionReason = null;
		m_oBase.m_sSeenVersion = getVersionNumber();
		m_oData.commit();
	}

	/**
	 * Drops the changes to the project's structure made since the last save.
	 */
	public void Revert( boolean p_bDiscard )
	{
		m_oData.revert();
	}

	public boolean IsOpenedExclusive()
	{
		return m_oData.m_oExclusive == m_oBase;
	}

	/**
	 * Takes or gives up exclusive access to the project; refused while another user's open project has it.
	 */
	public void SetExclusiveAccess( boolean p_bExclusive )
	{
		synchronized( m_oData )
		{
			if( p_bExclusive && (m_oData.m_oExclusive != null) && !IsOpenedExclusive() && m_oData.m_oExclusive.m_bOpen )
				throw new ComException( "The project " + getName() + " is opened exclusively by another user.", SOURCE );
			if( p_bExclusive || IsOpenedExclusive() )
				m_oData.m_oExclusive = p_bExclusive ? m_oBase : null;
		}
	}

	/**
	 * Returns the root package: the [Package.N] record without a Parent.
	 */
	public _RootPackage GetRootPackage( boolean p_bRefresh )
	{
		Vector f_vPackages = m_oData.getParts( "Package" );

		for( int f_i = 0; f_i < f_vPackages.size(); f_i++ )
		{
			if( ((Hashtable) f_vPackages.get( f_i )).get( "parent" ) == null )
				return new RootPackage( m_oBase, (Hashtable) f_vPackages.get( f_i ) );
		}
		throw new ComException( "The project " + getName() + " has no root package.", SOURCE );
	}

	public _Package GetPackage( int p_iKey, int p_iWeight )
	{
		return new Package( m_oBase, getPart( "Package", String.valueOf( p_iKey ) ) );
	}

	public boolean ValidPackage_( int p_iKey )
	{
		return m_oData.findPart( "Package", "key", String.valueOf( p_iKey ) ) != null;
	}

	/**
	 * Returns a requirement by key (lookup, weight and options are not looked at).
	 */
	public _Requirement GetRequirement( Object p_oKey, int p_iLookup, int p_iWeight, int p_iOptions )
	{
		return new Requirement( m_oBase, getPart( "Requirement", String.valueOf( p_oKey ) ) );
	}

	/**
	 * Returns a document by key (the lookup is not looked at).
	 */
	public Document getDocument( Object p_oKey, int p_iLookup )
	{
		return new Document( m_oBase, getPart( "Document", String.valueOf( p_oKey ) ) );
	}

	/**
	 * Returns a view by key (the lookup is not looked at).
	 */
	public View getView( Object p_oKey, int p_iLookup )
	{
		return new View( m_oBase, getPart( "View", String.valueOf( p_oKey ) ) );
	}

	public Views getViews()
	{
		return new Views( m_oBase );
	}

	public boolean IsProjectOpen()
	{
		return m_oBase.m_bOpen;
	}

	public _ReqTypes getReqTypes()
	{
		return new ReqTypes( m_oBase );
	}

	/**
	 * Returns a requirement type by key (the lookup is not looked at).
	 */
	public _ReqType getReqType( Object p_oKey, int p_iLookup )
	{
		return new ReqType( m_oBase, getPart( "ReqType", String.valueOf( p_oKey ) ) );
	}

	/**
	 * Returns a user by key (the lookup is not looked at).
	 */
	public User getUser( Object p_oKey, int p_iLookup )
	{
		return new User( getPart( "User", String.valueOf( p_oKey ) ) );
	}

	/**
	 * Returns a group by key (the lookup is not looked at).
	 */
	public Group getGroup( Object p_oKey, int p_iLookup )
	{
		return new Group( getPart( "Group", String.valueOf( p_oKey ) ) );
	}

	/**
	 * Returns the logged-in user's record.
	 */
	Hashtable getLoggedInUser()
	{
		return m_oBase.m_htUser;
	}

	/**
	 * Returns the discussions: all of them (options 1) or those the query string selects (4), see Discussions.
	 */
	public Discussions GetDiscussions( String p_sQuery, int p_iOptions )
	{
		return new Discussions( m_oBase, p_sQuery, p_iOptions );
	}
}
