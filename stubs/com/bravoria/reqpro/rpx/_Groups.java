/* Stand-in for ReqPro's RPX COM API (_Groups interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _Groups
{
	public int getCount();

	public _Group getItem( Object p_oIndex, int p_iLookup );
}
