/* Stand-in for ReqPro's RPX COM API (Revisions): the revisions of a project, oldest first;
 * plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

import java.util.Hashtable;
import java.util.Vector;

public class Revisions implements _Revisions
{
	private Vector m_vRevisions;	// the [Revision.N] records

	Revisions( Vector p_vRevisions )
	{
		m_vRevisions = p_vRevisions;
	}

	public int getCount()
	{
		return m_vRevisions.size();
	}

	/**
	 * Returns a revision by its index from 1.
	 */
	public _Revision getItem( Object p_oIndex, int p_iLookup )
	{
		int f_i = ((Integer) p_oIndex).intValue();

		if( (f_i < 1) || (f_i > m_vRevisions.size()) )
			throw new ComException( "Cannot find requested collection member.", "ReqPro.Revisions" );

		return new Revision( (Hashtable) m_vRevisions.get( f_i - 1 ) );
	}
}
