package com.bravoria.reqweb.webclasses;

import java.io.File;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * initializing global variables for application.
 */
public class BeanApplication extends BeanTrace 
{
	
	/** The m_bn config. */
	private BeanConfig m_bnConfig = null;
	
	/** The m_s browser base caption. */
	private String m_sBrowserBaseCaption = "";
	
	/** The m_s login error page. */
	private String m_sLoginErrorPage = "";
	
	/** The m_s rpx user id. */
	private String m_sRPXUserID = "";
	
	/** The m_s rpx password. */
	private String m_sRPXPassword = "";
	
	/** The m_s rpx server name. */
	private String m_sRPXServerName = "";
	
	/** The m_s rpx domain. */
	private String m_sRPXDomain = "";
	
	/** The m_s rpx install type. */
	private String m_sRPXInstallType = "";
	
	/** The m_s locale_ language. */
	private String m_sLocale_Language  = "";
	
	/** The m_s locale_ country. */
	private String m_sLocale_Country = "";
	
	/** The m_s csv export character encoding. */
	private String m_sCsvExportCharacterEncoding = "";
	
	/** The m_i trace tree threshold value. */
	private int    m_iTraceTreeThresholdValue = 0;
	
	/** The m_s help path. */
	private String m_sHelpPath;
	
	/** The m_s config file name. */
	private String m_sConfigFileName = "";
	
	/** The m_s locale help dir. */
	private String m_sLocaleHelpDir = "";
	
	/** The m_s load balanced name. */
	private String m_sLoadBalancedName = "";
	
	/** The m_s proxy address. */
	private String m_sProxyAddress = "";
	
	/** The m_i proxy port. */
	private int    m_iProxyPort = 0;
	
	/** The m_bis proxy ssl. */
	private boolean m_bisProxySSL = false;
	
	/** The m_b initialized. */
	private boolean m_bInitialized = false;
	
	/** The m_b disable create proj feat. */
	private boolean m_bDisableCreateProjFeat = true;
	
	/** The m_b disable help on login page. */
	private boolean m_bDisableHelpOnLoginPage = true;
	
	/** The m_b enable req attr list cache. */
	private boolean m_bEnableReqAttrListCache = true;
	
	/** The m_b enable suspect trace. */
	private boolean m_bEnableSuspectTrace = false;
	
	/** The m_b enable load properties. */
	private boolean m_bEnableLoadProperties = false;
	
	/** The m_bis use session cookies. */
	private boolean m_bisUseSessionCookies = false;
	
	/** The m_s rpx time out. */
	private int     m_iRPXTimeOut = 0;
	
	/** The m_o online documents sessions map. */
	private Hashtable m_oOnlineDocumentsSessionsMap = new Hashtable(1024);

	/**
	 * Instantiates a new bean application.
	 */
	public BeanApplication()
	{
		super();
		
		// This sets the property for the whole JVM, so every other application in the same JVM
		// that reads file.encoding sees UTF8 too.
		System.setProperty("file.encoding", "UTF8");
				
		m_sHelpPath = null;
	}
	
	/**
	 * Gets the top menu.
	 *
	 * @return the top menu
	 */
	public int[] getTopMenu()
	{
		// This always returns null, so callers must check for null before using the result.
		return null;
	}
	
	/**
	 * Gets the initialized.
	 *
	 * @return the initialized
	 */
	public boolean getInitialized()
	{
		return m_bInitialized;
	}
	
