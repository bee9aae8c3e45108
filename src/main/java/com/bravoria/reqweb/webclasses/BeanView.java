/*
 * Captures a View's properties into fields and replays them, either as a new view added to the
 * working project or onto an existing view. loadViewProps copies the keys, type, state,
 * visibility, name, property string and both query strings from a View.
 * createNewViewFromSessionViewInfo combines those fields with objects taken from the page context
 * to add a view, and setSessionViewDataInRPXView writes the property string and any query key
 * strings back. loadViewProps, and the key-string setters where needed, must run before either
 * replay method. Trace text builds up in one buffer across calls and is read through getTraces.
 */
package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.queryengine.QueryDef;
import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.View;
import com.bravoria.reqpro.rpx.Views;
import com.bravoria.reqpro.rpx._Query;

import javax.servlet.jsp.PageContext;

public class BeanView  {

	/**
	 * private member data for storing view properties
	 */
	private int m_iKey;
	private int m_iViewType;
	/**
	 * True when the primary query's project GUID differs from the GUID of the view's own project.
	 */
	private boolean m_bIsPrimQueryExternal;
	private int m_iPrimReqTypeKey;
	private int m_iStateCode;
	private int m_iViewVis;
	private String m_sPrimQueryString;
	private String m_s2ndQueryString;
	/**
	 * Read in loadViewProps and passed unchanged to both replay methods.
	 */
	private String m_sViewProps;
	private String m_sName;
	/**
	 * Created lazily by getTraceBuffer and never cleared, so text from every
	 * createNewViewFromSessionViewInfo call on this bean keeps adding up.
	 */
	private StringBuffer m_oTraces;
	/**
	 * loadViewProps does not fill the key strings; only the setters assign them.
	 */
	private String m_sPrimaryQueryKeyString;
	private String m_sSecondaryQueryKeyString;
	private int m_iPkgKey;
	
	/**
	 * 
	 * @param aView
	 *
	 *
	 */	
	public void loadViewProps(View aView) throws Exception {
	
		m_iKey = aView.getKey();
		m_iPkgKey = aView.getPackageKey();
		m_iViewType = aView.getViewType();
		m_iStateCode= aView.getStateCode();
		m_iPrimReqTypeKey = aView.getPrimaryReqTypeKey();
		/**
		* compare the project GUID with the GUID of the primary query's project
		*/
		String aProjGuid = aView.getProject().getGUID();
		// The primary query is used here without a null check, so the view must have one even
		// though getViewQueryString tolerates null.
		String aPrimQueryDef = aView.getPrimaryQuery().getQueryDef();
		QueryDef aPrimQuery = new QueryDef(aPrimQueryDef);
		String aQueryProjGuid = aPrimQuery.getProjStructSpec().getGUID();
		// The GUIDs are compared ignoring case, so two GUIDs that differ only in letter case count
		// as the same project and leave the flag false.
		if(!aProjGuid.equalsIgnoreCase(aQueryProjGuid))
			m_bIsPrimQueryExternal = true;
		else
			m_bIsPrimQueryExternal = false;

		/**
		 * view name and visibility
		 */
		m_sName = aView.getName();
		m_iViewVis = aView.getViewVisibility();
		/**
		 * Get the primary and secondary query strings
		 */
		m_sPrimQueryString = getViewQueryString(aView, false);
		// Yields an empty string when the view has no secondary query.
		m_s2ndQueryString = getViewQueryString(aView, true);
		m_sViewProps = aView.getPropertyString();
	}
	/**
	 * method: isPrimQueryExternal
	 */
	public boolean isPrimQueryExternal(){ return m_bIsPrimQueryExternal; }
	/**
	 * method: getKey
	 */
	public int getKey(){ return m_iKey; }
	/**
	 * method: getPkgKey
	 */
	public int getPkgKey(){ return m_iPkgKey; }
	/**
	 * method: getPrimReqTypeKey
	 */
	public int getPrimReqTypeKey(){ return m_iPrimReqTypeKey; }
	/**
	 * method: getStateCode
	 */
	public int getStateCode(){ return m_iStateCode; }
	/**
	 * method: getViewType
	 */
	public int getViewType(){ return m_iViewType; }

	/**
	 * method: getViewQueryString
	 * @param aView
	 * @param bIsSecondary
	 * @return String
	 * @throws Exception
	 */
	public String getViewQueryString(View aView, boolean bIsSecondary) throws Exception {
		String aQueryString = "";
		if(aView != null){
			_Query aViewQuery = null;
			if(bIsSecondary)
				aViewQuery = getViewSecondaryQuery(aView);
			else
				aViewQuery = getViewPrimaryQuery(aView);
			// A null view or a null query both give "" rather than null.
			if(aViewQuery != null)	
				aQueryString = aViewQuery.getQueryString();
		}
		return aQueryString;
	}
	
	/**
	 * method: getViewSecondaryQuery
	 */
	public _Query getViewSecondaryQuery(View aView) throws Exception{ 
		_Query aViewQuery = null;
		if(aView != null)
			aViewQuery = aView.getSecondaryQuery();
		return aViewQuery;
	}
	/**
	 * method: getViewPrimaryQuery
	 */
	public _Query getViewPrimaryQuery(View aView) throws Exception { 
		_Query aViewQuery = null;
		if(aView != null)
			aViewQuery = aView.getPrimaryQuery();
		return aViewQuery;
	}
	
