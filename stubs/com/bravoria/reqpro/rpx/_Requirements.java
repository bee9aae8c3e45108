/* Stand-in for ReqPro's RPX COM API (_Requirements cursor interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _Requirements
{
	public int getCount();

	public boolean IsEOF();

	public void MoveNext();

	public _Requirement getItemCurrent();
}
