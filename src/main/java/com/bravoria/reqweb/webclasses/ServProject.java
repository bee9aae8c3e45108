/*
 * Wraps a BeanProject for the web pages, turning most of its exceptions into a trace plus a null,
 * false or empty result. The session's base project is cached in m_oProject by readProjInfo, and
 * the methods that work on the base project through that field rely on readProjInfo having run
 * first. readProjInfo rereads project properties when needed, then refreshes related project
 * contexts, loads the external project info and syncs logins across external projects.
 * BeanExtProjInfo flags decide, project by project, whether an external project is closed, opened
 * or left alone. The session attribute "ExtProjMod" controls whether the related project contexts
 * get refreshed.
 */
package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.queryengine.QueryDef;
import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.RelatedProjectContext;
import com.bravoria.reqpro.rpx.RelatedProjectContexts;
import com.bravoria.reqpro.rpx._RelatedProjectContext;
import com.bravoria.reqweb.createproj.RqWebCreateProjApp;
import com.bravoria.reqweb.sopi.SOPI;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Enumeration;

import javax.servlet.jsp.PageContext;

/**
 ServProject wraps the project related operations of the RequisitePro API
 used by the web pages.
 */
public class ServProject extends ServReqWebServlet {

    /**
     * Base project of the session: null until readProjInfo runs, and cleared again by release.
     */
    private	Project     m_oProject  = null;
	/**
	 * Each constructor creates its own BeanProject, so cached properties and external project info
	 * belong to this instance; release sets it to null, which getBeanProject reports as an error.
	 */
	private	BeanProject m_bnProj;
    ServRedir 	m_svRedir = null;
    
	/**
	 * ServProject constructor
	 */

	public ServProject () {
		super();
		m_bnProj = new BeanProject();
	}

    /**
	 * ServProject constructor
	 */

	public ServProject (PageContext a_pageContext) {
		super.initialize (a_pageContext);
    	m_bnProj = new BeanProject();
	}

	/*
	 * Functions of the ServProject class
	 */
	/**
	 * 
	 * @param	a_pageContext	the page context
	 * @param	a_oProj1		the first project
	 * @param	a_oProj2		the second project
	 * @return	boolean			true/false
	 */
    public boolean isSameProject (PageContext a_pageContext, Project a_oProj1, Project a_oProj2) {
        
	    // Fetched before the null checks but used only on the exception path, to redirect to the
	    // error page.
	    ServRedir svRedir = (ServRedir)a_pageContext.getAttribute("p_svRedir", PageContext.PAGE_SCOPE);

		if (a_oProj1 == null) {
			trace ("isSameProj, oProj1 is null");
			return false;
		}
		if (a_oProj2 == null) {
			trace ("isSameProj, oProj2 is null");
			return false;
		}

		try	{
			// A failed comparison redirects to the error page and returns false, so isProjExternal
			// then treats the project as external.
			return(m_bnProj.isSameProject(a_oProj1, a_oProj2));
		}
        
        catch (Exception oErr) {
            trace ("ServProj.isSameProject: error on GUID comparison");
	    	svRedir.showError (t_bnResource.resStr(75600) + "<br>" + oErr.getMessage() + "<br><br><br>" + oErr.toString(), "");
            return false;
        }
	}


    /**
     * 
     * @param	a_pageContext	the page context
     * @param	a_oProj			the project
     * @return	boolean			true/false
     */
    public boolean isProjExternal (PageContext a_pageContext, Project a_oProj)
    {
		// The base project comes from the page's RPXInstance, not from m_oProject, so this works
		// before readProjInfo has run.
		Project oBaseProj = ((RPXInstance)a_pageContext.getAttribute("oRPXInstance", PageContext.PAGE_SCOPE)).getProject();
    	
        
        if (oBaseProj == null)
        {
            trace ("isProjExternal, BaseProj is null");
            return false;
        }
        if (a_oProj == null)
        {
            trace ("isProjExternal, proj argument is null");
            return false;
        }
        
        // The null guards above come first because isSameProject returns false for a null, which
        // the negation would turn into "external".
        return !isSameProject (a_pageContext, oBaseProj, a_oProj);
    }

