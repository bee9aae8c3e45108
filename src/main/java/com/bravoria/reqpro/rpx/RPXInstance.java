package com.bravoria.reqpro.rpx;

import com.bravoria.reqweb.webclasses.BeanHTMLUtils;
import com.bravoria.reqweb.webclasses.BeanRPX;

/**
 * Class that encapsulates an instance of RPX.
 * ReqPro projects are opened, when needed, and kept open, until no more needed or another project is to be open.
 * The encapsulated instance of the RPX object is initialized and ready, using the default timeout interval.
 * The encapsulated project is opened and ready and cached.
 * 
 *
 */
public class RPXInstance  {

	private BeanRPX m_oBeanRPX;
	private Project m_oProj; // cached opened project, if any
	private boolean m_hasToDie;
	String m_sExtProjConnErrors[] = {null}; 
	public RPXInstance() {
		m_oBeanRPX = new BeanRPX();
		
	}
	private String sReqProVersion = "";
	private final char[] m_oInternalKey = {};


	/**
	 * Instance is initialized, ready to use.
	 */
	public RPXInstance(boolean bInProcess, String sLocaleLanguage, String sLocaleCountry) {
		m_oBeanRPX = new BeanRPX();
	
		try {
			initialize( bInProcess, sLocaleLanguage,  sLocaleCountry);
		} catch (Exception e) {			
			System.out.println("Exception occurred while initializing the BeanRPX" + e);
		}

	}

	public void setKeepAlive(int iKeepAliveSeconds) throws Exception{
		m_oBeanRPX.getSOPI().setKeepAliveInterval(iKeepAliveSeconds*1000);
	}
	/**
	 * Specify the RPX instance HAS to be destroyed.
	 * @param noreuse
	 */
	
	public void setHasToDie(boolean noreuse) {		
		m_hasToDie = noreuse;
	}

	/**
	 * Tells if the RPX instance cannot be reused
	 * @return <code>true</code> if the RPX instance cannot be passed to the next client that asks for an RPX.
	 */
	public boolean getHasToDie() {		
		return m_hasToDie; 
	}


	public synchronized void initialize(boolean bInProcess, String sLocaleLanguage, String sLocaleCountry) throws Exception {
		
    	m_oBeanRPX.initialize(bInProcess, "", "", "", "", sLocaleLanguage, sLocaleCountry);

    	// default keep alive interval
    	m_oBeanRPX.getSOPI().setKeepAliveInterval(20*60*1000); 	// every 20 minutes pool will ping to RQProxy
    	m_hasToDie = false;
	}
	
	/***
	 * @return the fips key which is currently being used by RPX
	 */
	public synchronized   String getFipsKeyFromRPX()
	{
		String[] strKey = new String[1];
		strKey[0] = new String(m_oInternalKey);
		String sKey="";
		
		try
		{
			sKey = (String)m_oBeanRPX.getRPXApplication().GetFIPSKey(strKey);
			
		}
		catch (Exception e)
		{
			 System.out.println("Exception occurred while getting the FIPS key");
		}

		return sKey;
	}
	
	/***
	 * @param fipsKey  the fips key which is to be set in RPX
	 */
	public synchronized   void setFipsKeyInRPX(String fipsKey) 
	{
	
		String[] strKey = new String[1];
		strKey[0]=fipsKey;
			
		try
		{
			m_oBeanRPX.getRPXApplication().SetFIPSKey(strKey);
			
		}
		catch (Exception e)
		{
			 System.out.println("Exception occurred while setting the FIPS key in RPX");
		}
	}
	
	public synchronized boolean isValid () {
		boolean bIsValid = true;
		
		try {
			m_oBeanRPX.getSOPI().ping();
			
			if (m_oBeanRPX.getRPXApplication().IsInvalid()) {
				bIsValid = false;
				System.out.println("RPX has been marked invalid. So, will not use this RPX instance");
			} else {
				// consistency checks
				if ( (m_oProj != null) && (m_oProj.getDBState().equalsIgnoreCase("NotInSync")) ){
					closeProject();
				}
			}
		} catch (Exception e) {		
			e.printStackTrace();
			
			bIsValid = false;
		}
		
		return bIsValid;
	}


