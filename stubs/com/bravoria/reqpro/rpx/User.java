/* Stand-in for ReqPro's RPX COM API (User): a [User.N] record of a project; plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

public class User
{
	private Hashtable m_htUser;

	/**
	 * Wraps a user record, or the same one as another User.
	 */
	public User( Object p_oUser )
	{
		m_htUser = (p_oUser instanceof User) ? ((User) p_oUser).m_htUser : (Hashtable) p_oUser;
	}

	public String getName()
	{
		return (String) m_htUser.get( "name" );
	}

	public int getKey()
	{
		return Integer.parseInt( (String) m_htUser.get( "key" ) );
	}

	public void setName( String p_sName )
	{
		m_htUser.put( "name", p_sName );
	}

	public String getFullName()
	{
		return (String) m_htUser.get( "fullname" );
	}

	public void setFullName( String p_sFullName )
	{
		m_htUser.put( "fullname", p_sFullName );
	}

	public String getEMail()
	{
		return (String) m_htUser.get( "email" );
	}

	public void setEMail( String p_sEMail )
	{
		m_htUser.put( "email", p_sEMail );
	}

	public void setPassword( String p_sPassword )
	{
		m_htUser.put( "password", p_sPassword );
	}

	public int getGroupKey()
	{
		return Integer.parseInt( (String) m_htUser.get( "group" ) );
	}

	public void setGroupKey( int p_iGroupKey )
	{
		m_htUser.put( "group", String.valueOf( p_iGroupKey ) );
	}

	/**
	 * The name the user logs in with to the LDAP directory; "" (or null) if ReqPro checks the password.
	 */
	public String getLDAPLogin()
	{
		return (String) m_htUser.get( "ldaplogin" );
	}

	public void setLDAPLogin( String p_sLogin )
	{
		m_htUser.put( "ldaplogin", p_sLogin );
	}
}
