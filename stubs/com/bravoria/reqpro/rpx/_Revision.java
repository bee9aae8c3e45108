/* Stand-in for ReqPro's RPX COM API (_Revision interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _Revision
{
	public String getVersion();

	public String getDateTime();

	public String getUser();

	public String getLabel();

	public String getReason();
}
