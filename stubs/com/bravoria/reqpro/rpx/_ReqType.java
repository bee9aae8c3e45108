/* Stand-in for ReqPro's RPX COM API (_ReqType interface): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface _ReqType
{
}
