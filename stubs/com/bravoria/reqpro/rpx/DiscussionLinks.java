/* Stand-in for ReqPro's RPX COM API (DiscussionLinks): the keys of the users or groups a discussion is
 * assigned to; plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

public class DiscussionLinks
{
	private String[] m_asKeys;

	/**
	 * Wraps a comma-separated list of keys, or the same one as another DiscussionLinks.
	 */
	public DiscussionLinks( Object p_oLinks )
	{
		if( p_oLinks instanceof DiscussionLinks )
			m_asKeys = ((DiscussionLinks) p_oLinks).m_asKeys;
		else
			m_asKeys = ((p_oLinks == null) || "".equals( p_oLinks )) ? new String[0] : ((String) p_oLinks).split( "," );
	}

	public int getCount()
	{
		return m_asKeys.length;
	}

	/**
	 * Returns the key at an index from 1.
	 */
	public int getItem( Object p_oIndex, int p_iLookup )
	{
		int f_i = ((Integer) p_oIndex).intValue();

		if( (f_i < 1) || (f_i > m_asKeys.length) )
			throw new ComException( "Cannot find requested collection member.", "ReqPro.DiscussionLinks" );

		return Integer.parseInt( m_asKeys[f_i - 1].trim() );
	}
}
