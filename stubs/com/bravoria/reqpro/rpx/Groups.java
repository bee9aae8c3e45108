/* Stand-in for ReqPro's RPX COM API (Groups): the groups of a project; plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Vector;

public class Groups implements _Groups
{
	private Vector m_vGroups;		// the project's [Group.N] records

	Groups( Vector p_vGroups )
	{
		m_vGroups = p_vGroups;
	}

	public int getCount()
	{
		return m_vGroups.size();
	}

	/**
	 * Returns a group by its index from 1 (the lookup is not looked at: groups are only listed by index).
	 */
	public _Group getItem( Object p_oIndex, int p_iLookup )
	{
		return new Group( m_vGroups.get( Integer.parseInt( String.valueOf( p_oIndex ) ) - 1 ) );
	}
}
