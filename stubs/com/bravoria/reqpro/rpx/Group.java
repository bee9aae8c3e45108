/* Stand-in for ReqPro's RPX COM API (Group): a [Group.N] record of a project; plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

public class Group implements _Group
{
	private Hashtable m_htGroup;

	/**
	 * Wraps a group record, or the same one as another Group.
	 */
	public Group( Object p_oGroup )
	{
		m_htGroup = (p_oGroup instanceof Group) ? ((Group) p_oGroup).m_htGroup : (Hashtable) p_oGroup;
	}

	public String getName()
	{
		return (String) m_htGroup.get( "name" );
	}

	/**
	 * A group is active unless its record says Active=No.
	 */
	public boolean IsActive()
	{
		return !"No".equalsIgnoreCase( (String) m_htGroup.get( "active" ) );
	}

	public int getKey()
	{
		return Integer.parseInt( (String) m_htGroup.get( "key" ) );
	}

	public void setName( String p_sName )
	{
		m_htGroup.put( "name", p_sName );
	}

	public String getDescription()
	{
		return (String) m_htGroup.get( "description" );
	}

	public void setDescription( String p_sDescription )
	{
		m_htGroup.put( "description", p_sDescription );
	}

	/**
	 * The group's rights on the project: 1 use it, 2 manage its structure, 4 manage its security.
	 */
	public int getPermissions()
	{
		return Integer.parseInt( (String) m_htGroup.getOrDefault( "permissions", "1" ) );
	}

	public void setPermissions( int p_iPermissions )
	{
		m_htGroup.put( "permissions", String.valueOf( p_iPermissions ) );
	}

	/**
	 * The group's permissions (1 read, 2 update, 4 create, 8 delete) on the items of one kind (ReqType, Attr,
	 * ListItem, DocType or Trace, the traces of a requirement type) and key: Perm.Kind.Key, all of them (15)
	 * when the record does not say.
	 */
	public int getTypePermissions( String p_sKind, int p_iKey )
	{
		return Integer.parseInt( (String) m_htGroup.getOrDefault( ("perm." + p_sKind + "." + p_iKey).toLowerCase(), "15" ) );
	}

	public void setTypePermissions( String p_sKind, int p_iKey, int p_iPermissions )
	{
		m_htGroup.put( ("perm." + p_sKind + "." + p_iKey).toLowerCase(), String.valueOf( p_iPermissions ) );
	}
}
