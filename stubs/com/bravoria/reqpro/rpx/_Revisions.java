/* Stand-in for ReqPro's RPX COM API (_Revisions collection interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _Revisions
{
	public int getCount();

	public _Revision getItem( Object p_oIndex, int p_iLookup );
}
