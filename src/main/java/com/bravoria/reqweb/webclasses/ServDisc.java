package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.Discussion;
import com.bravoria.reqpro.rpx.DiscussionLinks;
import com.bravoria.reqpro.rpx.Discussions;
import com.bravoria.reqpro.rpx.Group;
import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.User;
import com.bravoria.reqpro.rpx.enums.rpxEnums;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.jsp.PageContext;

/**
 * Discussions session object.
 * Provides cover methods to java access to rpx discussions. It queries the Discussions object of the
 * current project, keeps the discussions UI filter fields and the current discussion position, and
 * renders discussion lists as HTML. Exceptions raised while reading discussion data are handled here.
 */
public class ServDisc extends ServReqWebServlet implements rpxEnums {

	private String		m_sQueryString;
	private ServRedir	m_svRedir = null;  		// -- The redirection object
	// -- The HTML UI state
	private int 		m_iCurrDiscPos = 1	   	// -- 1-Based current discussion position, negative means "last"
		 ;
	private String
		   m_sDiscsFilterStatus  = "",   	// -- Filter by any field in the Discussions set
		   m_sDiscsFilterPriority  = "",
		   m_sDiscsFilterParticipant  = "",
		   m_sDiscsFilterGroup  = "",
		   m_sDiscsFilterReqTag  = "",
		   m_sDiscsFilterText  = "",
		   m_sDiscsFilterString= "";
    
	// -- Instanciate the Discussions handling class
	public ServDisc() { super(); }
	/**
	 * initialize creates the ServRedir and resets the filters and position before calling the base
	 * initialize.
	 */
	public ServDisc(PageContext p_jpPCTX) { super(); initialize(p_jpPCTX);}
   
    
	/** Sets the intializations page context for the session scoped objects and resets the UI state
	 *  @param p_jpPCTX the session scoped page context for this user session to set scopes for
	 */
	public void initialize(PageContext p_jpPCTX) {
		// Resets all UI state, so re-initializing a session object clears every filter and sets
		// the position back to 1. The base initialize runs after the reset.
		m_svRedir = new ServRedir(p_jpPCTX); // -- Create the redirection object	
		m_iCurrDiscPos  =  1;
		m_sDiscsFilterStatus  = "";   		// -- No filtering
		m_sDiscsFilterPriority  = "";
		m_sDiscsFilterParticipant  = "";
		m_sDiscsFilterGroup  = "";  
		m_sDiscsFilterReqTag = "";
		m_sDiscsFilterText  = "";
		m_sDiscsFilterString= "";
		super.initialize(p_jpPCTX);
	}

	/** Sets the current JPageContext for this bean (the page base object)
	 *  @param p_jpPCTX the JSP Page context to set in the RPX objects
	 */
	public void setPageContext(PageContext p_jpPCTX) {
		// The base gets the new page context first. One ServRedir is kept across pages and only
		// rebound; it is created here if missing, for example after release.
		super.setPageContext(p_jpPCTX);	
		// -- Mantain the same pointer about the redirection object
		if (m_svRedir == null)			// -- But create it on the first time
			m_svRedir = new ServRedir(p_jpPCTX); 
		else							// -- else use the object formerly created 
			m_svRedir.setPageContext(p_jpPCTX);
	}

	// -------------------------------------------------------------------------------------------
	// -- D I S C U S S I O N S   Q U E R Y-- AND-- D I S P L A Y--   M E T H O D S 
	// -------------------------------------------------------------------------------------------

	/** 
	 * Returns a handle to the Discussions object (checking it is non-null).
	 * @param p_jpPCTX   the jsp page context
	 * @return Discussions the discussions currently active in the session.
 	 * @throws Exception 
	 */
	public Discussions getSessionDiscussions(PageContext p_jpPCTX) throws Exception  {
	
		Discussions t_discs = null;
		t_discs = getSessionDiscussionsNoErr(p_jpPCTX);					// -- Get something of the RPX discussions object
		if (t_discs == null)  														// -- Nulls Checks
			m_svRedir.showError("Discs is null","");

		return t_discs;		
	}
	
