/* Stand-in for ReqPro's RPX COM API (Relationships): a requirement's relationships; plain in-memory ReqPro;
 * see README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

import java.util.Vector;

public class Relationships
{
	private Vector m_vRels;

	/**
	 * Wraps a Vector of Relationship objects, or the same ones as another Relationships.
	 */
	public Relationships( Object p_oRels )
	{
		m_vRels = (p_oRels instanceof Relationships) ? ((Relationships) p_oRels).m_vRels : (Vector) p_oRels;
	}

	public int getCount()
	{
		return m_vRels.size();
	}

	/**
	 * Returns a relationship by its index from 1.
	 */
	public Relationship getItem( Object p_oIndex, int p_iLookup )
	{
		int f_i = ((Integer) p_oIndex).intValue();

		if( (f_i < 1) || (f_i > m_vRels.size()) )
			throw new ComException( "Cannot find requested collection member.", "ReqPro.Relationships" );

		return (Relationship) m_vRels.get( f_i - 1 );
	}
}