	public synchronized BeanRPX getBeanRPX(){
		
		return m_oBeanRPX;
	}

    public synchronized Project openProject(String clientProjectPath,
			String refProjectPath, String name, String password,
			int openflags) throws Exception {

		com.bravoria.reqweb.webservices.Application appWS = m_oBeanRPX
				.getWebSvcs();
		Project bid = null;
		_Project ireqprobid = null;

		if (appWS != null) {
			// set servicing version
			m_oBeanRPX.getRPXApplication().setServicingReqWebVal(
					"ReqPro L3 in Guadalajara");
			try {
				ireqprobid = appWS.LicenseProjectOpen(clientProjectPath,
						refProjectPath, 1, name, password,
						4, openflags, this.m_sExtProjConnErrors);

				bid = new Project(ireqprobid);
				bid.setLogRelationshipRevisions(true);

			} catch (Exception e1) {
				throw e1;

			}
		}
		
		if (m_oProj == null) {
			// cache it
			m_oProj = bid;
		}

		return bid;
	}

	/**
	 * Method to get the project given its GUID
	 * @param guid
	 * @return
	 * @throws Exception
	 */
	public Project getProjectByGUID(String guid) throws Exception {
		Project oProj = null;
		
		if ( (m_oBeanRPX != null) && (m_oBeanRPX.getRPXApplication() != null) ){
			_Project oFoundProj = null;
			try {
					oFoundProj = m_oBeanRPX.getRPXApplication().getProject(guid, 3); 	
				} catch (Exception e) {
				if (e.getMessage().indexOf("Cannot find requested collection member") >=0){
					oFoundProj = null;
				} else throw e;
			}
			
			if (oFoundProj != null){
				_Projects oProjects = m_oBeanRPX.getRPXApplication().getProjects();
				_Project oProject = oProjects.getItem(guid, 3);
				oProj = new Project(oProject);
			}
		}		
		return oProj;
	}
	
	/**
	 * Method to get the project given it's path (or part of it)
	 * @param sProjFullPath
	 * @return
	 * @throws Exception
	 */
	public Project getProject(String sProjFullPath) throws Exception {
		Project oProj = null;
		
		boolean found = false;		
		
		if ( (m_oBeanRPX != null) && (m_oBeanRPX.getRPXApplication() != null) ){
			_Projects oProjects = m_oBeanRPX.getRPXApplication().getProjects();
			for (int i=1; !found && (i<=oProjects.getCount()); i++){
				_Project oProjectBasic = null;
				try {
					oProjectBasic = oProjects.getItem(Integer.toString(i), 2);
				} catch (Exception e) {
					if (e.getMessage().indexOf("Cannot find requested collection member") >=0){
						oProjectBasic = null;
					} else throw e;
				}
				if ( (oProjectBasic != null) && (sProjFullPath.indexOf(oProjectBasic.getRQSFilepath()) >= 0) ){
					oProj = new Project(oProjectBasic);
					found = true;
				}
			}			
		} 
		return oProj;
	}
	
    public Project getProject() {
		
		return m_oProj; // may be null
	}

    /**
     * Close the current project in a safe manner
     * @throws Exception
     */
    public void closeProject() throws Exception  {
    	try {
	    	m_oProj.CloseProject();
    	} catch (Exception e) {
    		throw e;
    	} finally {
	    	m_oProj = null;
    	}
    }

	
    /**
     * Releases the Proxy Server instance.
     */
    public void release() throws Exception{
    	m_oBeanRPX.release();
    	m_oBeanRPX = null;
    	m_oProj = null;
    	m_hasToDie = false;
    }
    
    /**
     * 
     * @return a String containing the current ReqPro version
     */
    public String getReqProVersion() {
    	if (sReqProVersion.equals("")) {
    		try {
				sReqProVersion = BeanHTMLUtils.getReqProVersion(m_oBeanRPX);
			} catch (Exception e) {
				System.out.println("RPXInstance: Error retrieving version number.");
				return "Error retrieving version number.";
			}
    	}
    	return sReqProVersion;
    }
}