	/** 
	 * Returns a handle to the Discussions object (no initial checks made)
	 * @param p_jpPCTX   the jsp page context
	 * @return Discussions the discussions currently active in the session.
	 * @throws Exception 
	 */
	public Discussions getSessionDiscussionsNoErr(PageContext p_jpPCTX) throws Exception  {
		Discussions t_discs = null; 
		// Requires an RPXInstance under "oRPXInstance" in page scope. The project is taken from it
		// and a new Discussions query runs on every call.
		RPXInstance oRPXInstance = (RPXInstance)p_jpPCTX.getAttribute("oRPXInstance",PageContext.PAGE_SCOPE);
		Project    t_project = oRPXInstance.getProject();
		oRPXInstance.getBeanRPX();
		// -- Query options: 4 when a query string is set, else 1
		int        t_iQueryOptions = (m_sQueryString == null || m_sQueryString.trim().equals(""))?1:4;
				
		// A null, empty or whitespace-only query string selects option 1. The string itself is
		// passed unchanged, null included.
		t_discs = new Discussions(t_project.GetDiscussions(m_sQueryString, t_iQueryOptions));
		trace( "The Discussions Object is " + t_discs );  
		return t_discs;
	}

	/** 
	 * Sets the ReqPro QueryString that will be used for the Discussions query.
	 * @param p_sQueryString  the query string that will be used
	 */
	public void setSessionDiscussionsQuery(String p_sQueryString) {
		m_sQueryString = p_sQueryString;
	}

	/** 
	 * Returns the current 1-based discussion position.
	 * @return current position in the discussions list
	 */
	public int getCurrDiscPos() {
		// A negative position marks "last". Readers get 1 in that case and never see the negative
		// marker.
		if (m_iCurrDiscPos < 0) 
			return 1;						// -- We were at "last"
		return m_iCurrDiscPos;
	}

	/** 
	 * Sets the current 1-based discussion position (is set by most main discussions pages)
	 * @param p_iDiscPos actual 1-based number of the discussion
	 */
	public void setCurrDiscPos(int p_iDiscPos) {
		// Stored as given, with no range check; negative values are kept as the "last" marker.
		m_iCurrDiscPos = p_iDiscPos;		// -- The discussion pointed to by the last set pos.
	}

	/** Returns if current fields values suggest the filter is needed
	 */
	public boolean isFilterNeeded() {
		// m_sDiscsFilterString is not considered. Every field tested must be non-null because
		// length() is called on it, and the participant, group, req tag and text setters store
		// whatever they receive.
		if( !(		m_sDiscsFilterStatus.length()  > 0
					|| m_sDiscsFilterPriority.length()  > 0
					|| m_sDiscsFilterParticipant.length()  > 0
					|| m_sDiscsFilterGroup.length()  > 0
					|| m_sDiscsFilterReqTag.length()  > 0
					|| m_sDiscsFilterText.length()  > 0
			 ) )
			return false;
		return true;	
	}

	// ----------------------------------------------------------------
	// -- The Discussions UI filter field accessors
	// ----------------------------------------------------------------
	public String getSessionDiscsFilterStatus()  {	return m_sDiscsFilterStatus;         }
	public void   setSessionDiscsFilterStatus(String p_sDiscsFilterStatus)  { 
		// Only strings that parse to a positive int are kept, and they are stored exactly as
		// given. "3" and "007" are kept; "0", "-1", " 3", "abc" and null all become "".
		int t_iInt;		try {t_iInt = Integer.parseInt(p_sDiscsFilterStatus); } catch (Exception e) { t_iInt = 0; }
		if (t_iInt > 0)	m_sDiscsFilterStatus  = p_sDiscsFilterStatus;
		else 			m_sDiscsFilterStatus  = ""; }
	public String getSessionDiscsFilterPriority()  {	return m_sDiscsFilterPriority;      }
	public void   setSessionDiscsFilterPriority(String p_sDiscsFilterPriority)  { 
		// Same rule as the status filter: only a positive integer string is kept, otherwise "".
		int t_iInt;		try {t_iInt = Integer.parseInt(p_sDiscsFilterPriority); } catch (Exception e) {t_iInt = 0;}
		if (t_iInt > 0)	m_sDiscsFilterPriority = p_sDiscsFilterPriority;
		else			m_sDiscsFilterPriority = ""; }

