package com.bravoria.reqweb.webclasses;

/**
 * ServSession keeps the login of the user's session (user, password, project)
 * and the error to show on the error page.
 */
public class ServSession extends ServReqWebServlet {

	/**
	 * Every field starts null and stays null until its setter runs; no setter checks its value, so
	 * null and empty strings are kept as given.
	 */
	private String	m_sUserID;
	private String	m_sUserPWD;
	private String	m_sProjName;
	/**
	 * Kept apart from the project name because the pool is looked up by this path, not by the
	 * name.
	 */
	private String	m_sRQSFilePath;
	private String	m_sProjGUID;
	/**
	 * The four error fields describe one failure and are filled before the error page is shown.
	 * The referrer is the servlet path of the request that failed.
	 */
	private String	m_sErrorMessage;
	private String	m_sErrorReturnPage;
	private String	m_sErrorReferrer;
	private String	m_sErrorReturnHyperlinkMessage;

	/**
	 * ServSession constructor
	 */
	public ServSession () {
		super();
	}

	public String getUserID() {
		return m_sUserID;
	}

	public void setUserID(String a_strUserID) {
		m_sUserID = a_strUserID;
	}

	public String getUserPWD() {
		return m_sUserPWD;
	}

	public void setUserPWD(String a_strUserPWD) {
		m_sUserPWD = a_strUserPWD;
	}

	public String getProjName() {
		return m_sProjName;
	}

	public void setProjName(String a_strProjName) {
		m_sProjName = a_strProjName;
	}

	/**
	 * @return the path of the project's .rqs file (the key of its RPX pool)
	 */
	public String getRQSFilePath() {
		return m_sRQSFilePath;
	}

	public void setRQSFilePath(String a_strRQSFilePath) {
		m_sRQSFilePath = a_strRQSFilePath;
	}

	public void setProjGUID(String a_strProjGUID) {
		m_sProjGUID = a_strProjGUID;
	}

	public String getErrorMessage() {
		return m_sErrorMessage;
	}

	public void setErrorMessage(String a_strErrMsg) {
		m_sErrorMessage = a_strErrMsg;
	}

	public String getErrorReturnPage() {
		return m_sErrorReturnPage;
	}

	public void setErrorReturnPage(String a_strReturnPage) {
		m_sErrorReturnPage = a_strReturnPage;
	}

	/**
	 * @param a_strReferrer	servlet path of the request that failed
	 */
	public void setErrorReferrer(String a_strReferrer) {
		m_sErrorReferrer = a_strReferrer;
	}

	public String getErrorReturnHyperlinkMessage() {
		return m_sErrorReturnHyperlinkMessage;
	}

	public void setErrorReturnHyperlinkMessage(String a_strReturnHyperlinkMessage) {
		m_sErrorReturnHyperlinkMessage = a_strReturnHyperlinkMessage;
	}
}
