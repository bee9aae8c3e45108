package com.bravoria.reqpro.rpx;

public class RPXPool{

	private RPXObjectPool m_oRPXPool;

	private String m_sFipsKey; // the key used by the RPX instances in the pool

	private int m_iPingInterval; // keep-alive interval, in minutes, applied when an RPX instance is released

	
	private RPXPoolManager m_oMainPoolManager=null;
	
	public RPXPool(RPXPoolManager oRPXPoolManager) {
		this();
		m_oMainPoolManager=oRPXPoolManager;
	}

	public RPXPool() {
		// default constructor
		
	    try {
	    	
	      
	      m_iPingInterval = 0;
	      
	      initialize();
	    } catch (Exception e) {	    	
	      System.out.println("Exception occurred while initializing the RPX Pool" + e);
	      
	    }
	}

	/**
	 * Sets the FIPS key used by the RPX instances in the pool.
	 */
	public synchronized  void setFipsKey( String sFipsKey)
	{
		m_sFipsKey = sFipsKey;
	}

	public synchronized  String getFipsKey()
	{
		return m_sFipsKey;
	}
	
	/**
	 * Initializes RPX factory and object pool.
	 * 
	 *@throws Exception
	 */
	public synchronized void initialize() throws Exception {
		
		RPXFactory oRPXFactory = new RPXFactory();
		
		oRPXFactory.initialize(false, "", "");
		
		m_oRPXPool = new RPXObjectPool();
		
		m_oRPXPool.setRPXFactory(oRPXFactory);
		
	}

	/**
	 * Set the keep-alive interval, in minutes, applied to an RPX instance
	 * when it is returned to the pool.
	 * 
	 */
	public void setRPXPingInterval(int a_iPingInterval){
		
	  m_iPingInterval = a_iPingInterval;
	  
	}
	
	/**
	 * 
	 * @param sTempKey not used
	 * @return the RPX from Pool
	 * @throws Exception if the maximum Number of RQProxies is reached.
	 */
	public  RPXInstance getRPX( String sTempKey) throws Exception {
		
        RPXInstance oRPX = null;

        if ((m_oMainPoolManager != null)&&(m_oMainPoolManager.getmaxNumberOfRqProxies() > 0)&&(m_oMainPoolManager.countAllRPXPoolsUsage() >= m_oMainPoolManager.getmaxNumberOfRqProxies())) {
                throw new Exception("The maximum limit of RQProxy process running has been reach");
        }
        
              oRPX = (RPXInstance) m_oRPXPool.borrowRPXInstance();
              
              // keep-alive of 3 hours
        	 	oRPX.setKeepAlive(3*60*60); // keep alive in seconds
        	 	
        	 	
        	 	Project oProj = oRPX.getProject();
    		if ( oProj != null   ) {
    		
    			if ( oProj.IsOpenedReadOnly() && oProj.IsReadWriteAvailable() ) {
    				// opened read-only while read-write access is available:
    				// close it so it can be reopened read-write
    				try {
    					oRPX.closeProject();
    				} catch (Exception e) {
    					// on exception just let it pass
    					
    				}
    			}
    		}

            // take the key from RPX when the pool has none, otherwise push the pool's key
        		if(m_sFipsKey==null ||m_sFipsKey.length()<=0)
        			m_sFipsKey=oRPX.getFipsKeyFromRPX();
        		else
        			oRPX.setFipsKeyInRPX(m_sFipsKey);
        	 	      
              return oRPX;
       			
	  }

	    /**
		 * Returns an RPX instance to the pool
		 * @param oRPX - an RPX instance
		 */
		public void releaseRPX( RPXInstance oRPX, String sTempKey) throws Exception {
			
			try {
				if (m_iPingInterval !=0)
					oRPX.setKeepAlive(m_iPingInterval*60);
				else			  	
					oRPX.setKeepAlive(20*60); // for default 20 minutes will be taken. 
			} catch (Exception e) {
				// ignore
			}
			
			m_oRPXPool.returnRPXInstance( oRPX);	
						
		   }

		public void releasePool() throws Exception {
			
			m_oRPXPool.releaseAllRPXInstances();
			m_oRPXPool = null;
			
		}

		public int getActiveRPXObjects(){
			
			return  m_oRPXPool.getActiveRPXInstancesCount();
		}
		
		public int getIdleRPXObjects(){
			
			return  m_oRPXPool.getIdleRPXInstancesCount();
		}

		public void releaseIdleRPXInstances() {
			m_oRPXPool.releaseIdleRPXInstances();
			
		}
		
		
		public void markAllUsedRPXInstancesHasToDie(RPXInstance oSparedRPX) {
				
			m_oRPXPool.markAllUsedRPXInstancesHasToDie(oSparedRPX);
			
		}
		
		/**
		 * releases all RPX instances in Idle pool that are more than lMaxIdleTime milliseconds old
		 * Must call it periodically to prevent too many idle RPX instances
		 * @param lMaxIdleTime
		 */
		public void releaseOldestIdleRPXInstances(long lMaxIdleTime) {
			m_oRPXPool.releaseOldestIdleRPXInstances(lMaxIdleTime);
			
		}
	
}
