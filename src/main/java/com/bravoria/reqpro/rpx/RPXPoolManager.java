package com.bravoria.reqpro.rpx;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class RPXPoolManager {

	// contains <key, RPXPool> entries
	Hashtable m_oRPXPools;

	private int m_iMaxNumberOfRqProxies=0;
	private RPXPool m_oDefaultRPXPool;


	public RPXPoolManager() {
		m_oRPXPools = new Hashtable();
	}
	public synchronized RPXPool getRPXPool() 
	{
		if (m_oDefaultRPXPool==null)
			m_oDefaultRPXPool = new RPXPool();
		return m_oDefaultRPXPool;
	}
	
	public int getmaxNumberOfRqProxies() {
		return m_iMaxNumberOfRqProxies;
	}

	public void setmaxNumberOfRqProxies(int iMaxNumberOfRqProxies ) {
		 m_iMaxNumberOfRqProxies=iMaxNumberOfRqProxies;
	}
	
	public synchronized RPXPool getRPXPool(String sKey)
	{
	
		if ((getmaxNumberOfRqProxies()>0)&&(sKey.startsWith("REST-"))){
			try{
				// release idle instances, halving the idle threshold each round, until below the limit
				int iMaxIdleTime=10*60*1000;	// start with instances idle for 10 minutes
				do{
					if (countAllRPXPoolsUsage()< getmaxNumberOfRqProxies())
						break;
					else
						releaseAllIdleRPXInstances(iMaxIdleTime);
					
					iMaxIdleTime=iMaxIdleTime/2;
				}while(iMaxIdleTime>=10*1000); // minimum idle threshold of 10 seconds
				
			}catch(Exception e){
				// ignore
			}
		}
		
		
			
		
		RPXPool oRPXPool = null;

		
		
		if (m_oRPXPools.containsKey(sKey)) {
			oRPXPool = (RPXPool) m_oRPXPools.get(sKey);
		} else {
			if(sKey.startsWith("REST-"))
				oRPXPool = new RPXPool(this);
			else 
				oRPXPool = new RPXPool();
						
			m_oRPXPools.put(sKey,oRPXPool);
		}

		return oRPXPool;
		
	}
	
	/**
	 * Releases all the RPX pools. Useful when the whole RQPro Server is going to be unloaded/restarted/
	 * @throws Exception
	 */
	public synchronized void releaseAllRPXPools() throws Exception{
		try {
			if (m_oDefaultRPXPool != null) {
				m_oDefaultRPXPool.releasePool();	
				m_oDefaultRPXPool = null;
			}
			
			Iterator it = new Vector(m_oRPXPools.keySet()).iterator();
			while (it.hasNext()) {
				releaseRPXPool((String)it.next());
				it.remove();
			}
		} catch (Exception e) {
			throw e;
		}
		m_oRPXPools.clear();
	}

	/**
	 * Release the RPX Pool corresponding to <code>sKey</code>
	 * @param sKey
	 * @throws Exception
	 */
	public synchronized void releaseRPXPool(String sKey) throws Exception{
		RPXPool oRPXPool = (RPXPool) m_oRPXPools.remove(sKey);
		if (oRPXPool != null) {
			oRPXPool.releasePool();
			oRPXPool = null;
		}
		oRPXPool = null;
	}

	/**
	 * 
	 * @return a set with the keys of all the RPX pools currently available
	 */
	public synchronized Set getRPXPoolProjKeys() {
		return m_oRPXPools.keySet();
	}

	
	/**
	 * counts all active and idle RPX instances in all Pools
	 * @return
	 * @throws Exception
	 */
	public synchronized int countAllRPXPoolsUsage() throws Exception {
		int iTotal = 0;
		int iIdle=0, iActive=0;
		try {
			for (Enumeration e = m_oRPXPools.elements(); e.hasMoreElements() ;) {
				RPXPool oRPXPool = (RPXPool)e.nextElement();
				iActive += oRPXPool.getActiveRPXObjects();
				iIdle += oRPXPool.getIdleRPXObjects();
				iTotal = iActive + iIdle;
			}
		} catch (Exception e) {
			throw e;
		}
		
		return iTotal;
	}

	/**
	 *  Find all pools and release the idle Instances from all of them;
	 *  with a positive threshold only those idle longer than it, in milliseconds
	 * @param lMaxIdleTime
	 * @throws Exception
	 */
	public synchronized void releaseAllIdleRPXInstances(long lMaxIdleTime) throws Exception {
		try {
			for (Enumeration e = m_oRPXPools.elements(); e.hasMoreElements() ;) {
				RPXPool oRPXPool = (RPXPool)e.nextElement();
				if(lMaxIdleTime > 0)
					oRPXPool.releaseOldestIdleRPXInstances(lMaxIdleTime);
				else
					oRPXPool.releaseIdleRPXInstances();
			}
		} catch (Exception e) {
			throw e;
		} 		
	}
	
}
