/* Stand-in for ReqPro's RPX COM API (_RootPackage interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _RootPackage
{
	public void Refresh( int p_iWeight, boolean p_bFull );

	public _iPackage getInternalPackage_();

	public int getKey();

	public Project getProject();

	public Object GetPermissions( int p_iGroupKey );
}
