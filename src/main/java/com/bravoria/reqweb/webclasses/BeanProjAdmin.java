package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.Attr;
import com.bravoria.reqpro.rpx.DocType;
import com.bravoria.reqpro.rpx.Group;
import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.Properties;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.RelatedProjectContext;
import com.bravoria.reqpro.rpx.RelatedProjectContexts;
import com.bravoria.reqpro.rpx.ReqType;
import com.bravoria.reqpro.rpx.User;
import com.bravoria.reqpro.rpx._Groups;
import com.bravoria.reqpro.rpx._ListItemValue;
import com.bravoria.reqpro.rpx._RelatedProjectContext;
import com.bravoria.reqpro.rpx._ReqType;
import com.bravoria.reqweb.service.rpx.RPXUtils;

import java.text.MessageFormat;
import java.util.Vector;

import javax.servlet.jsp.PageContext;

/**
 * The work of the Project Administration Tool (ProjAdminTool_Ctl.jsp) on the session's project: users,
 * groups and their permissions, external projects, document types, requirement types and their
 * attributes, the project's properties and exclusive access. The bean is kept in the session with the
 * RPX instance that the tool holds while it is open.
 * Each answer is the HTML or JSON fragment that the tool's client reads: items are admin table rows
 * whose JsonIdentifier attribute holds the item's fields; a change that is refused answers its error
 * text. Every change is saved at once, as the project's next revision.
 */
public class BeanProjAdmin
{
	// Private member data

	private boolean				m_bInitialized = false;
	private boolean				m_bOpened = false;		// the tool is open (until a CloseTool request)
	private RPXInstance			m_oRPXInstance = null;	// the RPX instance the tool holds
	private BeanResource		m_bnResource = null;
	private BeanHTMLUtils		m_bnHTMLUtils = new BeanHTMLUtils();
	private BeanProjAdminCommon	m_bnCommon = new BeanProjAdminCommon();

	// The permissions of a group on an item, in the order of the permission columns
	private static final int	m_aiPermBits[] = { 0x1, 0x2, 0x4, 0x8 };
	/**
	 * These are string ids for the column titles. They pair by index with m_aiPermBits, so both
	 * arrays must keep the same length and order.
	 */
	private static final int	m_aiPermTitles[] = { 200119, 200121, 200116, 200115 };



	// ************************************************************************
	// Session state
	// ************************************************************************

	/**
	 * Keeps the RPX instance that the tool works with and opens the tool.
	 */
	public void initialize( RPXInstance p_oRPXInstance, PageContext p_oPageContext )
	{
		m_oRPXInstance = p_oRPXInstance;
		// resStr depends on this application-scope resource bean. Every method that answers text
		// needs initialize to have run first.
		m_bnResource = (BeanResource) p_oPageContext.getAttribute( "g_bnResource", PageContext.APPLICATION_SCOPE );
		m_bOpened = true;
		m_bInitialized = true;
	}

	public boolean getInitialized()
	{
		return m_bInitialized;
	}

	public RPXInstance getRPXInstance()
	{
		return m_oRPXInstance;
	}

	public boolean getOpened()
	{
		return m_bOpened;
	}

	public void setOpened( boolean p_bOpened )
	{
		m_bOpened = p_bOpened;
	}

	/**
	 * Lets go of the RPX instance (the page gives it back to its pool): the next request takes one again.
	 */
	public void release()
	{
		// m_bOpened is left as it is. The tool stays open, and only the RPX instance is taken
		// again.
		m_oRPXInstance = null;
		m_bInitialized = false;
	}



	// ************************************************************************
	// Users and groups
	// ************************************************************************

	public String createUser( Project p_oProject, String p_sGroupKey, String p_sUserName, String p_sFullName, String p_sPassword,
			String p_sConfirmPassword, String p_sEMail, boolean p_bIsLDAP, String p_sLDAPLogin ) throws Exception
	{
		// The check runs before CreateUser, so refused data creates no user.
		String f_sError = checkUser( p_sGroupKey, p_sPassword, p_sConfirmPassword );

		if( f_sError != null )
			return f_sError;

		User f_oUser = p_oProject.CreateUser( p_sUserName, p_sGroupKey );

		setUser( f_oUser, p_sFullName, p_sPassword, p_sEMail, p_bIsLDAP, p_sLDAPLogin );
		p_oProject.Save();
		// Three cells: Name, FullName and Email.
		return getUserRow( f_oUser, 3 );
	}

	public String modifyUser( Project p_oProject, String p_sUserKey, String p_sGroupKey, String p_sUserName, String p_sFullName,
			String p_sPassword, String p_sConfirmPassword, String p_sEMail, boolean p_bIsLDAP, String p_sLDAPLogin ) throws Exception
	{
		String f_sError = checkUser( p_sGroupKey, p_sPassword, p_sConfirmPassword );

		if( f_sError != null )
			return f_sError;

		// The user and group keys are looked up, so the user gets the group's numeric key.
		User f_oUser = new User( p_oProject.getUser( p_sUserKey, 1 ) );

		f_oUser.setName( p_sUserName );
		f_oUser.setGroupKey( new Group( p_oProject.getGroup( p_sGroupKey, 1 ) ).getKey() );
		setUser( f_oUser, p_sFullName, p_sPassword, p_sEMail, p_bIsLDAP, p_sLDAPLogin );
		p_oProject.Save();
		// Security is refreshed after the save, as after every group or permission change here.
		p_oProject.RefreshSecurity();
		return getUserRow( f_oUser, 3 );
	}