	public String getSessionDiscsFilterParticipant()  {	return m_sDiscsFilterParticipant;     }
	public void   setSessionDiscsFilterParticipant(String p_sDiscsFilterParticipant)  {	m_sDiscsFilterParticipant  = p_sDiscsFilterParticipant; }
	public String getSessionDiscsFilterGroup()  {	return m_sDiscsFilterGroup;					    }
	public void   setSessionDiscsFilterGroup(String p_sDiscsFilterGroup)  {	m_sDiscsFilterGroup  = p_sDiscsFilterGroup;  } 
	public String getSessionDiscsFilterReqTag()  {	return m_sDiscsFilterReqTag;				    }
	public void   setSessionDiscsFilterReqTag(String p_sDiscsFilterReqTag)  {	m_sDiscsFilterReqTag  = p_sDiscsFilterReqTag; } 
	public String getSessionDiscsFilterText()  {	return m_sDiscsFilterText;					    }
	public void   setSessionDiscsFilterText(String p_sDiscsFilterText)  {	m_sDiscsFilterText  = p_sDiscsFilterText;  } 
  public String getSessionDiscsFilterString()  {	return m_sDiscsFilterString;				    }
	public void   setSessionDiscsFilterString(String p_sDiscsFilterString)  {	m_sDiscsFilterString  = p_sDiscsFilterString;  } 
	   
	/** 
	 * Releases the query string and the redirection object
	 * @throws Exception
	 */
	public void release() throws Exception 
	{
		// After release, setPageContext creates a new ServRedir. With the query string null, the
		// next query uses option 1.
		m_sQueryString		= null;
		m_svRedir			= null;
	}


    /** 
     * Hands back a discussion assigned groups list.
     */
    public String getHTMLGroups(Project p_proj, Discussion p_discObj, BeanRPX p_bnRPX, BeanResource p_bnRes, ServRedir p_svRedir )
    {
		DiscussionLinks  t_discLinks     = null;
    	Iterator         t_enumGroupNames= null;
		int              t_iCount        = 0;
		String           t_sDiscGroup    = null; // -- This is a Group name
		int              t_iGroupKey     = 0;
		StringBuffer     t_sb = new StringBuffer(512);
        // Case-insensitive set: names sort ignoring case, and names differing only in case appear
        // once.
        TreeSet          t_tsDiscGroupNames = new TreeSet(String.CASE_INSENSITIVE_ORDER);
		try {		    
            t_discLinks     = new DiscussionLinks(p_discObj.getDiscussionGroups()); 
			if(t_discLinks != null) 
				t_iCount = t_discLinks.getCount();
		} catch (Exception e) {
			p_svRedir.trace("Exception Occured while getting Groups information"+e.getMessage());
            p_svRedir.showError(p_bnRes.resStr(70900),"");
			return("");
		}
		// The prompt is added only when at least one group link exists. It is not HTML-encoded,
		// while the group names are.
		if(t_iCount > 0) {
            // If we are going to have at least one then append a prompt
		    t_sb.append(p_bnRes.resStr(86900) + " ");   
		}
        String t_sGroupName;
		// Link items are 1-based, from 1 to count.
		for (int i=1; i <= t_iCount; i++ ) {
			try {
				t_iGroupKey    = t_discLinks.getItem(new Integer(i),2);			
				t_sGroupName = new Group(p_proj.getGroup(new Integer(t_iGroupKey),1)).getName();
				t_tsDiscGroupNames.add(t_sGroupName);

			} catch(Exception e) {
				p_svRedir.trace("Exception Occured while Getting Groups Information"+e.toString());
				p_svRedir.showError(p_bnRes.resStr(70901),"");
				// A failure on any single group abandons the whole list, prompt included, and
				// returns "".
				return("");
			}
		}
        for (t_enumGroupNames = t_tsDiscGroupNames.iterator(); t_enumGroupNames.hasNext(); )
		{
            t_sDiscGroup = (String) t_enumGroupNames.next();
			t_sb.append(t_bnHTMLUtils.getHTMLEncode(t_sDiscGroup));
			if (t_enumGroupNames.hasNext())
				t_sb.append(", ");
		}
		
		return(t_sb.toString());
	}

