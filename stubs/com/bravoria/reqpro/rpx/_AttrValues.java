/* Stand-in for ReqPro's RPX COM API (_AttrValues collection interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _AttrValues
{
	public int getCount();

	public _AttrValue getItem( Object p_oIndex, int p_iLookup );
}
