package com.bravoria.reqpro.rpx;

import java.util.Enumeration;
import java.util.Hashtable;

public class RPXObjectPool {
	/**
     * Timeout for RPX sessions. if idle for this time, will release it.
     */
    int m_iSessionTimeout = 30 * 60 * 1000; 
                     
    /**
     * Stores all active RPX instances, used elsewhere
     */
    Hashtable m_oInuseRPXInstances;
    /**
     * Stores all idle or ready RPX instances, not in use elsewhere
     */
    Hashtable m_oIdleRPXInstances;
    

    private RPXFactory m_oRPXFactory;
	
	public RPXObjectPool() {
		m_oInuseRPXInstances = new Hashtable();
	    m_oIdleRPXInstances = new Hashtable();
	}
	
	public synchronized void setRPXFactory(RPXFactory oRPXFactory) {
	
		
		m_oRPXFactory = oRPXFactory;

	}


   /**
     * Borrow an RPX instance and validates it before offering it to the borrower
     * @return
     * @throws Exception
     */
    public Object borrowRPXInstance() throws Exception {
    	Object oRPX=null;
    	boolean bNew;
    	do {
    		
    		synchronized (this) {
    			bNew = m_oIdleRPXInstances.isEmpty();
    			oRPX = borrowIdleOrNewRPXInstance();
    		}
    		
    		// validate it, will ping it
    		if (!validateRPXInstance(oRPX)) {
    			// try to get the next idle one if any; a new one that fails cannot be had
    			((RPXInstance) oRPX).setHasToDie(true);
    			returnRPXInstance(oRPX);
    			oRPX = null;
    			if (bNew)
    				throw new Exception("A new RPX instance could not be validated");
    		}
    	} while (oRPX == null); // re-loop
    	
    	return oRPX;
    }

	 /**
     * Borrow an idle RPX instance, or create a new one if no idle instance is fresh enough.
     * If neither an idle RPX exists nor it can be created, an exception is thrown.
     * @return an RPX instance ready to use.
     * @throws Exception 
     */
    public synchronized Object borrowIdleOrNewRPXInstance() throws Exception{
	   
    	Object oRPX=null;
    	Long lnIdleSince=null;

	    
    	long now = System.currentTimeMillis();
    	
    	// if there's any, provide it to borrower
		if (m_oIdleRPXInstances.size()>0) {
			for (Enumeration e=m_oIdleRPXInstances.keys() ; e.hasMoreElements() ;) {				
				oRPX = e.nextElement();				
				lnIdleSince = (Long) m_oIdleRPXInstances.get(oRPX);
				// if idle longer than a threshold, close it
				long lIdleTime = now - lnIdleSince.longValue();
				if (lIdleTime <= m_iSessionTimeout) {
					//detach it and let client use it
					m_oIdleRPXInstances.remove(oRPX);
					m_oInuseRPXInstances.put(oRPX, new Long(now)); // mark in use
					return oRPX;
				} 
				else{
					// too much idle, close it
					
					m_oIdleRPXInstances.remove(oRPX);
					releaseRPXInstance(oRPX); //close it
					oRPX = null;				
				}    			
			}
		}
		
		// still here then create a new instance
		oRPX = createRPXInstance();
		m_oInuseRPXInstances.put(oRPX, new Long(now));

		return oRPX;
	}

	 /**
	 * Returns an RPX instance to the pool; it is destroyed if marked as having to die,
	 * otherwise kept as idle.
	 * @param oRPX
	 */
	 synchronized void returnRPXInstance(Object oRPX) {
		
		 m_oInuseRPXInstances.remove(oRPX);
	

		if (((RPXInstance)oRPX).getHasToDie()) {
			releaseRPXInstance(oRPX);
			oRPX = null;
		} else {
			// add to idle
			m_oIdleRPXInstances.put(oRPX, new Long(System.currentTimeMillis()));
		}
			
	}

	    
	/**
	 * 
	 * 
	 * Release an RPX instance.
	 * @param oRPX the RPX instance that is to be removed.
	 */
	 public  synchronized void releaseRPXInstance(Object oRPX){
		m_oRPXFactory.destroyObject(oRPX);
	
		
	}