	/**
	 * Initialize.
	 *
	 * @param sConfigFileName the s config file name
	 */
	public synchronized void initialize( String sConfigFileName )
	{
		// Synchronized, so two first requests cannot interleave their writes into these fields.
		// The initialized flag is set only as the last step, so it stays false if any earlier step
		// throws.
		m_sConfigFileName = sConfigFileName;
		
		m_bnConfig = new BeanConfig(sConfigFileName);
		
		// Tracing is copied before any config value is read, so BeanConfig's own traces follow
		// this bean's setting.
		m_bnConfig.setShowTraces( this.getShowTraces() );
		
		m_sRPXUserID 	 = m_bnConfig.getRPXUserID();
		m_sRPXPassword 	 = m_bnConfig.getRPXPassword();
		m_sRPXServerName = m_bnConfig.getRPXServerName();
		m_sRPXDomain 	 = m_bnConfig.getRPXDomain();
		m_sRPXInstallType= m_bnConfig.getRPXInstallType();
		m_sLoadBalancedName = m_bnConfig.getLoadBalancedName();
		m_sProxyAddress 	 = m_bnConfig.getProxyAddress();
		m_iProxyPort = m_bnConfig.getProxyPort();
		m_bisProxySSL =  m_bnConfig.isProxySSL();
		m_bisUseSessionCookies = m_bnConfig.isUseSessionCookies();
		
		// Locale comes from the JVM's system properties, not from the request, so every user gets
		// the same help locale.
		m_sLocale_Language = System.getProperty("user.language"); 
		m_sLocale_Country  = System.getProperty("user.country"); 
		
		// Only en and ja get a default country (US and JP). Other languages keep a blank country,
		// so the directory probed below becomes e.g. "fr-".
		if( m_sLocale_Country==null || m_sLocale_Country.trim().length()==0 )
		{
			if( m_sLocale_Language.equalsIgnoreCase("en") )
				m_sLocale_Country = "US";
			if( m_sLocale_Language.equalsIgnoreCase("ja") )
				m_sLocale_Country = "JP";
		}
		
		m_sBrowserBaseCaption = "RequisiteWeb";	//Default configuration
		
		m_sLoginErrorPage = m_bnConfig.getConfigValue("Login", "errorpage");
		
		// A missing or blank errorpage entry falls back to Error_Page.jsp.
		if( m_sLoginErrorPage == null || m_sLoginErrorPage.trim().equals("")  )
			m_sLoginErrorPage = "Error_Page.jsp";
		
		trace("BeanApplication: Login ErrorPage is: "+m_sLoginErrorPage);

		// The separator is appended so the locale name below joins as a child directory. For
		// example "/srv/app/help" plus "en-US" gives "/srv/app/help/en-US".
		String sPath = application.getRealPath("/help"); 
        if ( !sPath.endsWith( File.separator ) )
        	sPath = sPath + File.separatorChar;
        
		// use a language-country help directory only if one exists
		String sLocaleDirName = sPath+m_sLocale_Language+"-"+m_sLocale_Country;
		File dir = new File( sLocaleDirName );
		// An empty help dir means pages use the help root. When set, it ends with "/" for use in
		// URLs, while the probe above uses the file separator.
		if (dir != null && dir.exists() && dir.isDirectory()) {
			m_sLocaleHelpDir = m_sLocale_Language+"-"+m_sLocale_Country+"/";
		}
		else {
			m_sLocaleHelpDir = "";
		}
		
		m_bDisableCreateProjFeat = m_bnConfig.getDisableCreateProject();
		m_bDisableHelpOnLoginPage= m_bnConfig.getDisableHelpOnLoginPage();
		m_bEnableReqAttrListCache = m_bnConfig.getEnableReqAttrListValCache();
		m_bEnableSuspectTrace = m_bnConfig.getEnableSuspectTrace();
		m_bEnableLoadProperties = m_bnConfig.getEnableProjReqProperties();
		m_sCsvExportCharacterEncoding = m_bnConfig.getCsvExportCharacterEncoding(); 
		
		try{
			// Catching Exception covers both a non-numeric value and a missing one. Either way the
			// threshold becomes 0.
			m_iTraceTreeThresholdValue = Integer.parseInt(m_bnConfig.getTraceTreeThresholdValue());
		}catch(Exception e)	{ m_iTraceTreeThresholdValue = 0; }
		
		m_iRPXTimeOut = m_bnConfig.getRPXTimeOut();
		
		m_bInitialized = true;
	}

	/**
	 * Gets the browser base caption.
	 *
	 * @return the browser base caption
	 */
	public String getBrowserBaseCaption()
	{
		return m_sBrowserBaseCaption;
	}
	
	/**
	 * Sets the browser base caption.
	 *
	 * @param sBrowserBaseCaption the new browser base caption
	 */
	public void setBrowserBaseCaption(String sBrowserBaseCaption)
	{
		m_sBrowserBaseCaption = sBrowserBaseCaption;
	}
	
	/**
	 * Gets the login error page.
	 *
	 * @return the login error page
	 */
	public String getLoginErrorPage() {
		return m_sLoginErrorPage;
	}
	
	/**
	 * Gets the bean config.
	 *
	 * @return the bean config
	 */
	public BeanConfig getBeanConfig()
	{
		return m_bnConfig;
	}
	
	/**
	 * Gets the load balanced name.
	 *
	 * @return the load balanced name
	 */
	public String getLoadBalancedName()
	{
		return m_sLoadBalancedName;
	}

	/**
	 * Gets the proxy address.
	 *
	 * @return the proxy address
	 */
	public String getProxyAddress()
	{
		return m_sProxyAddress;
	}

	/**
	 * Gets the proxy port.
	 *
	 * @return the proxy port
	 */
	public int getProxyPort()
	{
		return m_iProxyPort;
	}

	/**
	 * Use session cookies.
	 *
	 * @return true, if successful
	 */
	public boolean UseSessionCookies(){
		return m_bisUseSessionCookies;
	}
	
	/**
	 * Gets the isproxy ssl.
	 *
	 * @return the isproxy ssl
	 */
	public boolean getisProxySSL()
	{
		return m_bisProxySSL;
	}
	
	/**
	 * Gets the rPX user id.
	 *
	 * @return the rPX user id
	 */
	public String getRPXUserID(){
		return m_sRPXUserID;
	}
	
	/**
	 * Gets the rPX password.
	 *
	 * @return the rPX password
	 */
	public String getRPXPassword(){
		return m_sRPXPassword;
	}
	