	/**
	 * method: createNewViewFromSessionViewInfo
	 * @param PageContext pageContext 
	 * @return View aNewView 
	 */
	public View createNewViewFromSessionViewInfo(PageContext pageContext) throws Exception 
	{
		View aNewView = null;
		// get the context and the session
		if (pageContext == null) 
			throw new NullPointerException("ServView.cloneSessionView: pageContext is null"); 
		// Tracing starts only after the null check, so a null pageContext leaves the buffer
		// untouched.
		m_oTraces = getTraceBuffer();
		m_oTraces.append("\r\n Begin Trace of method: BeanView:createNewViewFromSessionView()");
		// Needs "g_bnResource" in application scope and "oRPXInstance" in page scope; both are
		// used without null checks, so the page must have set them.
		BeanResource aResourceBean = (BeanResource)pageContext.getAttribute("g_bnResource", PageContext.APPLICATION_SCOPE);
		RPXInstance aRPXInstance = 
			(RPXInstance)pageContext.getAttribute( "oRPXInstance" , PageContext.PAGE_SCOPE );
		Project aProjectWorking = aRPXInstance.getProject(); 
		Views aMyViews = null;
		m_oTraces.append("\r\n ServView.cloneSessionView: saving view as: " + m_sName);
		m_oTraces.append("\r\n ServView.cloneSessionView: View type: " + m_iViewType);
		m_oTraces.append("\r\n ServView.cloneSessionView: View visibility: " + m_iViewVis);
		m_oTraces.append("\r\n ServView.cloneSessionView: Primary query: " + m_sPrimQueryString);
		m_oTraces.append("\r\n ServView.cloneSessionView: Secondary query: " + m_s2ndQueryString);
		m_oTraces.append("\r\n ServView.cloneSessionView: Property string: " + m_sViewProps);
		
		// The new view goes into the views of the project behind the page's RPXInstance, not into
		// the project of the view loaded earlier.
		aMyViews =  new com.bravoria.reqpro.rpx.Views(aProjectWorking.getViews());
		try {
			// Each one-element array carries a single value to Add: description and traces text
			// come from resource strings, while the property string and visibility come from the
			// loaded fields.
			String[] description	= { aResourceBean.resStr( 73301 ) };
			String[] tracesSQL		= { aResourceBean.resStr( 73302 ) };
			String[] props			= { m_sViewProps };
			int[] viewVisArray		= { m_iViewVis };
			//create the traditional view
			aNewView = new com.bravoria.reqpro.rpx.View(aMyViews.Add(m_sName, m_iViewType,
				m_sPrimQueryString, 2,
				m_s2ndQueryString, 2,
				props, description, tracesSQL, viewVisArray));
		}
		catch ( Exception theProblem) {
			// The failure is logged and rethrown unchanged, so the closing trace line is not
			// appended.
			m_oTraces.append("\r\n ServView.cloneSessionView: could not add new view to project: " + theProblem);
			throw (theProblem); 
		}
		m_oTraces.append("\r\n End  Traces of method: BeanView:createNewViewFromSessionView()");
		return aNewView;
	}
	/**
	 * method: setSessionViewDataInRPXView
	 */
	public void setSessionViewDataInRPXView(View aView) throws Exception{
		
		aView.setPropertyString(m_sViewProps);
		// Applied only when non-null and non-empty; otherwise the primary query keeps its current
		// key string.
		if(m_sPrimaryQueryKeyString != null && m_sPrimaryQueryKeyString.length() > 0){
			_Query aViewQuery = aView.getPrimaryQuery();
			aViewQuery.setQueryKeyString(m_sPrimaryQueryKeyString);
		}
		// The secondary query may be null; its key string is set only when the view type is 2, the
		// query exists and the stored string is non-empty.
		_Query aViewQuery = aView.getSecondaryQuery();
		// the secondary query key string only applies to view type 2
		if(aView.getViewType() == 2 && aViewQuery != null && m_sSecondaryQueryKeyString != null && m_sSecondaryQueryKeyString.length() > 0){
			aViewQuery.setQueryKeyString(m_sSecondaryQueryKeyString);
		}
	}
	
	public String getTraces(){
		String aReturn = "";
		// Returns "" until some trace has been written.
		if(m_oTraces != null){
			aReturn = m_oTraces.toString();
		}
		return aReturn;
	}
	/**
	 * method: getTraceBuffer
	 */
	private StringBuffer getTraceBuffer(){
		if(m_oTraces == null)
			m_oTraces = new StringBuffer(512);
		return m_oTraces;
	}
	/**
	 * method: setPrimaryQueryKeyString
	 */	
	public void setPrimaryQueryKeyString(String aPrimaryQuery){
		m_sPrimaryQueryKeyString = aPrimaryQuery;
	}
	/**
	 * method: getPrimaryQueryKeyString
	 */	
	public String getPrimaryQueryKeyString(){
		return m_sPrimaryQueryKeyString;
	}
	/**
	 * method: setSecondaryQueryKeyString
	 */	
	public void setSecondaryQueryKeyString(String aSecondaryQuery){
		m_sSecondaryQueryKeyString = aSecondaryQuery;
	}
	/**
	 * method: getSecondaryQueryKeyString
	 */	
	public String getSecondaryQueryKeyString(){
		return m_sSecondaryQueryKeyString;
	}
}
