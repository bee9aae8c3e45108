/* Stand-in for ReqPro's RPX COM API (_Query interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _Query
{
	public String getQueryString();

	public String getQueryDef();

	public void setQueryKeyString( String p_sKeys );
}