	// -- G E T   H T M L   U S E R S   O P S 
	/** Hands back a discussion assigned users list as HTML user links, sorted by user name.
	 * 
	 * @param p_jpPCTX a JSP PageContext
	 * @param p_discObj a discussion
	 * @return the complete html for the users found working on this discussion
	 */
	public String getHTMLUsers(PageContext p_jpPCTX,Discussion p_discObj) { 

		ServRedir  t_svRedir = (ServRedir)p_jpPCTX.getAttribute("p_svRedir",PageContext.PAGE_SCOPE);
		ServUser	 t_svUser = (ServUser)	p_jpPCTX.getAttribute("s_svUser",PageContext.SESSION_SCOPE);
		ServProject t_svProj = (ServProject)   p_jpPCTX.getAttribute("s_svProj",PageContext.SESSION_SCOPE);
		BeanRPX		t_bnRPX  = (BeanRPX)  	   p_jpPCTX.getAttribute("s_bnRPX",PageContext.SESSION_SCOPE);
		RPXInstance oRPXInstance = (RPXInstance)p_jpPCTX.getAttribute("oRPXInstance",PageContext.PAGE_SCOPE);
		Project t_jProject  = oRPXInstance.getProject();

		DiscussionLinks  t_discLinks  = null;
		int              t_iCount     = 0;
		User uDiscUser  = null;
		int 	t_iUserKey = 0;  
		// Keyed by user name ignoring case. Users whose names differ only in case share one entry,
		// which holds the link of the last one put.
		TreeMap   t_tmDiscUsers   = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		StringBuffer t_sb = new StringBuffer(512);

		try
		{			
			t_discLinks = new DiscussionLinks(p_discObj.getDiscussionUsers()); 
			t_iCount = t_discLinks.getCount();
		} catch(Exception e)
		{
			t_svRedir.trace("Exception Occured while getting the Disc Users Information"+e.toString());
			t_svRedir.showError(t_bnResource.resStr(70902),"");
			return("");
		}

		// Link items are 1-based, from 1 to count.
		for(int i=1;i <= t_iCount; ++i)
		{
			try
			{
				t_iUserKey  = t_discLinks.getItem(new Integer(i),2);
                uDiscUser = new User(t_jProject.getUser(new Integer(t_iUserKey),1));
				t_tmDiscUsers.put( uDiscUser.getName(), t_svUser.getHTMLUserLink(p_jpPCTX, uDiscUser));
			}catch(Exception e)
			{
				t_svRedir.trace("Exception Occured while getting the Disc Users Information: " + e);
				t_svRedir.showError(t_bnResource.resStr(70903),"");
				// One unreadable user drops the whole list and returns "".
				return("");
			}
		}

        for (Iterator it = t_tmDiscUsers.values().iterator(); it.hasNext(); ) {
			// Values are HTML from getHTMLUserLink and are appended unchanged.
			t_sb.append((String)it.next());
			if (it.hasNext())
				t_sb.append(", ");
		}
				
		return(t_sb.toString());
	}
	