	/**
	 * Deletes a user; p_sGroupKey, the group it is shown in, is not needed (a user is in one group).
	 */
	public void deleteUser( Project p_oProject, String p_sUserKey, String p_sGroupKey ) throws Exception
	{
		p_oProject.DeleteUser( p_sUserKey );
		p_oProject.Save();
	}

	/**
	 * Returns the error text of a user's data, or null: a group is required and the password must match
	 * its confirmation.
	 */
	private String checkUser( String p_sGroupKey, String p_sPassword, String p_sConfirmPassword )
	{
		// The group is checked first, so a missing group is reported even when the passwords
		// differ.
		if( (p_sGroupKey == null) || p_sGroupKey.equals( "" ) )
			return resStr( 201001 );

		// String.valueOf turns null into "null". A null password therefore matches a null
		// confirmation, and an empty one does not match null.
		if( !String.valueOf( p_sPassword ).equals( String.valueOf( p_sConfirmPassword ) ) )
			return resStr( 201000 );

		return null;
	}

	/**
	 * Sets a user's data; an empty password leaves the password as it is.
	 */
	private void setUser( User p_oUser, String p_sFullName, String p_sPassword, String p_sEMail, boolean p_bIsLDAP, String p_sLDAPLogin )
	{
		p_oUser.setFullName( p_sFullName );
		p_oUser.setEMail( p_sEMail );
		// A non-LDAP user gets an empty login. getUserRow reads a non-empty login as
		// LDAP-authenticated, so the flag round-trips.
		p_oUser.setLDAPLogin( p_bIsLDAP ? p_sLDAPLogin : "" );

		if( (p_sPassword != null) && !p_sPassword.equals( "" ) )
			p_oUser.setPassword( p_sPassword );
	}

	/**
	 * Returns the table of all groups, each followed by its users.
	 */
	public StringBuffer getGroupsHTML( Project p_oProject ) throws Exception
	{
		StringBuffer	f_sb = getAdminTableOpen( new int[] { 201010, 201011 } );
		_Groups			f_oGroups = p_oProject.getGroups();
		// Users are read once and filtered per group. Each group row costs one pass over all
		// users.
		User			f_aoUsers[] = p_oProject.getUsers();

		// The group collection is indexed from 1 to getCount.
		for( int f_i = 1; f_i <= f_oGroups.getCount(); f_i++ )
		{
			Group f_oGroup = new Group( f_oGroups.getItem( new Integer( f_i ), 3 ) );

			f_sb.append( getGroupRow( f_oGroup ) );
			// Two cells (Name, FullName) fit under the two-column header of this table.
			f_sb.append( getUserRows( f_aoUsers, f_oGroup.getKey(), 2 ) );
		}

		f_sb.append( m_bnCommon.getTableClose() );
		return f_sb;
	}

	/**
	 * Returns the table of a group's users.
	 */
	public String getUsersHTML( Project p_oProject, String p_sGroupKey ) throws Exception
	{
		StringBuffer f_sb = getAdminTableOpen( new int[] { 201010, 201012, 201013 } );

		// The group is looked up to turn the string key into the numeric key that getUserRows
		// compares with.
		f_sb.append( getUserRows( p_oProject.getUsers(), new Group( p_oProject.getGroup( p_sGroupKey, 1 ) ).getKey(), 3 ) );
		f_sb.append( m_bnCommon.getTableClose() );
		return f_sb.toString();
	}

	/**
	 * Changes a group; p_iPermissions: 0x1 use the project, 0x2 manage its structure, 0x4 manage its security.
	 */
	public String modifyGroup( Project p_oProject, String p_sGroupKey, String p_sName, String p_sDesc, int p_iPermissions ) throws Exception
	{
		Group f_oGroup = new Group( p_oProject.getGroup( p_sGroupKey, 1 ) );

		f_oGroup.setName( p_sName );
		f_oGroup.setDescription( p_sDesc );
		// The whole mask is replaced, so bits not sent are cleared.
		f_oGroup.setPermissions( p_iPermissions );
		p_oProject.Save();
		p_oProject.RefreshSecurity();
		return getGroupRow( f_oGroup );
	}

	/**
	 * Deletes a group (ReqPro refuses a group that has users).
	 */
	public void deleteGroup( Project p_oProject, String p_sGroupKey ) throws Exception
	{
		p_oProject.DeleteGroup( p_sGroupKey );
		p_oProject.Save();
	}

	public String createGroup( Project p_oProject, String p_sName, int p_iPermissions, String p_sDesc ) throws Exception
	{
		Group f_oGroup = p_oProject.CreateGroup( p_sName );

		f_oGroup.setDescription( p_sDesc );
		f_oGroup.setPermissions( p_iPermissions );
		p_oProject.Save();
		return getGroupRow( f_oGroup );
	}

	private String getGroupRow( Group p_oGroup ) throws Exception
	{
		// Only the 0x2 and 0x4 bits are shown as fields. Two cells: Name and Description.
		return getAdminRow( "rwGroup", p_oGroup.getKey(), new String[] {
				"Name", p_oGroup.getName(),
				"Description", p_oGroup.getDescription(),
				"ManageProjStructure", String.valueOf( (p_oGroup.getPermissions() & 0x2) != 0 ),
				"ManageProjSecurity", String.valueOf( (p_oGroup.getPermissions() & 0x4) != 0 ) }, 2, null );
	}