	/**
    * Validates the given RPX instance
    * @param oRPX
    * @return <code>true</code> if valid, <code>false</code> otherwise.
    */
	public boolean validateRPXInstance(Object oRPX){
		return (oRPX != null) ? ((RPXInstance)oRPX).isValid() : false;
	}

	
    
    /**
     * Creates an RPX instance ready to use.
     * @return
     * @throws Exception
     */
    public synchronized Object createRPXInstance() throws Exception {
    	return m_oRPXFactory.makeObject();
    }

    

	public synchronized void releaseAllRPXInstances(){
    	// release the idle ones
    	releaseIdleRPXInstances();
    	     	
    	// release the inuse ones
    	for (Enumeration e=m_oInuseRPXInstances.keys(); e.hasMoreElements() ;) {
    		Object oRPX=null;
    		try {    			
    			oRPX = e.nextElement();
    			m_oInuseRPXInstances.remove(oRPX);
    			releaseRPXInstance(oRPX);
    			oRPX = null;
    		} catch (Exception exc) {
    			// ignore
    		} finally {
    			oRPX = null;
    		}
    	}
    	
    	// remove inner objects
    	m_oIdleRPXInstances = null;
    	m_oInuseRPXInstances = null;
    	
    }


	
	/**
	 * Specify all in-use RPX instances, except the given one, HAVE TO DIE
	 * 
	 * @param oSparedRPX the instance to leave untouched
	 */
	public synchronized void markAllUsedRPXInstancesHasToDie(RPXInstance oSparedRPX) {
	
		for (Enumeration e=m_oInuseRPXInstances.keys(); e.hasMoreElements() ; ) {

			RPXInstance oRPX = (RPXInstance) e.nextElement();
			if (oSparedRPX == oRPX) {
				// skip this one
			} else {
				try {
					oRPX.setHasToDie(true);
				} catch (Exception exc) {
					// ignore
				} 
			}
		}

	}

	public synchronized void releaseIdleRPXInstances() {
		
    	for (Enumeration e=m_oIdleRPXInstances.keys(); e.hasMoreElements() ;) {
    		Object oRPX=null;
    		try {    			
    			oRPX = e.nextElement();
    			m_oIdleRPXInstances.remove(oRPX);
    			releaseRPXInstance(oRPX);
    			oRPX = null;
    		} catch (Exception exc) {
    			// ignore
    		} finally {
    			oRPX = null;
    		}
    	}
		
	}

	/**
	 * Get the number of active RPX objects.
	 *  
	 * @return
	 */
	public synchronized int getActiveRPXInstancesCount(){
		return m_oInuseRPXInstances.size();
	}
	
	/**
	 * Get the number of Idle RPX objects.
	 *  
	 * @return
	 */
	public synchronized int getIdleRPXInstancesCount(){
		return m_oIdleRPXInstances.size();
	}

	/**
	 * Releases all idle RPX instances more than lMaxIdleTime milliseconds old
	 * Call this method periodically to release old or too many RPX instances to save memory
	 * @param lMaxIdleTime
	 */
	public synchronized void releaseOldestIdleRPXInstances(long lMaxIdleTime) {
		long now = System.currentTimeMillis();
		
    	for (Enumeration e=m_oIdleRPXInstances.keys(); e.hasMoreElements() ;) {
    		Object oRPX=null;
    		try {    			
    			oRPX = e.nextElement();
    			if ((now - ((Long)m_oIdleRPXInstances.get(oRPX)).longValue()) > lMaxIdleTime) {
    				m_oIdleRPXInstances.remove(oRPX);
    				System.out.println("Releasing RPXInstance "+oRPX+" being idle for more than "+lMaxIdleTime+"");
        			releaseRPXInstance(oRPX);
        			oRPX = null;
    			} 
    		} catch (Exception exc) {
    			// ignore
    		} finally {
    			oRPX = null;
    		}
    	}
	}
}