    /**
     *
     * @param   a_oProj
     * @param   a_sGUID
     * @param   a_RestrArrayOfRelProjInts
     * @return  the related project, or null on error
     *
     */

    public Project getRelProjByGUID (Project a_oProj, String a_sGUID, int[] a_RestrArrayOfRelProjInts)
    {
    	try {
    		// Any exception is traced and becomes null, so a caller sees the same result for a
    		// lookup error as for a null result from the bean.
    		return m_bnProj.getRelProjByGUID(a_oProj, a_sGUID, a_RestrArrayOfRelProjInts);
		} catch (Exception  a_oEx) {
            trace ("getRelProj: Exception on RelProjCont " + a_oEx.getMessage());
            return null;
        }
    }

    /**
     *
     * @param   a_oRpx
     * @param   a_sGUID
     * @param   a_RestrArrayOfRelProjInts
     * @return  the related project, or null on error
     *
     */

    public Project getBaseRelProjByGUID (RPXInstance a_oRpx, String a_sGUID, int[] a_RestrArrayOfRelProjInts)
    {
    	try {
    		// Same lookup as getRelProjByGUID, but rooted at the RPXInstance's current project
    		// instead of a given one.
    		return m_bnProj.getRelProjByGUID(a_oRpx.getProject(), a_sGUID, a_RestrArrayOfRelProjInts);
		} catch (Exception  a_oEx) {
            trace ("getRelProj: Exception on RelProjCont " + a_oEx.getMessage());
            return null;
        }
    }

    /**
     *
     * @param   a_oProj
     * @param   a_sPrefix
     * @param   a_RestrArrayOfRelProjInts
     * @return  the related project, or null on error
     *
     */

    public Project getRelProjByPrefix (Project a_oProj, String a_sPrefix, int[] a_RestrArrayOfRelProjInts)
    {
    	try {
    		return m_bnProj.getRelProjByPrefix(a_oProj, a_sPrefix, a_RestrArrayOfRelProjInts);
    	} catch (Exception  a_oEx) {
    		trace ("getRelProj: Exception on RelProjCont " + a_oEx.getMessage());
    		return null;
    	}
    }

    /**
     *
     * @param   a_sPrefix
     * @param   a_RestrArrayOfRelProjInts
     * @return  the related project, or null on error
     *
     */

    public Project getBaseRelProjByPrefix (String a_sPrefix, int[] a_RestrArrayOfRelProjInts)
    {
    	try {
    		// Rooted at m_oProject, so this returns the bean's result for a null project unless
    		// readProjInfo has been called.
    		return m_bnProj.getRelProjByPrefix(m_oProject, a_sPrefix, a_RestrArrayOfRelProjInts);
    	} catch (Exception  a_oEx) {
    		trace ("getRelProj: Exception on RelProjCont " + a_oEx.getMessage());
    		return null;
    	}
    }



    /**
     *
     * @param   a_oProj
     * @return  the key, or an empty string on error
     *
     */

    public String getBaseRelProjContKeyFromExtProj (Project a_oProj)
    {
        // Stays empty if the bean throws, so callers get "" rather than an exception.
        String strBaseRelProjContKey = "";
    	try {
			strBaseRelProjContKey = m_bnProj.getBaseRelProjContKeyFromExtProj(m_oProject, a_oProj);
		} catch (Exception e) {
            trace ("Exception in GetBasRelProjContKeyFomExtProj" + ".getRelatedProjectContext");
		}

	    return (strBaseRelProjContKey);
    }

    /**
     *
     * @param   a_oProj
     * @param   a_iKey
     * @return  the related project, or null on error
     *
     */

    public Project getRelProjByRelKey (Project a_oProj, int a_iKey)
    {
    	try {
    		return m_bnProj.getRelProjByRelKey(a_oProj, a_iKey);
    	} catch (Exception  a_oEx) {
    		trace ("getRelProj: Exception on RelProjCont " + a_oEx.getMessage());
    		return null;
    	}
    }

