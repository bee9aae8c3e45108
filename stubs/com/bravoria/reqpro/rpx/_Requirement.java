/* Stand-in for ReqPro's RPX COM API (_Requirement interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _Requirement
{
}
