/* Stand-in for ReqPro's RPX COM API (_Requirement interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _Requirement
{
	public int getKey();

	public boolean IsRoot();

	public int getLevel();

	public Relationship getParent( int p_iOption );

	public _iPackage getPackage();

	public _Project getProject();

	public _AttrValues getAttrValues();
}