    /**
     *
     * @param   a_iKey
     * @return  the related project, or null on error
     *
     */

    public Project GetBaseRelProjByRelKey (int a_iKey)
    {
    	try {
    		// Like getRelProjByRelKey, but rooted at the cached base project set by readProjInfo.
    		return m_bnProj.getRelProjByRelKey(m_oProject, a_iKey);
    	} catch (Exception  a_oEx) {
    		trace ("getRelProj: Exception on RelProjCont " + a_oEx.getMessage());
    		return null;
    	}
    }

	@Override
	public void release() throws Exception {
    
        if (m_oProject != null) {
            m_oProject = null;
        }
        // Drops the bean too, so a later getBeanProject call shows the session error page.
        m_bnProj = null;
	}

	//	compare whether the Project GUIDs match
    private boolean isSameGUIDs(String a_strGUID1, String a_strGUID2) {
        // GUIDs are compared ignoring case, so "ab12" and "AB12" match; a null first argument
        // throws NullPointerException.
        boolean flag = a_strGUID1.equalsIgnoreCase(a_strGUID2);
	    trace ("Is Same Proj GUIDs? "+flag);
        return flag;
    }

    public boolean isQDefProjExternal (QueryDef a_oQDef) {        
	    // Returns false both when the query definition is null and when the bean throws, so false
	    // also means "could not tell".
	    boolean result = false;
        	
		if (a_oQDef == null) {
            trace ("Can't tell if QDef proj is external: QDef is nothing");
		} else {
			try	{ 
	            result = m_bnProj.isQDefProjExternal(m_oProject, a_oQDef);
			}
			catch (Exception oErr)
			{
				trace ("Can't tell if QDef proj is external: QDef.getProj raised Exception " + oErr.toString());
			}
		}
	    trace ("QDefProjExternal?"+result);

		return result;
	}

	/**
	 * 
	 * @param a_oRpx	the RPX instance
	 * @param a_oQDef	query definition
	 * @return	project containing the requirements of the specified definition
	 */
	public Project GetQDefProjContainingReqs(RPXInstance a_oRpx, QueryDef a_oQDef) {
		Project oProj  = null;
		
		if (a_oQDef == null) {
            trace ("can't get QDef Proj: QDef is null");
			return oProj;
		}

		try	{ 
			// On a null query definition or an exception the caller gets null.
			oProj = m_bnProj.GetQDefProjContainingReqs(a_oRpx, a_oQDef);
		} catch (Exception oErr) {
			oProj = null;
    		trace("Error getting project from QDef" + oErr.toString());
		}
		return oProj;
}


	public RqWebCreateProjApp getCreateProjApp(RPXInstance a_oRPX, PageContext a_pageContext) throws Exception {
		SOPI oSOPI = null;

	    BeanRPX oBnRPX = a_oRPX.getBeanRPX();
		
		ServRedir svRedir = (ServRedir)a_pageContext.getAttribute("p_svRedir", PageContext.PAGE_SCOPE);

		oSOPI = oBnRPX.getSOPI();

		try {					 
			// SOPI creates the object by the given name and library; failures are traced, flushed
			// to output and rethrown to the caller.
			return new RqWebCreateProjApp(oSOPI.createObject("RqWebCreateProj.RqWebCreateProjApp","","RqWebDoc.dll"));
		}
		catch (Exception oErr) {
			trace ("ServDoc: exception creating RqCreateProj.RqCreateProjApp via SOPI: "+oErr);
			outputTraces();
	  	    throw (oErr);
		}
	}