	private String getUserRow( User p_oUser, int p_iCells ) throws Exception
	{
		String f_sLDAPLogin = (p_oUser.getLDAPLogin() == null) ? "" : p_oUser.getLDAPLogin();

		return getAdminRow( "rwUser", p_oUser.getKey(), new String[] {
				"Name", p_oUser.getName(),
				"FullName", p_oUser.getFullName(),
				"Email", p_oUser.getEMail(),
				"GroupKey", String.valueOf( p_oUser.getGroupKey() ),
				"LDAPAuthenticated", String.valueOf( !f_sLDAPLogin.equals( "" ) ),
				"LDAPLogin", f_sLDAPLogin }, p_iCells, null );
	}

	private StringBuffer getUserRows( User p_aoUsers[], int p_iGroupKey, int p_iCells ) throws Exception
	{
		StringBuffer f_sb = new StringBuffer( 1024 );

		for( int f_i = 0; f_i < p_aoUsers.length; f_i++ )
		{
			// A user is listed only under the group whose key equals its group key.
			if( p_aoUsers[f_i].getGroupKey() == p_iGroupKey )
				f_sb.append( getUserRow( p_aoUsers[f_i], p_iCells ) );
		}
		return f_sb;
	}



	// ************************************************************************
	// Permissions of a group
	// ************************************************************************

	/**
	 * Returns a group's permissions on the requirement types, their attributes and list values, on the
	 * document types and on the traceability of each requirement type: three tables of permission rows.
	 */
	public StringBuffer getGroupPermissionsHTML( Project p_oProject, String p_sGroupKey ) throws Exception
	{
		Group		f_oGroup = new Group( p_oProject.getGroup( p_sGroupKey, 1 ) );
		// The array is read once and used for both the type table and the trace table, so both
		// list the types in the same order.
		_ReqType	f_aoTypes[] = RPXUtils.collectionToArray( p_oProject.getReqTypes() );
		DocType		f_aoDocTypes[] = p_oProject.getDocTypes();
		StringBuffer f_sb = getPermTableOpen( 70109 );

		for( int f_i = 0; f_i < f_aoTypes.length; f_i++ )
		{
			ReqType	f_oType = new ReqType( f_aoTypes[f_i] );
			Attr	f_aoAttrs[] = f_oType.getAttrs();

			// Rows run in this order: each type, then each of its attributes, then each
			// attribute's list values.
			f_sb.append( getPermRow( f_oGroup, "rwReqPermission", "ReqType", f_oType.getKey(), f_oType.getName(), 0, 0 ) );
			for( int f_j = 0; f_j < f_aoAttrs.length; f_j++ )
			{
				_ListItemValue f_aoItems[] = RPXUtils.collectionToArray( f_aoAttrs[f_j].getListItemValues() );

				// Attribute rows carry their type's key, and list value rows carry both keys. The
				// modify methods need these keys to find the item again.
				f_sb.append( getPermRow( f_oGroup, "rwReqAttrPermission", "Attr", f_aoAttrs[f_j].getKey(), f_aoAttrs[f_j].getLabel(), f_oType.getKey(), 0 ) );
				for( int f_k = 0; f_k < f_aoItems.length; f_k++ )
					f_sb.append( getPermRow( f_oGroup, "rwReqListAttrPermission", "ListItem", f_aoItems[f_k].getKey(), f_aoItems[f_k].getText(), f_oType.getKey(), f_aoAttrs[f_j].getKey() ) );
			}
		}
		f_sb.append( m_bnCommon.getTableClose() );

		f_sb.append( getPermTableOpen( 70110 ) );
		for( int f_i = 0; f_i < f_aoDocTypes.length; f_i++ )
			f_sb.append( getPermRow( f_oGroup, "rwDocPermission", "DocType", f_aoDocTypes[f_i].getKey(), f_aoDocTypes[f_i].getName(), 0, 0 ) );
		f_sb.append( m_bnCommon.getTableClose() );

		f_sb.append( getPermTableOpen( 201021 ) );
		for( int f_i = 0; f_i < f_aoTypes.length; f_i++ )
		{
			ReqType f_oType = new ReqType( f_aoTypes[f_i] );

			f_sb.append( getPermRow( f_oGroup, "rwReqTracePerm", "Trace", f_oType.getKey(), f_oType.getName(), 0, 0 ) );
		}
		f_sb.append( m_bnCommon.getTableClose() );
		return f_sb;
	}

	public String modifyReqTypePermissions( Project p_oProject, String p_sGroupKey, String p_sReqTypeKey, int p_iPermissions ) throws Exception
	{
		ReqType f_oType = new ReqType( p_oProject.getReqType( p_sReqTypeKey, 1 ) );

		return setPermissions( p_oProject, p_sGroupKey, "rwReqPermission", "ReqType", f_oType.getKey(), f_oType.getName(), 0, 0, p_iPermissions );
	}

	public String modifyReqAttrPermissions( Project p_oProject, String p_sGroupKey, int p_iReqTypeKey, String p_sAttrKey, int p_iPermissions ) throws Exception
	{
		Attr f_oAttr = new ReqType( p_oProject.getReqType( new Integer( p_iReqTypeKey ), 1 ) ).getAttr( p_sAttrKey );

		return setPermissions( p_oProject, p_sGroupKey, "rwReqAttrPermission", "Attr", f_oAttr.getKey(), f_oAttr.getLabel(), p_iReqTypeKey, 0, p_iPermissions );
	}

