/* Stand-in for ReqPro's RPX COM API (_ListItemValues collection interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _ListItemValues
{
	public int getCount();

	public _ListItemValue getItem( Object p_oIndex, int p_iLookup );
}
