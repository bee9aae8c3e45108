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
}
