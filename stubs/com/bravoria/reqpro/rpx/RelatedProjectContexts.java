/* Stand-in for ReqPro's RPX COM API (RelatedProjectContexts): the external projects of a project;
 * plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

import java.util.Vector;

public class RelatedProjectContexts
{
	private Vector m_vContexts;

	/**
	 * Wraps a Vector of RelatedProjectContext objects, or the same ones as another RelatedProjectContexts.
	 */
	public RelatedProjectContexts( Object p_oContexts )
	{
		m_vContexts = (p_oContexts instanceof RelatedProjectContexts) ? ((RelatedProjectContexts) p_oContexts).m_vContexts : (Vector) p_oContexts;
	}

	public int getCount()
	{
		return m_vContexts.size();
	}

	/**
	 * Returns a context by its index from 1.
	 */
	public _RelatedProjectContext getItem( Object p_oIndex, int p_iLookup )
	{
		int f_i = ((Integer) p_oIndex).intValue();

		if( (f_i < 1) || (f_i > m_vContexts.size()) )
			throw new ComException( "Cannot find requested collection member.", "ReqPro.RelatedProjectContexts" );

		return (_RelatedProjectContext) m_vContexts.get( f_i - 1 );
	}
}
