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
	 * Returns a list value by its key (1) or its index from 1 (2).
	 */
	public _ListItemValue getItem( Object p_oIndex, int p_iLookup )
	{
		for( int f_i = 0; f_i < m_vItems.size(); f_i++ )
		{
			Hashtable f_htItem = (Hashtable) m_vItems.get( f_i );

			if( (p_iLookup == 1) ? p_oIndex.toString().equals( f_htItem.get( "key" ) ) : p_oIndex.equals( Integer.valueOf( f_i + 1 ) ) )
				return new ListItemValue( f_htItem );
		}
		throw new ComException( "Cannot find requested collection member: ListItem " + p_oIndex + ".", "ReqPro.ListItemValues" );
	}
}