	public String modifyReqListAttrPermissions( Project p_oProject, String p_sGroupKey, int p_iReqTypeKey, int p_iAttrKey, int p_iListItemKey,
			int p_iPermissions ) throws Exception
	{
		Attr			f_oAttr = new ReqType( p_oProject.getReqType( new Integer( p_iReqTypeKey ), 1 ) ).getAttr( new Integer( p_iAttrKey ) );
		_ListItemValue	f_oItem = f_oAttr.getListItemValues().getItem( new Integer( p_iListItemKey ), 1 );

		// The list value key is passed on as given. The lookup here only supplies the text for the
		// row.
		return setPermissions( p_oProject, p_sGroupKey, "rwReqListAttrPermission", "ListItem", p_iListItemKey, f_oItem.getText(), p_iReqTypeKey, p_iAttrKey, p_iPermissions );
	}

	public String modifyDocTypePermissions( Project p_oProject, String p_sGroupKey, String p_sDocTypeKey, int p_iPermissions ) throws Exception
	{
		DocType f_oType = p_oProject.getDocType( p_sDocTypeKey );

		return setPermissions( p_oProject, p_sGroupKey, "rwDocPermission", "DocType", f_oType.getKey(), f_oType.getName(), 0, 0, p_iPermissions );
	}

	/**
	 * Sets a group's permissions on the traces of the requirements of a type.
	 */
	public String modifyReqTracePermissions( Project p_oProject, String p_sGroupKey, String p_sReqTypeKey, int p_iPermissions ) throws Exception
	{
		ReqType f_oType = new ReqType( p_oProject.getReqType( p_sReqTypeKey, 1 ) );

		return setPermissions( p_oProject, p_sGroupKey, "rwReqTracePerm", "Trace", f_oType.getKey(), f_oType.getName(), 0, 0, p_iPermissions );
	}

	/**
	 * Sets a group's permissions on an item and answers the item's permission row.
	 */
	private String setPermissions( Project p_oProject, String p_sGroupKey, String p_sPermType, String p_sKind, int p_iKey, String p_sName,
			int p_iReqTypeKey, int p_iAttrKey, int p_iPermissions ) throws Exception
	{
		Group f_oGroup = new Group( p_oProject.getGroup( p_sGroupKey, 1 ) );

		// p_sKind selects the permission table of the group: ReqType, Attr, ListItem, DocType or
		// Trace.
		f_oGroup.setTypePermissions( p_sKind, p_iKey, p_iPermissions );
		p_oProject.Save();
		p_oProject.RefreshSecurity();
		// The row is rebuilt from the group after the save, so it shows the stored permissions.
		return getPermRow( f_oGroup, p_sPermType, p_sKind, p_iKey, p_sName, p_iReqTypeKey, p_iAttrKey );
	}

	private StringBuffer getPermTableOpen( int p_iTitle )
	{
		StringBuffer f_sb = new StringBuffer( m_bnCommon.getTableOpen( true ) );

		f_sb.append( m_bnCommon.getTableRowOpen() );
		// One title column at full width, then four 40px columns. This matches getPermRow's one
		// cell followed by four permission cells.
		f_sb.append( m_bnCommon.getTableHeader( resStr( p_iTitle ), "100%", false ) );
		for( int f_i = 0; f_i < m_aiPermTitles.length; f_i++ )
			f_sb.append( m_bnCommon.getTableHeader( resStr( m_aiPermTitles[f_i] ), "40px", false ) );
		f_sb.append( m_bnCommon.getTableRowClose() );
		return f_sb;
	}

	/**
	 * Returns the permission row of a group on an item: its name, then one cell per permission.
	 */
	private String getPermRow( Group p_oGroup, String p_sPermType, String p_sKind, int p_iKey, String p_sName, int p_iReqTypeKey,
			int p_iAttrKey ) throws Exception
	{
		// A mask of 0x5 shows the first and third columns as granted and the others as not
		// granted.
		int				f_iPermissions = p_oGroup.getTypePermissions( p_sKind, p_iKey );
		StringBuffer	f_sbCells = new StringBuffer( 512 );

		for( int f_i = 0; f_i < m_aiPermBits.length; f_i++ )
		{
			boolean f_bGranted = (f_iPermissions & m_aiPermBits[f_i]) != 0;

			// iPermVal holds the column's bit, so the client can toggle that bit in PermVal.
			f_sbCells.append( "<td align=\"center\" iPermVal=\"" + m_aiPermBits[f_i] + "\">" );
			f_sbCells.append( m_bnHTMLUtils.getHTMLImg( f_bGranted ? "permission_en.gif" : "permission_dis.gif", resStr( f_bGranted ? 200068 : 200069 ), "16", "16" ) );
			f_sbCells.append( "</td>" );
		}

		return getAdminRow( "rwPermission", p_iKey, new String[] {
				"Name", p_sName,
				"PermType", p_sPermType,
				"GroupKey", String.valueOf( p_oGroup.getKey() ),
				"ReqTypeKey", String.valueOf( p_iReqTypeKey ),
				"ReqAttrKey", String.valueOf( p_iAttrKey ),
				"PermVal", String.valueOf( f_iPermissions ) }, 1, f_sbCells.toString() );
	}



	// ************************************************************************
	// External projects
	// ************************************************************************

	public StringBuffer getExtProjsHTML( Project p_oProject ) throws Exception
	{
		StringBuffer			f_sb = getAdminTableOpen( new int[] { 201010, 201014, 201015 } );
		RelatedProjectContexts	f_oContexts = new RelatedProjectContexts( p_oProject.getRelatedProjectContexts() );

		for( int f_i = 1; f_i <= f_oContexts.getCount(); f_i++ )
			f_sb.append( getExtProjRow( f_oContexts.getItem( new Integer( f_i ), 2 ) ) );

		f_sb.append( m_bnCommon.getTableClose() );
		return f_sb;
	}

