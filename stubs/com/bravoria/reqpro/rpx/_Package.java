/* Stand-in for ReqPro's RPX COM API (_Package interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _Package
{
	public Project getProject();

	public _iPackage getPackage();

	public Object GetPermissions( int p_iGroupKey );
}
