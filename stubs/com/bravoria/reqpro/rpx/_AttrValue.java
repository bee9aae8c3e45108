/* Stand-in for ReqPro's RPX COM API (_AttrValue interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _AttrValue
{
	public String getText();

	public void setText( String p_sText );
}