	/**
	 * Makes the project of a .rqs file an external project, and opens it with the login if asked to.
	 */
	public String addExternalProject( Project p_oProject, String p_sUID, String p_sPWD, String p_sFullPath, boolean p_bAutoConnect,
			boolean p_bOpen ) throws Exception
	{
		// The project is opened, if asked for, before the save.
		RelatedProjectContext f_oContext = new RelatedProjectContext( p_oProject.AddRelatedProjectContext( p_sFullPath ) );

		f_oContext.setAutoConnect( p_bAutoConnect );
		if( p_bOpen )
			f_oContext.OpenProject( p_sUID, p_sPWD );

		p_oProject.Save();
		return getExtProjRow( f_oContext );
	}

	/**
	 * Changes whether an external project is connected to automatically, and opens (with the login) or
	 * closes it; the session's information on it (p_bnProject) keeps it so. Its path does not change.
	 */
	public String modifyExternalProject2( Project p_oProject, String p_sKey, String p_sUID, String p_sPWD, String p_sFullPath,
			boolean p_bAutoConnect, boolean p_bOpen, BeanProject p_bnProject ) throws Exception
	{
		RelatedProjectContext	f_oContext = new RelatedProjectContext( getExtProj( p_oProject, p_sKey ) );
		// The session's information is found by GUID before anything changes. A null p_bnProject
		// skips the session update.
		BeanExtProjInfo			f_bnInfo = (p_bnProject == null) ? null : p_bnProject.getBeanExtProjInfo( f_oContext.getGUID() );

		f_oContext.setAutoConnect( p_bAutoConnect );
		// The project is opened only when closed and closed only when open, so repeating a request
		// changes nothing.
		if( p_bOpen && !f_oContext.IsOpen() )
			f_oContext.OpenProject( p_sUID, p_sPWD );
		else if( !p_bOpen && f_oContext.IsOpen() )
			f_oContext.getThisProject().CloseProject();

		p_oProject.Save();

		if( f_bnInfo != null )
		{
			if( p_bOpen )
			{
				f_bnInfo.setUID( p_sUID );
				f_bnInfo.setPWD( p_sPWD );
				f_bnInfo.setOpenProjFlag();
			}
			else
			{
				f_bnInfo.clearOpenProjFlag();
			}
			// The session information is refreshed after the save, from the context as it now is.
			p_bnProject.reReadExtProjInfo( f_oContext );
		}
		return getExtProjRow( f_oContext );
	}

	public void removeExternalProject( Project p_oProject, String p_sKey ) throws Exception
	{
		p_oProject.RemoveRelatedProjectContext( p_sKey );
		p_oProject.Save();
	}

	public StringBuffer getExtProjHTMLByKey( Project p_oProject, String p_sKey ) throws Exception
	{
		return getAdminTableOpen( new int[] { 201010, 201014, 201015 } ).append( getExtProjRow( getExtProj( p_oProject, p_sKey ) ) )
				.append( m_bnCommon.getTableClose() );
	}

	/**
	 * Returns an external project by key; throws if the project has none.
	 */
	private _RelatedProjectContext getExtProj( Project p_oProject, String p_sKey ) throws Exception
	{
		_RelatedProjectContext f_oContext = p_oProject.getRelatedProjectContext( p_sKey, 1 );

		// A missing key becomes an exception whose text names the key.
		if( f_oContext == null )
			throw new Exception( MessageFormat.format( resStr( 201002 ), new Object[] { p_sKey } ) );
		return f_oContext;
	}

	private String getExtProjRow( _RelatedProjectContext p_oContext ) throws Exception
	{
		RelatedProjectContext f_oContext = new RelatedProjectContext( p_oContext );

		// The key must be numeric text, or parseInt throws NumberFormatException.
		return getAdminRow( "rwExtProj", Integer.parseInt( f_oContext.getKey() ), new String[] {
				"Name", f_oContext.getName(),
				"Prefix", f_oContext.getPrefix(),
				"FullPath", f_oContext.getRQSFilepath(),
				"GUID", f_oContext.getGUID(),
				"AutoConnect", String.valueOf( f_oContext.isAutoConnect() ),
				"Open", String.valueOf( f_oContext.IsOpen() ) }, 3, null );
	}



	// ************************************************************************
	// Document types
	// ************************************************************************

	public StringBuffer getDocTypesHTML( Project p_oProject ) throws Exception
	{
		StringBuffer	f_sb = getAdminTableOpen( new int[] { 201010, 201011, 201016 } );
		DocType			f_aoTypes[] = p_oProject.getDocTypes();

		for( int f_i = 0; f_i < f_aoTypes.length; f_i++ )
			f_sb.append( getDocTypeRow( f_aoTypes[f_i] ) );

		f_sb.append( m_bnCommon.getTableClose() );
		return f_sb;
	}

	public String modifyDocType( Project p_oProject, String p_sKey, String p_sName, String p_sDesc, String p_sFileExt, String p_sOutlineFileName,
			String p_sOutlineName, String p_sOutlineDesc, int p_iReqTypeKey ) throws Exception
	{
		DocType f_oType = p_oProject.getDocType( p_sKey );

		f_oType.setName( p_sName );
		return saveDocType( p_oProject, f_oType, p_sDesc, p_sFileExt, p_sOutlineFileName, p_sOutlineName, p_sOutlineDesc, p_iReqTypeKey );
	}

	public void deleteDocType( Project p_oProject, String p_sKey ) throws Exception
	{
		p_oProject.DeleteDocType( p_sKey );
		p_oProject.Save();
	}

