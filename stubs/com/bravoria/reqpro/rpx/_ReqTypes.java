/* Stand-in for ReqPro's RPX COM API (_ReqTypes collection interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _ReqTypes
{
	public int getCount();

	public _ReqType getItem( Object p_oIndex, int p_iLookup );
}
