/* Stand-in for ReqPro's RPX COM API (rpxEnums constants; none are used): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx.enums;

public interface rpxEnums
{
}
