package com.bravoria.reqweb.webclasses;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

/**
 * Base servlet class.
 * 
 */
public class ServReqWebServlet extends HttpServlet implements IntTrace
{
	/**
	 * These fields are filled by setPageContext, and each call overwrites them for this instance.
	 */
	protected PageContext   		t_oPageContext;
    protected ServletContext		application;
    protected HttpSession			session;
    protected BeanResource  		t_bnResource;
	protected BeanHTMLUtils 		t_bnHTMLUtils;
    
    protected boolean				m_bInitialized = false;
	private boolean					m_bTraceOn = false;	
	private StringBuffer			m_sMessages = new StringBuffer();
	
	/**
	 * Default constructor.
	 */
	public ServReqWebServlet()
	{
		super();
		// Tracing is off by default; while off, trace discards every message.
		setShowTraces(false);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param bTraceOn Indicator to turn trace logging on or off.
	 */
	public ServReqWebServlet(boolean bTraceOn)
	{
		setShowTraces(bTraceOn);
	}
	
	/**
	 * The initialize method sets up the RequisitePro WebLink session for this servlet.
	 * Initialization includes setting the environment and resources 
	 * 	to use for WebLink.
	 * Precondition:  The Page Context must be a valid (non null) value.
	 *
	 * @param oPageContext The page context to be used in initializing the
	 *             				servlet session.
	 */
	public void initialize( PageContext oPageContext )
	{
		//   initialize WebLink user environment 
		setPageContext( oPageContext );

		// getInitialized is true only after initialize. setPageContext alone leaves it false, and
		// release resets it.
		m_bInitialized = true;
	}
	
	/**
	 * Get the servlet initialization status - YES is initialized; otherwise NO.
	 * 
	 * @return This method returns:
	 * 
	 * 			true      YES if initialized.
	 *          false     NO if not initialized.
	 */
	public final boolean getInitialized( )
	{
		return m_bInitialized;
	}
	
	/**
	 * The setPageContext method initializes the environment for the servlet session.
	 * 
	 * @param oPageContext This is the page context to be used in initializing the 
	 * 						servlet session.
	 */
	public void setPageContext( PageContext oPageContext )
	{
		//   set the protected page context member
		t_oPageContext = oPageContext;

		//   initialize the application and session protected members
		application      = t_oPageContext.getServletContext();
		// oPageContext must not be null. t_bnResource and t_bnHTMLUtils stay null when their
		// attributes are absent, and subclasses call t_bnHTMLUtils directly.
		session          = t_oPageContext.getSession();

		// initialize the protected resource members
		t_bnResource     = (BeanResource)t_oPageContext.getAttribute("g_bnResource", PageContext.APPLICATION_SCOPE);			
		t_bnHTMLUtils    = (BeanHTMLUtils)t_oPageContext.getAttribute("s_bnHTMLUtils", PageContext.SESSION_SCOPE);			
	}

	/**
	 * Gets the trace logging indicator that indicates whether tracing is on or not.
	 * 
	 * @return boolean - YES if traces are on, otherwise NO.
	 */
	public boolean getShowTraces()
	{
		return m_bTraceOn;
	}

	/**
	 * Sets the trace logging indicator that indicates whether tracing is on or not.
	 * 
	 * @param bTraceOn Indicator to turn trace logging on or off.
	 */
	public void setShowTraces(boolean bTraceOn)
	{
		m_bTraceOn = bTraceOn;
	}
	
	/**
	 * Appends the message to the log.
	 * 
	 * @param sMessage - The message to append to the internal log.
	 */
	public void trace(String sMessage)
	{
		// check the trace flag
		if (!m_bTraceOn) return;
		
		// Blank messages are dropped. Each entry is prefixed with the session ID and separated by
		// CRLF. Once tracing is on, session must be set first, so setPageContext has to precede
		// trace.
		synchronized (m_sMessages){
			// validate the input messages base on length
			if(sMessage != null){
				sMessage = sMessage.trim();
				if(!sMessage.equals("")){
					// mark end of lines as necessary
					if(m_sMessages.length() > 0){
						m_sMessages.append("\r\n");
					}	
					// append the session ID and the message
					m_sMessages.append(session.getId());
					// append a space
					m_sMessages.append(" ");
					// append the message to the end
					m_sMessages.append(sMessage);
				}
			}
		}
	}
	
	/**
	 * Outputs the trace messages to the servlet context.
	 *
	 * @return The error text if logging failed; otherwise an empty buffer.
	 */
	public StringBuffer outputTraces()
	{		
		String sMessages = null;
		
		synchronized(m_sMessages){
			// Copying and clearing under one lock means a message appended concurrently lands in
			// this batch or the next, never in neither.
			sMessages = m_sMessages.toString();
			// clear the internal message trace buffer
			m_sMessages.setLength(0);
		}
		
		// make sure they are not null
		if(application != null && sMessages != null && !sMessages.equals("")){
			try{				
				// now go ahead and send the output to the application/servlet log
				application.log(sMessages);
			}catch(Exception exc){
				// A logging failure is returned rather than thrown, and the drained messages are
				// not kept.
				return new StringBuffer(exc.toString());
			}
		}	
		
		return new StringBuffer(0);
	}

	/**
	 * The release method releases the servlet session resources.
	 *
	 */
	public void release() throws Exception
	{
		m_bInitialized = false;
	}
}
