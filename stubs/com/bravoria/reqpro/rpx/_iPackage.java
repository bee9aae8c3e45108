/* Stand-in for ReqPro's RPX COM API (_iPackage interface: a package or the root package): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _iPackage
{
	public Object GetHierarchyKeys();

	public int getKey();
}