	/**
	 * Gets the rPX server name.
	 *
	 * @return the rPX server name
	 */
	public String getRPXServerName(){
		return m_sRPXServerName;
	}
	
	/**
	 * Gets the rPX domain.
	 *
	 * @return the rPX domain
	 */
	public String getRPXDomain(){
		return m_sRPXDomain;
	}
	
	/**
	 * Gets the rPX install type.
	 *
	 * @return the rPX install type
	 */
	public String getRPXInstallType(){
		return m_sRPXInstallType;
	}
	
	/**
	 * Gets the locale language.
	 *
	 * @return the locale language
	 */
	public String getLocaleLanguage(){
	   return m_sLocale_Language;
	}
		
	/**
	 * Gets The locale country.
	 *
	 * @return The locale country
	 */
	public String getLocaleCountry(){
	
		return m_sLocale_Country;
	}
	
	/**
	 * Gets the config file name.
	 *
	 * @return the config file name
	 */
	public String getConfigFileName()
	{
		return m_sConfigFileName; 
	}
	
	/**
	 * Gets the locale help dir.
	 *
	 * @return the locale help dir
	 */
	public String getLocaleHelpDir()
	{
		return m_sLocaleHelpDir;
	}
	
	/**
	 * Gets the disable create proj feat.
	 *
	 * @return the disable create proj feat
	 */
	public boolean getDisableCreateProjFeat()
	{
		return m_bDisableCreateProjFeat;
	}
	
	/**
	 * Gets the disable help on login page.
	 *
	 * @return the disable help on login page
	 */
	public boolean getDisableHelpOnLoginPage()
	{
		return m_bDisableHelpOnLoginPage;
	}
	
	/**
	 * Gets the csv export character encoding.
	 *
	 * @return the csv export character encoding
	 */
	public String getCsvExportCharacterEncoding()
	{
		return m_sCsvExportCharacterEncoding;
	}
	
	/**
	 * Gets the trace tree threshold value.
	 *
	 * @return the trace tree threshold value
	 */
	public int getTraceTreeThresholdValue()
	{
		return m_iTraceTreeThresholdValue;
	}
	
	/**
	 * Gets the enable req attr list val cache.
	 *
	 * @return the enable req attr list val cache
	 */
	public boolean getEnableReqAttrListValCache()
	{
		return m_bEnableReqAttrListCache;
	}
	
	/**
	 * Gets the enable suspect trace.
	 *
	 * @return the enable suspect trace
	 */
	public boolean getEnableSuspectTrace()
	{
		return m_bEnableSuspectTrace;
	}
	
	/**
	 * Gets the enable proj req properties.
	 *
	 * @return the enable proj req properties
	 */
	public boolean getEnableProjReqProperties()
	{
		return m_bEnableLoadProperties;
	}
	
	/**
	 * Gets the rPX time out.
	 *
	 * @return the rPX time out
	 */
	public int getRPXTimeOut()
	{
		return m_iRPXTimeOut;
	}
	
	/**
	 * Adds the active document session.
	 *
	 * @param sess the sess
	 * @param sessionId the session id
	 */
	public void addActiveDocumentSession(HttpSession sess, String sessionId) {
		// Hashtable rejects a null key or value with NullPointerException. Adding an ID that is
		// already present replaces the stored session.
		m_oOnlineDocumentsSessionsMap.put(sessionId, sess);
	}
	/**
	 * Validate active document session.
	 *
	 * @param sessionIdParam the session id param
	 * @return the http session
	 */
	public HttpSession validateActiveDocumentSession(String sessionIdParam) {
		// Returns the stored session only if its s_bLogin attribute is Boolean TRUE, otherwise
		// null. An entry is removed only when its session turns out to be invalidated. Entries
		// that are simply not logged in stay in the map.
		HttpSession tempSession = null;
		Boolean loginObj = null;
		
		if (sessionIdParam != null) {
			Object sess = m_oOnlineDocumentsSessionsMap.get(sessionIdParam);
			if (sess != null) {
				try {
					tempSession = (HttpSession) sess;
					// isNew() throws IllegalStateException on an invalidated session, which routes
					// to the catch below that drops the map entry.
					boolean isNew = tempSession.isNew();
					loginObj = ((Boolean) tempSession.getAttribute("s_bLogin")); 
					//check to see if user has actually logged in successfully
					if (loginObj == null || loginObj.booleanValue() == false ) {
						tempSession = null;
					}
				} 
				catch (IllegalStateException ie) {
						//If you try to use a session once it has been invalidated
						//an IllegalStateException is thrown.
					trace("Requested Session expired: "+ie.getLocalizedMessage());
					m_oOnlineDocumentsSessionsMap.remove(sessionIdParam);
					tempSession = null;
				} catch (Exception ex) {                                
					// A non-Boolean s_bLogin lands here through ClassCastException. The entry is
					// kept and null is returned.
					trace("Could not get session by cookie id: "+ex.getLocalizedMessage()); 
					tempSession = null;
				}
			}
		}
		return tempSession;
	}
}
