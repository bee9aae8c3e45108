/* Stand-in for ReqPro's RPX COM API (ListItemValues): the list values of an attribute, in rank order;
 * plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import com.bravoria.rjcb.ComException;

import java.util.Hashtable;
import java.util.Vector;

public class ListItemValues implements _ListItemValues
{
	private Vector m_vItems;		// the [ListItem.N] records

	ListItemValues( Vector p_vItems )
	{
		m_vItems = p_vItems;
	}

	public int getCount()
	{
		return m_vItems.size();
	}

	/**
	 * Returns a list value by its index from 1.
	 */
	public _ListItemValue getItem( Object p_oIndex, int p_iLookup )
	{
		int f_i = ((Integer) p_oIndex).intValue();

		if( (f_i < 1) || (f_i > m_vItems.size()) )
			throw new ComException( "Cannot find requested collection member.", "ReqPro.ListItemValues" );

		return new ListItemValue( (Hashtable) m_vItems.get( f_i - 1 ) );
	}
}
