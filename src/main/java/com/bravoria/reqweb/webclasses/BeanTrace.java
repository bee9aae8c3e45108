package com.bravoria.reqweb.webclasses;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

/*
 * Note that the application and session fields are null protected.
 * If they are null, that means that the setServletContext and
 * setSession methods were never called or that the value passed
 * into these methods was null.  In either case they are checked
 * against null at the time of use.
 */
public class BeanTrace implements IntTrace
{
	private boolean m_bTraceOn = false;

	protected ServletContext application = null;
	protected HttpSession session = null;
	private StringBuffer m_sMessages = new StringBuffer();


	public BeanTrace()
	{
		setShowTraces(false);
	}


	public BeanTrace(boolean bTraceOn)
	{
		setShowTraces(bTraceOn);
	}

	public void setServletContext(ServletContext application)
	{
		this.application = application;
	}


	public void setSession(HttpSession session)
	{
		this.session = session;
	}
	

	public boolean getShowTraces()
	{
		return m_bTraceOn;
	}


	public void setShowTraces(boolean bTraceOn)
	{
		m_bTraceOn = bTraceOn;
	}


	/**
	 * Ignored while tracing is off; null or blank messages are dropped, others are trimmed,
	 * prefixed with the session id when a session is set, and separated by CRLF.
	 */
	public void trace(String sMessage)
	{
		if ( m_bTraceOn )
			synchronized (m_sMessages)
			{
				String sTmp = null;

				if (sMessage != null)
					sTmp = sMessage.trim();

				if ((sTmp != null) && ((sTmp.equals("")) == false))
				{
					if (m_sMessages.length() > 0)
						m_sMessages.append("\r\n");

					if (session != null)
					{
						m_sMessages.append(session.getId());
						m_sMessages.append(" ");
					}

					m_sMessages.append(sTmp);
				}
			}
	}


	/**
	 * Returns an empty buffer, or the exception text if logging failed.
	 */
	public StringBuffer outputTraces()
	{
		String sMessages = null;
		
		// The buffer is copied and emptied under the lock, so messages are discarded even when no
		// context is set to log them.
		synchronized (m_sMessages)
		{
			sMessages = m_sMessages.toString();
			m_sMessages.setLength(0);
		}

		if (application != null)
			if (sMessages != null)
				if (sMessages.equals("") == false)
					try
					{
						application.log(sMessages);
					}
					catch (Exception e)
					{
						return new StringBuffer(e.toString());
					}
		
		return new StringBuffer(0);
	}
}