	/** Gets the Discussions table HTML for the discussions between the given 1-based indexes
	 * Discussions that cannot be read are skipped.
	 * @return discussions table html
	 */
	public String getHTMLDiscussions(PageContext p_jpPCTX, Discussions p_Discs, 
		                                            int p_iBeginningIndex, int p_iEndingIndex) 
    {
		BeanRPX		t_bnRPX  = (BeanRPX)  	   p_jpPCTX.getAttribute("s_bnRPX",PageContext.SESSION_SCOPE);
		ServUser	t_svUser = (ServUser)	   p_jpPCTX.getAttribute("s_svUser",PageContext.SESSION_SCOPE);
		ServProject t_svProject = (ServProject)p_jpPCTX.getAttribute("s_svProj",PageContext.SESSION_SCOPE);
		ServRedir   t_svRedir = (ServRedir)    p_jpPCTX.getAttribute("p_svRedir",PageContext.PAGE_SCOPE); 
		BeanMainFrame t_bnMF = (BeanMainFrame) p_jpPCTX.getAttribute("s_bnMainFrame",PageContext.SESSION_SCOPE);
		RPXInstance oRPXInstance = (RPXInstance)p_jpPCTX.getAttribute("oRPXInstance",PageContext.PAGE_SCOPE);
		Project t_jProject  = oRPXInstance.getProject();
		
		// -- Initializing..
		StringBuffer t_sb = new StringBuffer(4096);
		t_sb.append("<table width=\"100%\" border=\"1\" cellpadding=\"2\">");
		// -- The TABLE LEGEND
		t_sb.append("<tr>");
		t_sb.append("<th align=\"left\" nowrap>" + t_bnResource.resStr(52023) + "&nbsp;</th>"); // -- Subject
		t_sb.append("<th align=\"left\" nowrap>" + t_bnResource.resStr(52024) + "&nbsp;</th>"); // -- Status
		t_sb.append("<th align=\"left\" nowrap>" + t_bnResource.resStr(52025) + "&nbsp;</th>"); // -- Author
		t_sb.append("<th align=\"left\" nowrap>" + t_bnResource.resStr(52026) + "&nbsp;</th>"); // -- Creation
		t_sb.append("<th align=\"left\" nowrap>" + t_bnResource.resStr(52027) + "&nbsp;</th>"); // -- Participants
		t_sb.append("</tr>");
		// Both indexes are 1-based and inclusive. When the beginning index exceeds the ending one,
		// the table holds only its header row.
		t_svRedir.trace("Begin Index and End Indexes are "+p_iBeginningIndex+" And "+p_iEndingIndex);
        
        // -- Filling the table with all the data
		for (int t_iDiscIndex = p_iBeginningIndex; t_iDiscIndex <= p_iEndingIndex; t_iDiscIndex++) 
		{
			int     t_iDiscKey = 0;
			String  t_sDiscSubject = "";
		    // Each row is built in its own buffer and appended to t_sb only once complete. An
		    // exception skips that append through continue, so no partial row reaches the table.
		    StringBuffer sb = new StringBuffer(1024);

            try {
                
                Discussion t_currDisc = new Discussion(p_Discs.getItem(new Integer(t_iDiscIndex)  ,
                                                                           2));
                t_iDiscKey            = t_currDisc.getKey();
                t_sDiscSubject        = t_currDisc.getSubject();
                
                // Truncated to 100 before encoding, so the ellipsis never splits an HTML entity.
                t_sDiscSubject = t_bnHTMLUtils.getHTMLEncode(t_bnHTMLUtils.getEllipsis(t_sDiscSubject, 100));
                
                // -- Build current discussion row
                sb.append("<tr>");
                // -- Subject field, has href to the discussion
                sb.append("<td nowrap valign=\"top\" align=\"left\"><a href=\"" 
                  + t_bnMF.getDiscURL(1, "DiscussionKey=" + t_iDiscKey) + "\">");
                // -- If the disc has been read by the current user, use the dim balloon
                if (t_currDisc.isHasCurrentUserRead()) {
                   sb.append(t_bnHTMLUtils.getHTMLImg("disc_balloon_dim.gif", t_bnResource.resStr(52028))); }
                // -- Else use the normal/bold balloon
                else {      sb.append(t_bnHTMLUtils.getHTMLImg("disc_balloon.gif"    , t_bnResource.resStr(52029))); }
                sb.append(t_sDiscSubject);
                sb.append("</a>&nbsp;</td>");    
                // -- Status field, if closed Xed baloon, else priority icon
                sb.append("<td valign=\"top\" align=\"center\">");
                // Status 2 is tested first, so it shows the closed icon whatever the priority.
                // Priorities other than 1 and 3 get a blank 25x25 spacer.
                if      (t_currDisc.getStatus() == 2)
                     sb.append(t_bnHTMLUtils.getHTMLImg("disc_closedx.gif", t_bnResource.resStr(52030)));
                else if(t_currDisc.getPriority() == 1)
                     sb.append(t_bnHTMLUtils.getHTMLImg("disc_prio_high.gif" ,t_bnResource.resStr(52031)));
                else if(t_currDisc.getPriority() == 3)
                     sb.append(t_bnHTMLUtils.getHTMLImg("disc_prio_low.gif"  ,t_bnResource.resStr(52032)));
                else sb.append(t_bnHTMLUtils.getHTMLImg("shim.gif", "", "25", "25"));
                sb.append("</td>");
                // -- Author field
                sb.append("<td valign=\"top\" align=\"left\">");
                sb.append(t_svUser.getHTMLUserLink(p_jpPCTX, new User(t_currDisc.getAuthor())));
                sb.append("&nbsp;</td>");
                // -- Created field
                sb.append("<td valign=\"top\" align=\"left\" nowrap>");
                sb.append(t_currDisc.getDateTimeAsString());
                sb.append("&nbsp;</td>");
                // -- Participants field
                sb.append("<td valign=\"top\" align=\"left\">");
                // getHTMLUsers and getHTMLGroups return "" on failure rather than throwing, so the
                // row is still emitted with an empty participants cell.
                sb.append(getHTMLUsers(p_jpPCTX,t_currDisc));
                sb.append("&nbsp;");
                sb.append(getHTMLGroups( t_jProject, t_currDisc , t_bnRPX, t_bnResource, t_svRedir) );
                sb.append("&nbsp;</td></tr>");
				} // -- end of try       
                        
            
            catch( Exception t_eException)
            {   t_svRedir.trace("ServDisc: in getHTMLDiscussions, could not get discussion key/subject: "+t_eException);  
                t_svRedir.outputTraces();
                continue; } 
				t_sb.append(sb.toString());		
		} // -- end of for 
		// -- Close table
		t_sb.append("</table>");
		return t_sb.toString();
	}

}