	public void addCatalogEntry (PageContext a_pageContext, String newEntry) throws Exception {

		try { 
			String fileName = "";
			try {
				BeanConfig b_bnConfig = ((BeanApplication)a_pageContext.getAttribute("g_bnApplication", PageContext.APPLICATION_SCOPE)).getBeanConfig();
				fileName = b_bnConfig.getRPXCatalogPath(a_pageContext.getServletContext());
			} catch (Exception exp) {
				trace ("Exception occured while getting the Catalog path");
				outputTraces();
				throw new Exception ("** Exception occurred while getting the catalog file name", exp);
			}
			
            // Opened in append mode, and the newline is written before the entry, so each new
            // entry starts on its own line after the existing content.
            FileWriter fstream = new FileWriter(fileName, true);
            BufferedWriter out = new BufferedWriter(fstream);
            out.newLine();
            out.write(newEntry);
            
            //Close the output stream
            out.close();
            fstream.close();
            fileName = null;
            fstream = null;

		}catch (Exception a_exp) {
			trace ("Exception occurred while updating the catalog file" + a_exp);
			throw a_exp;
		}	
	}
	
	public void checkNchangeLoginUser(String uid, String pwd) throws Exception {

		try	{
			// The base project's login changes first; the external projects are then synced with
			// the same credentials unless their own are stored.
			m_bnProj.changeLoginUser(m_oProject, uid, pwd);
			checkNChangeLoginUserForExtProjects (m_oProject, uid, pwd);
		} catch (Exception e) {
			System.out.println("Exception occurred while changing the login user id for project" + e);
			throw e;
		}
		
	}

	synchronized private void checkNRefreshAllRelatedProjectContexts (Project a_oProj) throws Exception {
		Boolean bExtProjMod;
		try { 
			// If reading the flag throws, it is treated as set and a refresh is forced; if the
			// attribute is absent (null) no refresh happens.
			bExtProjMod = (Boolean)t_oPageContext.getSession().getAttribute("ExtProjMod");
		} catch (Exception e) {
			bExtProjMod = new Boolean(true);
		}
		if( bExtProjMod != null && bExtProjMod.booleanValue() )	{
			a_oProj.RefreshAllRelatedProjectContexts();
			try {
				// Clearing the flag makes later calls skip the refresh until something sets
				// "ExtProjMod" to true again.
				t_oPageContext.getSession().setAttribute("ExtProjMod", new Boolean(false));
			} catch (Exception ee) {
				// may occur if session already expired
			}
		}	
	}
	
