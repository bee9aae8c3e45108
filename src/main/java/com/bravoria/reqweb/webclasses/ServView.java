package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.View;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.jsp.PageContext;

/**
 * ServView keeps the session's current view: its key, its properties
 * (from the view's property string "name=value;name=value", "true"/"false"
 * values as Boolean), its trace matrix XML and the HTML parts of its trace matrix.
 */
public class ServView extends ServReqWebServlet
{
	/**
	 * Zero means no view, and getSessionView then returns null without touching the project.
	 */
	private int				m_iViewKey = 0;					// key of the session view, 0 = none
	private Hashtable		m_htViewProps = new Hashtable();
	private String			m_sTMXMLReqs = null;			// trace matrix XML of the last retrieve
	private StringBuffer	m_sbTMupperLeftCellHTML = null;
	private StringBuffer	m_sbTMcolumnsHTML = null;
	private StringBuffer	m_sbTMRowsHTML = null;
	private StringBuffer	m_sbTMrelationshipsMatrixHTML = null;

	public ServView()
	{
		super();
	}

	/**
	 * Makes the project's view with the given key the session view.
	 * @param p_oPageContext	page context holding the page's RPX instance
	 * @param p_iViewKey		view key
	 */
	public void setSessionView(PageContext p_oPageContext, int p_iViewKey)
	{
		// Stored first, because rebuildSessionView reads the key through getSessionView.
		m_iViewKey = p_iViewKey;
		rebuildSessionView(p_oPageContext);
	}

	/**
	 * Gets the session view from the page's project.
	 * @return the view, or null if there is no session view or it cannot be read
	 */
	public View getSessionView(PageContext p_oPageContext)
	{
		if (m_iViewKey == 0)
			return null;
		try
		{
			// Page scope: this only works while a page that set "oRPXInstance" runs. A missing
			// attribute throws, is caught below and gives null.
			RPXInstance f_oRPXInstance = (RPXInstance) p_oPageContext.getAttribute("oRPXInstance", PageContext.PAGE_SCOPE);
			return new View(f_oRPXInstance.getProject().getView(new Integer(m_iViewKey), 1));
		}
		catch (Exception e)
		{
			trace("ServView.getSessionView: could not get view " + m_iViewKey + ": " + e);
			return null;
		}
	}

	/**
	 * Reads the session view's properties again from the project and drops its trace matrix XML.
	 */
	public void rebuildSessionView(PageContext p_oPageContext)
	{
		// Cleared before the view is read, so a missing or unreadable view leaves none of the
		// previous view's properties behind.
		m_htViewProps.clear();
		m_sTMXMLReqs = null;
		View f_oView = getSessionView(p_oPageContext);
		if (f_oView == null)
			return;
		try
		{
			// StringTokenizer skips empty tokens, so "a=1;;b=2" gives two properties. A null
			// property string throws, is caught below and leaves the table empty.
			StringTokenizer f_oProps = new StringTokenizer(f_oView.getPropertyString(), ";");
			while (f_oProps.hasMoreTokens())
			{
				String t_sProp = f_oProps.nextToken();
				int t_iEq = t_sProp.indexOf('=');
				// Skips tokens without '=' and tokens with an empty name, such as "=x".
				if (t_iEq < 1)
					continue;
				// "showIndirect=true" is stored as Boolean.TRUE, "displayType=2" as "2" and "a="
				// as "". The match is case-sensitive, so "True" stays a String. For a repeated
				// name the last value wins.
				String t_sValue = t_sProp.substring(t_iEq + 1);
				if (t_sValue.equals("true") || t_sValue.equals("false"))
					m_htViewProps.put(t_sProp.substring(0, t_iEq), Boolean.valueOf(t_sValue));
				else
					m_htViewProps.put(t_sProp.substring(0, t_iEq), t_sValue);
			}
		}
		catch (Exception e)
		{
			trace("ServView.rebuildSessionView: could not read the view properties: " + e);
		}
	}

	/**
	 * Gets a property of the session view (e.g. "displayType", "showIndirect").
	 * @return a String, a Boolean, or null if the view does not have the property
	 */
	public Object getSessionViewProp(String p_sName)
	{
		return m_htViewProps.get(p_sName);
	}

	/**
	 * Gets the trace matrix XML of the session view's rows and columns from the project.
	 * @return the XML, or a string starting "Error:" if it could not be had
	 */
	public String retrieveTraceMatrixXMLReqs(PageContext p_oPageContext)
	{
		try
		{
			RPXInstance f_oRPXInstance = (RPXInstance) p_oPageContext.getAttribute("oRPXInstance", PageContext.PAGE_SCOPE);
			// Uses the current key even when it is 0.
			m_sTMXMLReqs = f_oRPXInstance.getBeanRPX().getSOPI().getTraceMatrixData(
				f_oRPXInstance.getProject().getGUID(), m_iViewKey);
			return m_sTMXMLReqs;
		}
		catch (Exception e)
		{
			trace("ServView.retrieveTraceMatrixXMLReqs: " + e);
			// Cleared on failure, so needRefreshBeforeExport then reports true.
			m_sTMXMLReqs = null;
			return "Error: " + e.getMessage();
		}
	}

	/**
	 * @return the trace matrix XML of the last retrieve (null if none)
	 */
	public String getTraceMatrixXMLReqs()
	{
		return m_sTMXMLReqs;
	}

	/**
	 * @return true if the trace matrix XML must be retrieved again before an export
	 */
	public boolean needRefreshBeforeExport()
	{
		return m_sTMXMLReqs == null;
	}

	public void resetSessionTraceMatrixHTML()
	{
		m_sbTMupperLeftCellHTML = null;
		m_sbTMcolumnsHTML = null;
		m_sbTMRowsHTML = null;
		m_sbTMrelationshipsMatrixHTML = null;
	}

	/**
	 * Stores the caller's buffer itself, so later appends by the caller show in the cache.
	 */
	public void cacheTMupperLeftCellHTML(StringBuffer p_sbHTML)
	{
		m_sbTMupperLeftCellHTML = p_sbHTML;
	}

	public void cacheTMcolumnsHTML(StringBuffer p_sbHTML)
	{
		m_sbTMcolumnsHTML = p_sbHTML;
	}

	public void cacheTMRowsHTML(StringBuffer p_sbHTML)
	{
		m_sbTMRowsHTML = p_sbHTML;
	}

	public void cacheTMrelationshipsMatrixHTML(StringBuffer p_sbHTML)
	{
		m_sbTMrelationshipsMatrixHTML = p_sbHTML;
	}
}