	public String createDocType( Project p_oProject, String p_sName, String p_sDesc, String p_sFileExt, String p_sOutlineFileName,
			String p_sOutlineName, String p_sOutlineDesc, int p_iReqTypeKey ) throws Exception
	{
		return saveDocType( p_oProject, p_oProject.CreateDocType( p_sName ), p_sDesc, p_sFileExt, p_sOutlineFileName, p_sOutlineName,
				p_sOutlineDesc, p_iReqTypeKey );
	}

	public StringBuffer getDocTypeHTMLByKey( Project p_oProject, String p_sKey ) throws Exception
	{
		return getAdminTableOpen( new int[] { 201010, 201011, 201016 } ).append( getDocTypeRow( p_oProject.getDocType( p_sKey ) ) )
				.append( m_bnCommon.getTableClose() );
	}

	/**
	 * Sets a document type's data and saves it; p_iReqTypeKey is its default requirement type (none if
	 * it is not a key: 0 or less).
	 */
	private String saveDocType( Project p_oProject, DocType p_oType, String p_sDesc, String p_sFileExt, String p_sOutlineFileName,
			String p_sOutlineName, String p_sOutlineDesc, int p_iReqTypeKey ) throws Exception
	{
		p_oType.setDescription( p_sDesc );
		p_oType.setFileExtension( p_sFileExt );
		p_oType.setOutlineFileName( p_sOutlineFileName );
		p_oType.setOutlineName( p_sOutlineName );
		p_oType.setOutlineDescription( p_sOutlineDesc );
		// The type is looked up to turn the number into its key; 0 or less stores 0.
		p_oType.setDefaultReqTypeKey( (p_iReqTypeKey > 0) ? new ReqType( p_oProject.getReqType( new Integer( p_iReqTypeKey ), 1 ) ).getKey() : 0 );
		p_oProject.Save();
		return getDocTypeRow( p_oType );
	}

	private String getDocTypeRow( DocType p_oType ) throws Exception
	{
		return getAdminRow( "rwDocType", p_oType.getKey(), new String[] {
				"Name", p_oType.getName(),
				"Description", p_oType.getDescription(),
				"FileExt", p_oType.getFileExtension(),
				"OutlineFileName", p_oType.getOutlineFileName(),
				"OutlineName", p_oType.getOutlineName(),
				"OutlineDesc", p_oType.getOutlineDescription(),
				"ReqTypeKey", String.valueOf( p_oType.getDefaultReqTypeKey() ) }, 3, null );
	}



	// ************************************************************************
	// Requirement types and their attributes
	// ************************************************************************

	public String getReqTypesHTML( Project p_oProject ) throws Exception
	{
		StringBuffer	f_sb = getAdminTableOpen( new int[] { 201014, 201010, 201011 } );
		_ReqType		f_aoTypes[] = RPXUtils.collectionToArray( p_oProject.getReqTypes() );

		for( int f_i = 0; f_i < f_aoTypes.length; f_i++ )
			f_sb.append( getReqTypeRow( new ReqType( f_aoTypes[f_i] ) ) );

		f_sb.append( m_bnCommon.getTableClose() );
		return f_sb.toString();
	}

	public String modifyReqType( Project p_oProject, String p_sKey, String p_sPrefix, String p_sName, String p_sDesc, String p_sMustContain,
			boolean p_bExtTraceable, int p_iColor, int p_iStyle, int p_iInitNumber ) throws Exception
	{
		ReqType f_oType = new ReqType( p_oProject.getReqType( p_sKey, 1 ) );

		f_oType.setName( p_sName );
		f_oType.setReqPrefix( p_sPrefix );
		return saveReqType( p_oProject, f_oType, p_sDesc, p_sMustContain, p_bExtTraceable, p_iColor, p_iStyle, p_iInitNumber );
	}

	public void deleteReqType( Project p_oProject, String p_sKey ) throws Exception
	{
		p_oProject.DeleteReqType( p_sKey );
		p_oProject.Save();
	}

	public String createReqType( Project p_oProject, String p_sPrefix, String p_sName, String p_sDesc, String p_sMustContain,
			boolean p_bExtTraceable, int p_iColor, int p_iStyle, int p_iInitNumber ) throws Exception
	{
		return saveReqType( p_oProject, p_oProject.CreateReqType( p_sName, p_sPrefix ), p_sDesc, p_sMustContain, p_bExtTraceable, p_iColor,
				p_iStyle, p_iInitNumber );
	}

	public StringBuffer getReqTypeHTMLByKey( Project p_oProject, String p_sKey ) throws Exception
	{
		return getAdminTableOpen( new int[] { 201014, 201010, 201011 } ).append( getReqTypeRow( new ReqType( p_oProject.getReqType( p_sKey, 1 ) ) ) )
				.append( m_bnCommon.getTableClose() );
	}

	private String saveReqType( Project p_oProject, ReqType p_oType, String p_sDesc, String p_sMustContain, boolean p_bExtTraceable, int p_iColor,
			int p_iStyle, int p_iInitNumber ) throws Exception
	{
		p_oType.setDescription( p_sDesc );
		p_oType.setRequiredText( p_sMustContain );
		p_oType.setAllowExternalReferences( p_bExtTraceable );
		p_oType.setColor( p_iColor );
		p_oType.setStyle( p_iStyle );
		// Every setter runs before one Save, so a create or change is saved as a single revision.
		p_oType.setInitialNumber( p_iInitNumber );
		p_oProject.Save();
		return getReqTypeRow( p_oType );
	}

