/* Stand-in for the COM bridge's error (com.bravoria.rjcb.ComException), thrown by the stand-in ReqPro,
 * RQProxy and licence service when a COM call fails; see README. */
package com.bravoria.rjcb;

public class ComException extends RuntimeException
{
	private String m_sSource;

	/**
	 * @param p_sMessage the error description
	 * @param p_sSource the COM object that raised it
	 */
	public ComException( String p_sMessage, String p_sSource )
	{
		super( p_sMessage );
		m_sSource = p_sSource;
	}

	public String getSource()
	{
		return m_sSource;
	}
}
