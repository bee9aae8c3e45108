/* Stand-in for ReqPro's RPX COM API (_ListItemValue interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _ListItemValue
{
	public int getKey();

	public String getText();
}