	synchronized public void checkNChangeLoginUserForExtProjects(Project a_oProj, String uid, String pwd) {
				
		int i=0;

		int iRPCCount = 0;
		int iOpenErrorCount = 0;

		
		try {

			// Refresh the related project contexts first to get correct values of the external projects' state.
			checkNRefreshAllRelatedProjectContexts (a_oProj);
			RelatedProjectContexts  oRPXContexts  = new RelatedProjectContexts(a_oProj.getRelatedProjectContexts());
			RelatedProjectContext   oContext      = null;

			iRPCCount = ((oRPXContexts == null) ? 1 : oRPXContexts.getCount());

			trace("iRPCCount is " + iRPCCount);
		
		// The collection is 1-based, so the loop runs from 1 through the count inclusive.
		for (i=1; i <= iRPCCount; i++)	{
		
			// item option 2: last opened state
			oContext = new RelatedProjectContext(oRPXContexts.getItem(new Integer(i), 2));
			
			if (oContext != null) {
				String sProjGUID = a_oProj.getGUID();
				String sRelProjGUID = oContext.getGUID();
				trace ("sProjGUID and  sRelProjGUID are" + sProjGUID + "and " + sRelProjGUID);
				
				// The context describing the project itself is skipped; only other projects are
				// checked.
				if (!sProjGUID.equals(sRelProjGUID)) {
					String pwdRes = null;
					BeanExtProjInfo bnExtProjInfo = null;
					bnExtProjInfo = m_bnProj.getBeanExtProjInfo (sRelProjGUID);
					// An external project neither requested by the user nor marked auto-connect is
					// closed if open, and its cached info is reread.
					if( null != bnExtProjInfo && bnExtProjInfo.getOpenProjFlag() == false	&& bnExtProjInfo.getIsAutoConnect() == false ) {
						if (oContext.IsOpen()) {
							oContext.getThisProject().CloseProject();
							m_bnProj.reReadExtProjInfo(oContext);
						}
					}
					
					// Only projects still open here get their login changed.
					if (oContext.IsOpen()) {
						iOpenErrorCount++;
						try {
							boolean b_connectionstatus = true;
							trace("Trying to change the login user for external project GUID " + sRelProjGUID);
							// user group 2: read/write users
							if( bnExtProjInfo != null && bnExtProjInfo.getUID() != null ) {
								// Credentials stored for this external project take priority over
								// the session user's uid and pwd.
								b_connectionstatus= oContext.getThisProject().ChangeLoggedInUser(bnExtProjInfo.getUID(), 2, bnExtProjInfo.getPWD());
							} else {									
								b_connectionstatus= oContext.getThisProject().ChangeLoggedInUser(uid, 2, pwd);
							}	
							trace("Is change pwd of external project successful "+b_connectionstatus);
						} catch(Exception ee) {
							outputTraces();
							trace ("Exception occurred while changing the login user for external project" + ee);									
							// In case we have an exception during ChangeLoggedInUser we close the project
							// and keep it closed until the user supplies the correct credentials.
							oContext.getThisProject().CloseProject();
							// Reread after closing so the cached info reflects the closed state.
							m_bnProj.reReadExtProjInfo(oContext);
							if( bnExtProjInfo != null ) {
								bnExtProjInfo.setProjOpenError(ee.getMessage());
								// wait for user to enter correct user id and pwd
								// setOpenProjFlag will reset this flag.									
								bnExtProjInfo.clearOpenProjFlag();									
							} 
						}
		
					} else if (bnExtProjInfo != null && bnExtProjInfo.getOpenProjFlag() == true && 
									bnExtProjInfo.getFlagAttemptedToOpenExtProjFailed() == false) {

						trace("trying to open ext project");
						// With no stored user id, the session credentials are stored and used for
						// the open.
						if ( bnExtProjInfo.getUID() == null )				{
							bnExtProjInfo.setUID(uid);
							bnExtProjInfo.setPWD(pwd);
						}
						try  { 								
							oContext.OpenProject(bnExtProjInfo.getUID(), bnExtProjInfo.getPWD());
							m_bnProj.reReadExtProjInfo(oContext);
						} catch(Exception e) {									
							trace ("Exception occurred while opening the external project" + e);
							// prevent repetitive and conflicting attempts to open the same project.
							bnExtProjInfo.setFlagAttemptedToOpenExtProjFailed();
							// For a message "AutomationException: bad login", the prefix is cut
							// and " bad login" is kept as the open error, leading space included.
							String errPrefix = "AutomationException:";
							pwdRes = e.getMessage();
							if (pwdRes != null && pwdRes.startsWith(errPrefix)) {										
								pwdRes = pwdRes.substring(errPrefix.length());										
							}
							if( bnExtProjInfo != null ) {
								bnExtProjInfo.setProjOpenError(pwdRes);
							} 
						}		
					}
				}
			}
		}						
						
		} catch (Exception e) {
			outputTraces();
			trace ("Exception occurred while checking the ext projinfo" + e);
		}

		outputTraces();
	}		

	public void checkAndCloseDeletedExternalProjects (Project a_oProj) throws Exception {
		// Walks every project open in the application and compares each with a_oProj by GUID.
		Enumeration oEnumProjects = a_oProj.getApplication().getProjects().NewEnum();

		while (oEnumProjects.hasMoreElements()) {
			Project oProj = new Project(oEnumProjects.nextElement());
			if (!oProj.getGUID().equals(a_oProj.getGUID())) {
				_RelatedProjectContext  oRelProj = null;
				try {
					// item option 3: add to global collection
					oRelProj = oProj.getRelatedProjectContext(a_oProj.getGUID(), 3);

				} catch (Exception ex) {
					oRelProj = null;
				}
				if (oRelProj == null) {
					// An open project with no related project context for a_oProj, including when
					// the lookup throws, is closed.
					oProj.CloseProject();
				}
			}
		}
		
	}

	public String getExtProjOpenError (String a_strRelProjGUID) {
		// Returns null when no external project info exists for the GUID.
		BeanExtProjInfo bnExtProjInfo = m_bnProj.getBeanExtProjInfo(a_strRelProjGUID);
		if (bnExtProjInfo != null) {
			return bnExtProjInfo.getProjOpenError();
		}
		return null;
	}

