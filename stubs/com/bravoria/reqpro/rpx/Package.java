/* Stand-in for ReqPro's RPX COM API (Package): a [Package.N] record of a project as its logged-in user sees it;
 * plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A package. Its record: Name, Parent (key of the package that holds it; none for the root package) and, per
 * group, Group.&lt;group key&gt;=&lt;package&gt;,&lt;requirement&gt;,&lt;document&gt;,&lt;view&gt; permission bit sets
 * (1 read, 2 update, 4 create, 8 delete). A group with no such entry has the permissions of the nearest
 * package above that gives it some (inherited), or none.
 */
public class Package implements _Package, _iPackage
{
	Project		m_oProject;
	Hashtable	m_htPackage;

	/**
	 * Wraps the same package as another Package (or RootPackage).
	 */
	public Package( Object p_oPackage )
	{
		m_oProject = ((Package) p_oPackage).m_oProject;
		m_htPackage = ((Package) p_oPackage).m_htPackage;
	}

	Package( Project p_oProject, Hashtable p_htPackage )
	{
		m_oProject = p_oProject;
		m_htPackage = p_htPackage;
	}

	public int getKey()
	{
		return Integer.parseInt( (String) m_htPackage.get( "key" ) );
	}

	public String getName()
	{
		return (String) m_htPackage.get( "name" );
	}

	public boolean isRootPackage()
	{
		return m_htPackage.get( "parent" ) == null;
	}

	public Project getProject()
	{
		return m_oProject;
	}

	/**
	 * Returns the package that holds this one (null for the root package).
	 */
	public _iPackage getPackage()
	{
		return isRootPackage() ? null : new Package( m_oProject, m_oProject.getPart( "Package", (String) m_htPackage.get( "parent" ) ) );
	}

	/**
	 * Returns this package and the packages above it, the root package first.
	 */
	private Vector getHierarchy()
	{
		Vector f_vHierarchy = new Vector();

		for( Package f_oPackage = this; f_oPackage != null; f_oPackage = (Package) f_oPackage.getPackage() )
			f_vHierarchy.add( 0, f_oPackage );
		return f_vHierarchy;
	}

	/**
	 * Returns the keys of the packages from the root package down to this one (an int[]).
	 */
	public Object GetHierarchyKeys()
	{
		Vector f_vHierarchy = getHierarchy();
		int[] f_aiKeys = new int[f_vHierarchy.size()];

		for( int f_i = 0; f_i < f_aiKeys.length; f_i++ )
			f_aiKeys[f_i] = ((Package) f_vHierarchy.get( f_i )).getKey();
		return f_aiKeys;
	}

	/**
	 * Returns the names of the packages below the root package down to this one, joined by "/".
	 */
	public String GetHierarchyPathName()
	{
		Vector f_vHierarchy = getHierarchy();
		StringBuffer f_sbPath = new StringBuffer();

		for( int f_i = 1; f_i < f_vHierarchy.size(); f_i++ )
			f_sbPath.append( (f_i > 1) ? "/" : "" ).append( ((Package) f_vHierarchy.get( f_i )).getName() );
		return f_sbPath.toString();
	}

	/**
	 * Returns a group's permissions on this package, its requirements, documents and views (Integer bit sets,
	 * plus 16 when inherited from a package above).
	 */
	public Object GetPermissions( int p_iGroupKey )
	{
		Object[] f_aoPermissions = { Integer.valueOf( 0 ), Integer.valueOf( 0 ), Integer.valueOf( 0 ), Integer.valueOf( 0 ) };
		Package f_oPackage = this;
		String f_sEntry = null;

		while( (f_sEntry = (String) f_oPackage.m_htPackage.get( "group." + p_iGroupKey )) == null && !f_oPackage.isRootPackage() )
			f_oPackage = (Package) f_oPackage.getPackage();

		for( int f_i = 0; f_sEntry != null && f_i < 4; f_i++ )
			f_aoPermissions[f_i] = Integer.valueOf( Integer.parseInt( f_sEntry.split( "," )[f_i].trim() ) | ((f_oPackage == this) ? 0 : 16) );
		return f_aoPermissions;
	}

	/**
	 * Tells whether the logged-in user's group has all the permissions of the mask on the elements of a type
	 * in this package (1 package, 8 requirement, 2 document, 4 view); always so when security is off.
	 */
	public boolean IsPermitted( int p_iElementType, int p_iMask )
	{
		Object[] f_aoPermissions = (Object[]) GetPermissions( Integer.parseInt( (String) m_oProject.getUserGroup().get( "key" ) ) );
		int f_iIndex = (p_iElementType == 1) ? 0 : (p_iElementType == 8) ? 1 : (p_iElementType == 2) ? 2 : 3;

		return !m_oProject.isSecurityEnabled() || (((Integer) f_aoPermissions[f_iIndex]).intValue() & p_iMask) == p_iMask;
	}

	/**
	 * Tells whether the logged-in user may create elements of a type in this package and, for a requirement
	 * (8) or document (2) with an option, of that requirement or document type (the group's Perm.ReqType.N /
	 * Perm.DocType.N); always so when security is off.
	 */
	public boolean IsCreatePermitted( int p_iElementType, int p_iOption )
	{
		String f_sKind = (p_iElementType == 8) ? "ReqType" : (p_iElementType == 2) ? "DocType" : null;

		return IsPermitted( p_iElementType, 4 ) && (!m_oProject.isSecurityEnabled() || (p_iOption == 0) || (f_sKind == null)
				|| (new Group( m_oProject.getUserGroup() ).getTypePermissions( f_sKind, p_iOption ) & 4) == 4);
	}
}