	private String getReqTypeRow( ReqType p_oType ) throws Exception
	{
		return getAdminRow( "rwReqType", p_oType.getKey(), new String[] {
				"Prefix", p_oType.getReqPrefix(),
				"Name", p_oType.getName(),
				"Description", p_oType.getDescription(),
				"MustContain", p_oType.getRequiredText(),
				"ExtTraceable", String.valueOf( p_oType.isAllowExternalReferences() ),
				"Color", String.valueOf( p_oType.getColor() ),
				"Style", String.valueOf( p_oType.getStyle() ),
				"InitNumber", String.valueOf( p_oType.getInitialNumber() ) }, 3, null );
	}

	/**
	 * Returns the table of the attributes of all requirement types.
	 */
	public StringBuffer getAttrsHTML( Project p_oProject ) throws Exception
	{
		StringBuffer	f_sb = getAdminTableOpen( new int[] { 201017, 201018, 201019, 201020 } );
		_ReqType		f_aoTypes[] = RPXUtils.collectionToArray( p_oProject.getReqTypes() );

		for( int f_i = 0; f_i < f_aoTypes.length; f_i++ )
		{
			ReqType	f_oType = new ReqType( f_aoTypes[f_i] );
			Attr	f_aoAttrs[] = f_oType.getAttrs();

			for( int f_j = 0; f_j < f_aoAttrs.length; f_j++ )
				f_sb.append( getAttrRow( f_oType, f_aoAttrs[f_j] ) );
		}

		f_sb.append( m_bnCommon.getTableClose() );
		return f_sb;
	}

	/**
	 * Changes an attribute; p_vListValues are its list values in rank order.
	 */
	public String modifyReqAttr( Project p_oProject, String p_sReqTypeKey, String p_sAttrKey, String p_sLabel, String p_sDefValue, String p_sType,
			boolean p_bAffectsSuspect, boolean p_bHidden, int p_iRank, Vector p_vListValues ) throws Exception
	{
		ReqType	f_oType = new ReqType( p_oProject.getReqType( p_sReqTypeKey, 1 ) );
		Attr	f_oAttr = f_oType.getAttr( p_sAttrKey );

		f_oAttr.setLabel( p_sLabel );
		return saveReqAttr( p_oProject, f_oType, f_oAttr, p_sDefValue, p_sType, p_bAffectsSuspect, p_bHidden, p_iRank, p_vListValues );
	}

	public void deleteReqAttr( Project p_oProject, String p_sReqTypeKey, String p_sAttrKey ) throws Exception
	{
		new ReqType( p_oProject.getReqType( p_sReqTypeKey, 1 ) ).DeleteAttr( p_sAttrKey );
		p_oProject.Save();
	}

	public String createReqAttr( Project p_oProject, String p_sReqTypeKey, String p_sLabel, String p_sDefValue, String p_sType,
			boolean p_bAffectsSuspect, boolean p_bHidden, int p_iRank, Vector p_vListValues ) throws Exception
	{
		ReqType f_oType = new ReqType( p_oProject.getReqType( p_sReqTypeKey, 1 ) );

		return saveReqAttr( p_oProject, f_oType, f_oType.CreateAttr( p_sLabel ), p_sDefValue, p_sType, p_bAffectsSuspect, p_bHidden, p_iRank,
				p_vListValues );
	}

	private String saveReqAttr( Project p_oProject, ReqType p_oType, Attr p_oAttr, String p_sDefValue, String p_sType, boolean p_bAffectsSuspect,
			boolean p_bHidden, int p_iRank, Vector p_vListValues ) throws Exception
	{
		p_oAttr.setDefaultValue( p_sDefValue );
		p_oAttr.setDataType( p_sType );
		p_oAttr.setAffectsSuspect( p_bAffectsSuspect );
		p_oAttr.setHidden( p_bHidden );
		p_oAttr.setRank( p_iRank );
		// List values replace the attribute's list as a whole, in the given order.
		p_oAttr.SetListItemValues( p_vListValues );
		p_oProject.Save();
		return getAttrRow( p_oType, p_oAttr );
	}

	/**
	 * Returns an attribute's row; its list values are the fields ListValue0, ListValue1, ... in rank order.
	 */
	private String getAttrRow( ReqType p_oType, Attr p_oAttr ) throws Exception
	{
		_ListItemValue	f_aoItems[] = RPXUtils.collectionToArray( p_oAttr.getListItemValues() );
		Vector			f_vFields = new Vector();
		String			f_asFields[] = {
				"ReqType", p_oType.getName(),
				"Label", p_oAttr.getLabel(),
				"AttrType", p_oAttr.getDataType(),
				"DefValue", p_oAttr.getDefaultValue(),
				"ReqTypeKey", String.valueOf( p_oType.getKey() ),
				"AffectsSuspect", String.valueOf( p_oAttr.isAffectsSuspect() ),
				"Hidden", String.valueOf( p_oAttr.isHidden() ),
				"Rank", String.valueOf( p_oAttr.getRank() ) };

		for( int f_i = 0; f_i < f_asFields.length; f_i++ )
			f_vFields.add( f_asFields[f_i] );
		for( int f_i = 0; f_i < f_aoItems.length; f_i++ )
		{
			// Indices start at 0 in rank order: ListValue0, ListValue1, and so on.
			f_vFields.add( "ListValue" + f_i );
			f_vFields.add( f_aoItems[f_i].getText() );
		}
		// Four cells: ReqType, Label, AttrType and DefValue, matching the four titles of
		// getAttrsHTML.
		return getAdminRow( "rwAttr", p_oAttr.getKey(), (String[]) f_vFields.toArray( new String[0] ), 4, null );
	}



	// ************************************************************************
	// The project
	// ************************************************************************