	public void setExtProjAuthentication (String a_strRelProjGUID, String uid, String pwd) {
		BeanExtProjInfo bnExtProjInfo = m_bnProj.getBeanExtProjInfo(a_strRelProjGUID);
		if (bnExtProjInfo != null) {
			bnExtProjInfo.setUID(uid);
			bnExtProjInfo.setPWD(pwd);
			// With the open flag set, the next checkNChangeLoginUserForExtProjects pass can open
			// the project with these credentials, unless an earlier attempt has been marked as
			// failed.
			bnExtProjInfo.setOpenProjFlag();
		}
	}

	public Project getProjectByGUID (RPXInstance a_oRpx, String a_strGUID) throws Exception {
		Project oProj =  null;
		// With a null RPX instance the bean is not called and null is returned.
		if (a_oRpx != null) {
			oProj = m_bnProj.getProjectByGUID(a_oRpx, a_strGUID);
		}
		return oProj;
	}

	public boolean isSameGUIDAsSessionProj (String a_strGUID) {
		
		try	{
			return (m_bnProj.isSameGUIDAsSessionProj(a_strGUID));
		}
		
		catch (Exception oErr) {
            trace ("can't getGUID from session project???" + oErr.toString());
			return false;
        }
	}

    /**
     * 
     * @return  the value for RelProjOptionNone, to avoid having to create a project just to
     *                  get this value
     */
    public int getEnumRelProjOptionNone() {
    	return 2;
    	}
    /**
     * 
     * @return  the value for RelProjOptionAsSpecified, to avoid having to create a project just to
     *                  get this value
     */
    public int getEnumRelProjOptionAsSpecified() {
    	return 3;
    }

    
    public void readProjInfo (RPXInstance a_oRpx) throws Exception	{
	
    	// Set first, because every step below and the base-project methods of this class read
    	// m_oProject.
    	m_oProject = a_oRpx.getProject();
    	ServSession servSession = null; 
        
        try {
        	// If the session object cannot be read, servSession stays null and the external
        	// project steps are skipped.
        	servSession = (ServSession)t_oPageContext.getAttribute("s_svSession", PageContext.SESSION_SCOPE);
        } catch (Exception e) { }
    				
		// Properties are reread when the project is modified, nothing is cached yet, or the cached
		// version differs from the project's, ignoring case.
		if ( m_oProject.IsModified() == true || 
			 m_bnProj.getVersNumber() == null ||
			 !m_bnProj.getVersNumber().equalsIgnoreCase(m_oProject.getVersionNumber())
		   ) {
		   m_bnProj.readProjProps(a_oRpx); 
		}
		
		// Security is refreshed only when the cached version still differs from the project's
		// after the step above.
		if (!m_bnProj.getVersNumber().equalsIgnoreCase(m_oProject.getVersionNumber())) {
			m_oProject.RefreshSecurity();
		}   
		if ( null != servSession ) {
			// Order matters: contexts are refreshed, then external info is read, then logins are
			// synced; the refresh inside checkNChangeLoginUserForExtProjects is then skipped
			// because the flag was just cleared.
			checkNRefreshAllRelatedProjectContexts (m_oProject);

			m_bnProj.readAllExtProjsInfo(m_oProject);

			checkNChangeLoginUserForExtProjects(m_oProject, servSession.getUserID(), servSession.getUserPWD());

		}
    }

    public BeanProject getBeanProject(PageContext a_oPageContext) {
    	ServRedir svRedir = (ServRedir)a_oPageContext.getAttribute("p_svRedir", PageContext.PAGE_SCOPE);

    	// A released bean sends the user to the error page with a return link to the login page,
    	// and null is returned.
    	if( m_bnProj == null )	{
    		trace ("getSessionProject: it's null.");
	    	svRedir.showError (t_bnResource.resStr(13200) + 
								 "<br>" + t_bnResource.resStr(13201), "Login_Page.jsp");
    		return null;
    	}
    	return m_bnProj;
    }
}
