package com.bravoria.reqweb.webclasses;

// This class is used to pass the URL of the location from where this excpetion originated from
public class ReqWebException extends Exception
{
  private String m_sReturnURL;

  /**
   * The URL is stored unchanged and returned by getReturnURL.
   */
  public ReqWebException(String sMsg, String sURL)
  {
    super(sMsg);
    m_sReturnURL = sURL;
  }

  public String getReturnURL()
  {
    return m_sReturnURL;
  }
}
