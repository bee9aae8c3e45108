/* Stand-in for ReqPro's RPX COM API (enumDocumentLookups constants; none are used): plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.rpx;

public interface enumDocumentLookups
{
}
