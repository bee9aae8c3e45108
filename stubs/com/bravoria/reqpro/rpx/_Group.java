/* Stand-in for ReqPro's RPX COM API (_Group interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _Group
{
	public boolean IsActive();

	public int getKey();

	public String getName();
}
