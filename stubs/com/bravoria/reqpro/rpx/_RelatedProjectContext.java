/* Stand-in for ReqPro's RPX COM API (_RelatedProjectContext interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _RelatedProjectContext
{
	public boolean IsOpen() throws Exception;

	public String getGUID() throws Exception;

	public String getKey() throws Exception;

	public String getName() throws Exception;

	public String getPrefix() throws Exception;

	public _Project getThisProject() throws Exception;

	public boolean isAutoConnect() throws Exception;
}