	/**
	 * Changes the project's properties and saves them as a revision with the label and reason. The
	 * document and bookmark settings are project properties, read through the RPX application of
	 * p_bnRPX. p_bNotUsed1 and p_bNotUsed2 (the page passes false) are not used. Answers the project's
	 * name, prefix, description and new version, and the tab that was selected, as JSON.
	 */
	public String modifyProject( Project p_oProject, BeanRPX p_bnRPX, String p_sName, String p_sPrefix, String p_sDesc, String p_sRevLabel,
			String p_sRevReason, boolean p_bNotUsed1, boolean p_bDocsSaveFormat, boolean p_bDocsExtEdit, boolean p_bEnableSecurity,
			String p_sDocOutlinesPath, String p_sSelectedTab, String p_sBookmarkWebServerName, boolean p_bNotUsed2 ) throws Exception
	{
		// Properties are opened from the project's .rqs path through the RPX application before
		// the project is changed.
		Properties f_oProps = new Properties( p_bnRPX.getRPXApplication().OpenProjectProperties( p_oProject.getRQSFilepath(), 1 ) );

		p_oProject.setName( p_sName );
		p_oProject.setPrefix( p_sPrefix );
		p_oProject.setDescription( p_sDesc );
		p_oProject.setSecurityEnabled( p_bEnableSecurity );
		f_oProps.setValue( "DocsSaveFormat", p_bDocsSaveFormat ? "Yes" : "No" );
		f_oProps.setValue( "DocsExtEdit", p_bDocsExtEdit ? "Yes" : "No" );
		f_oProps.setValue( "DocOutlinesPath", p_sDocOutlinesPath );
		f_oProps.setValue( "BookmarkWebServerName", p_sBookmarkWebServerName );
		// The revision label and reason are set just before Save, which stores them with the new
		// revision.
		p_oProject.setRevisionLabel( p_sRevLabel );
		p_oProject.setRevisionReason( p_sRevReason );
		p_oProject.Save();
		p_oProject.RefreshSecurity();

		// The version is read after Save, so it is the new revision. The first pair opens the JSON
		// object and the last pair closes it.
		return m_bnCommon.getJsonAttrPair( "Name", p_oProject.getName(), true, false )
				+ m_bnCommon.getJsonAttrPair( "Prefix", p_oProject.getPrefix() )
				+ m_bnCommon.getJsonAttrPair( "Description", p_oProject.getDescription() )
				+ m_bnCommon.getJsonAttrPair( "Version", p_oProject.getVersionNumber() )
				+ m_bnCommon.getJsonAttrPair( "SelectedTab", p_sSelectedTab, false, true );
	}

	/**
	 * Takes or gives up exclusive access to the project and answers which one the user now has.
	 */
	public String setProjectExclusiveAccess( Project p_oProject, boolean p_bExclusive ) throws Exception
	{
		p_oProject.SetExclusiveAccess( p_bExclusive );
		// The answer reflects the state read back after the call, which may differ from
		// p_bExclusive.
		return resStr( p_oProject.IsOpenedExclusive() ? 201003 : 201004 );
	}



	// ************************************************************************
	// Helpers
	// ************************************************************************

	private String resStr( int p_iID )
	{
		return m_bnResource.resStr( p_iID );
	}

	/**
	 * Returns the opening of an admin table and its header row, one column per title (string id).
	 */
	private StringBuffer getAdminTableOpen( int p_aiTitles[] )
	{
		StringBuffer f_sb = new StringBuffer( m_bnCommon.getTableOpen( true ) );

		f_sb.append( m_bnCommon.getTableRowOpen() );
		for( int f_i = 0; f_i < p_aiTitles.length; f_i++ )
			f_sb.append( m_bnCommon.getTableHeader( resStr( p_aiTitles[f_i] ) ) );
		f_sb.append( m_bnCommon.getTableRowClose() );
		return f_sb;
	}

	/**
	 * Returns an admin row: its JsonIdentifier holds Type, Key and the fields (name, value pairs); the
	 * values of the first p_iCells fields are its cells, followed by p_sMoreCells if there are any.
	 */
	private String getAdminRow( String p_sType, int p_iKey, String p_asFields[], int p_iCells, String p_sMoreCells ) throws Exception
	{
		StringBuffer f_sbJson = new StringBuffer( m_bnCommon.getJsonAttrPair( "Type", p_sType, true, false ) );

		f_sbJson.append( m_bnCommon.getJsonAttrPair( "Key", String.valueOf( p_iKey ) ) );
		// Fields must come in name, value pairs, so the array length must be even. Only the last
		// pair closes the JSON, so at least one pair is needed.
		for( int f_i = 0; f_i < p_asFields.length; f_i += 2 )
			f_sbJson.append( m_bnCommon.getJsonAttrPair( p_asFields[f_i], p_asFields[f_i + 1], false, f_i + 2 == p_asFields.length ) );

		// The JSON text is the value of a double-quoted HTML attribute
		StringBuffer f_sb = new StringBuffer( m_bnCommon.getAdminTableRowOpen( p_sType, p_iKey,
				"JsonIdentifier=\"" + f_sbJson.toString().replace( "&", "&amp;" ).replace( "\"", "&quot;" ) + "\"" ) );

		for( int f_i = 0; f_i < p_iCells; f_i++ )
			f_sb.append( m_bnCommon.getAdminTableCell( p_asFields[2 * f_i + 1], null ) );
		if( p_sMoreCells != null )
			f_sb.append( p_sMoreCells );

		f_sb.append( m_bnCommon.getTableRowClose() );
		return f_sb.toString();
	}
}
