/*
 * Hands an RPXInstance back to the given RPXPool, synchronized on this BeanUtil so releases
 * through one instance never overlap.
 */
package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.RPXPool;

public class BeanUtil {

   /**
    * synchronized method to release an RPXInstance
    */
   public synchronized void releaseRPXInstance(RPXPool aRPXPool, RPXInstance aRPXInstance, String sUserAgent) throws Exception{
		aRPXPool.releaseRPX(aRPXInstance, sUserAgent);
	}
}
