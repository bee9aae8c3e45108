/*
 * Builds and disposes RPXInstance objects for RPXObjectPool. initialize stores the in-process flag
 * and locale, which each later makeObject passes to a new instance. destroyObject releases an
 * instance and prints any failure rather than throwing it.
 */
package com.bravoria.reqpro.rpx;

public class  RPXFactory  {
	private boolean bInProcess;
	private String sLocaleLanguage;
    private String sLocaleCountry;
    
	private boolean m_bInitialized = false;

	public RPXFactory() {
		
	}

	public synchronized void initialize(boolean bInProcess, String sLocaleLanguage, String sLocaleCountry) throws Exception {
		this.bInProcess = bInProcess;
		this.sLocaleLanguage = sLocaleLanguage;
		this.sLocaleCountry = sLocaleCountry;
	
	}
	
	

	public Object makeObject() throws Exception {
		
	
		return new RPXInstance(bInProcess, sLocaleLanguage, sLocaleCountry);
}

	public void destroyObject(Object oObj)  {
		RPXInstance oRPX = (RPXInstance)oObj; 
		try {
			// A null argument fails here with a NullPointerException, which the catch below
			// prints.
			oRPX.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		oRPX = null;
	}

	

}
