/* Stand-in for ReqPro's RPX COM API (ListItemValue): one list value of a list attribute, a [ListItem.N] record
 * (Attr, Text); plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Hashtable;

public class ListItemValue extends RqsPart implements _ListItemValue
{
	ListItemValue( Hashtable p_htItem )
	{
		super( null, p_htItem );
	}

	public String getText()
	{
		return get( "text" );
	}
}
