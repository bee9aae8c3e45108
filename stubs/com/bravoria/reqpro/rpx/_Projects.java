/* Stand-in for ReqPro's RPX COM API (_Projects interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

import java.util.Enumeration;

public interface _Projects
{
	public int getCount() throws Exception;

	public _Project getItem( Object p_oIndex, int p_iLookup ) throws Exception;

	public Enumeration NewEnum() throws Exception;
}
