package com.bravoria.reqweb.webclasses;

import com.bravoria.reqweb.rwconfig.Section;

import java.io.BufferedReader;
import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

public class BeanConfig extends BeanTrace
{
	private BeanFile m_oFile = new BeanFile();
	private String m_sConfigPath = "";
	private boolean m_bInitialized = false;

    /**
     * Section names are wrapped and uppercased before matching, so "RPX Server" matches a "[rpx
     * server]" header.
     */
    private static final String mc_sRPXKey = "RPX Server";
    private static final String mc_sLocaleKey = "Locale Parms";
    private static final String mc_sWebServer = "Web Server";
    private static final String mc_sAppCaching = "Application Caching";
    private static final String mc_sServiceability = "Serviceability";

	/**
	 * Constructor
	 */
	public BeanConfig() {
	}

	/**
	 * Constructor
	 * @param a_sConfigPath Full file name of the ReqWeb config.txt file.
	 */
	public BeanConfig(String a_sConfigPath) {
		initialize(a_sConfigPath);
	}

	/**
	 * This method initialized the internal variables with a config file path
	 * @param a_sConfigPath Full file name of the ReqWeb config.txt file.
	 */
	public void initialize(String a_sConfigPath)
	{
		setConfigPath(a_sConfigPath);
		// This flag only reports that a path was set. getConfigValue reads m_sConfigPath whether
		// or not it is true.
		m_bInitialized = true;
	}

	/**
	 * This method indicates whether the object was initialized.
	 * @return boolean indicating whether the object was initialized
	 */
	public boolean getInitialized()
	{
		return m_bInitialized;
	}

	/**
	 * Returns the full file path to the config.txt file used by this object
	 * @return String m_sConfigPath, the member variable containing the File Name
	 */
	public String getConfigPath()
	{
		return m_sConfigPath;
	}

	/**
	 * Sets the value of the Config Path file name of this object.
	 * @param a_sConfigPath
	 */
	public void setConfigPath(String a_sConfigPath)
	{
		m_sConfigPath = a_sConfigPath;
	}

	/**
	 * Returns a value from the config file using a section key
	 *
	 * @param a_sSectionKey Section key in the config file to be searched
	 * @param a_sDataKey Name of data key associated with the Section Key
	 * @return String of the Data key requested, or "" if not found.
	 */
	public String getConfigValue(String a_sSectionKey, String a_sDataKey) {
		// Reads one value from an INI-style file and reopens and rescans the file on every call,
		// so edits are seen on the next call. Section and key names match case-insensitively. Any
		// failure (missing or unreadable file, null keys) is traced and gives "". A missing
		// section or key also gives "".
		String a_sKey = "";
		String a_sLineValue = "";
		String a_sValue = "";
		String a_sEQSign = "";
		String a_sProject = "";
		int a_iLineCnt = 0;
		int a_iDocCnt = 0;
		int a_iReqCnt = 1;
		int a_iDataCnt = 0;
		BufferedReader a_oCfgReader = null;
		try
		{
			a_oCfgReader = m_oFile.openFile(m_sConfigPath);
			trace("This file was opened: " + m_sConfigPath);

			// Find the section header
			a_sKey = "[" + a_sSectionKey.toUpperCase() + "]";
			int a_iKeyLen = a_sKey.length();
			trace("The key is: " + a_sKey);

			a_iLineCnt = 1;
			// At most 499 lines are read while looking for the section header. The loop ends when
			// readLine returns null at end of file.
			while ((a_sLineValue != null) && (a_iLineCnt < 500))
			{
				a_iLineCnt = a_iLineCnt + 1;
				a_sLineValue = a_oCfgReader.readLine();
				if (a_sLineValue == null)
					continue;

				if (a_sLineValue.length() > 0)
					a_sLineValue = a_sLineValue.trim();
				// The header is matched as a prefix of the trimmed line, so trailing text after
				// "]" is allowed.
				if ((a_sLineValue.length() >= a_iKeyLen) && (a_sLineValue.substring(0, a_iKeyLen).toUpperCase().compareTo(a_sKey) == 0))
				{
					trace("Found the Key: " + a_sKey);
					//Looking for key
					a_sKey = a_sDataKey.toUpperCase() + "=";
					a_iKeyLen = a_sKey.length();
					// At most 100 lines inside the section are examined.
					while ((a_sLineValue != null) && (a_iDataCnt < 100))
					{
						a_iDataCnt = a_iDataCnt + 1;
						a_sLineValue = a_oCfgReader.readLine();
						if (a_sLineValue == null)
							continue;

						// only lines longer than the data key can hold a value
						if ((a_sLineValue.length() > 0) && (a_sLineValue.trim().length() > a_iKeyLen))
						{
							a_sLineValue = a_sLineValue.trim();

							//check to see if end of the section
							if (a_sLineValue.startsWith("["))
							{
								a_iLineCnt = 500;
								break;
							}
							String a_sLineKey = a_sLineValue.substring(0, a_iKeyLen).toUpperCase();
							trace("Line a_sLineValue: " + a_sLineKey);
							if (a_sLineKey.compareTo(a_sKey) == 0)
							{
								//Find the "="
								int a_iEQ = a_sLineValue.indexOf("=", a_iKeyLen - 1);

								if (a_iEQ > 0)
								{
									trace("Found the =");

									a_sValue = a_sLineValue.substring(a_iEQ+1);
									a_sValue = a_sValue.trim();

									trace("The value found is: " + a_sValue);
									a_iDataCnt = 500;
									break;
								}
							}
						}
					}
					// Only the first matching section is searched, whether or not the key was
					// found in it.
					a_iLineCnt = 500;
				}
			}

		}
		catch(Exception e)
		{
			a_oCfgReader = null;
			trace("This file was not opened: " + m_sConfigPath + ":" + e.toString());
		}
		finally
		{
			//close file
			try{m_oFile.closeFile(a_oCfgReader);}
			catch(Exception e){trace("problem closing file: " + e.toString());}
		}

        // Returned values are always trimmed and never null.
        return a_sValue;
	}


	/**
	 * Returns the Top Navigation Bar items
	 * (Project, Documents, Requirements, Discussions, User and Logoff)
	 *  from the config file using the section key [TOP MENU].
	 *
	 * @return an integer array equivalent boolean values of each top nav bar item
	 */
	public int[] getTopMenuConfig()
	{
		// Returns six flags in the order Project, Documents, Requirements, Discussions, User,
		// Logoff. Each is 1 unless its line says false.
		String a_sKey = "";
		String a_sLineValue = "";
		String a_sValue = "";
		int a_iLineCnt = 0;
		int a_iTNBCnt = 0;

		int a_aiTopNavBits[] = new int[6];
		BufferedReader a_oCfgReader = null;
		try
		{
			// Defaults are set before the file is opened, so a missing file or section still
			// returns all six as 1.
			for (int i = 0; i < 6; i++)
				a_aiTopNavBits[i] = 1;

			a_oCfgReader = m_oFile.openFile(m_sConfigPath);
			trace("This file was opened: " + m_sConfigPath);

			a_iLineCnt = 1;
			while ((a_sLineValue != null) && (a_iLineCnt < 500))
			{
				a_iLineCnt = a_iLineCnt + 1;
				a_sLineValue = a_oCfgReader.readLine();
				if (a_sLineValue == null)
					continue;

				if (a_sLineValue.length() > 0)
					a_sLineValue = a_sLineValue.trim();
				// 10 is the length of "[TOP MENU]".
				if ((a_sLineValue.length() >= 10) && (a_sLineValue.substring(0, 10).toUpperCase().compareTo("[TOP MENU]") == 0))
				{
					trace("Found the Key: [TOP MENU]");
					//Looking for key
					while ((a_sLineValue != null) && (a_iTNBCnt < 100))
					{
						a_iTNBCnt = a_iTNBCnt + 1;
						a_sLineValue = a_oCfgReader.readLine();
						if (a_sLineValue == null)
							continue;

						if (a_sLineValue.length() > 0)
							a_sLineValue = a_sLineValue.trim();

						//check to see if end of the section
						if (a_sLineValue.startsWith("["))
						{
							a_iLineCnt = 500;
							break;
						}

						// Uppercasing makes the item names case-insensitive. If an item appears
						// twice, the later line wins.
						a_sValue = a_sLineValue.toUpperCase();
						trace("Line a_sLineValue: " + a_sValue);

						// Each length test is the same as "at least the prefix length", which
						// keeps substring in range.
						if ((a_sValue.length() > 7) && (a_sValue.substring(0, 8).compareTo("PROJECT=") == 0))
						{
							a_aiTopNavBits[0] = getConfigBooleanValue(a_sValue);
							trace("Found the PROJECT entry which equals: " + String.valueOf(a_aiTopNavBits[0]));
						}
						else if ((a_sValue.length() > 9) && (a_sValue.substring(0, 10).compareTo("DOCUMENTS=") == 0))
						{
							a_aiTopNavBits[1] = getConfigBooleanValue(a_sValue);
							trace("Found the DOCUMENTS entry which equals: " + String.valueOf(a_aiTopNavBits[1]));
						}
						else if ((a_sValue.length() > 12) && (a_sValue.substring(0, 13).compareTo("REQUIREMENTS=") == 0))
						{
							a_aiTopNavBits[2] = getConfigBooleanValue(a_sValue);
							trace("Found the REQUIREMENTS entry which equals: " + String.valueOf(a_aiTopNavBits[2]));
						}
						else if ((a_sValue.length() > 11) && (a_sValue.substring(0, 12).compareTo("DISCUSSIONS=") == 0))
						{
							a_aiTopNavBits[3] = getConfigBooleanValue(a_sValue);
							trace("Found the DISCUSSIONS entry which equals: " + String.valueOf(a_aiTopNavBits[3]));
						}
						else if ((a_sValue.length() > 4) && (a_sValue.substring(0, 5).compareTo("USER=") == 0))
						{
							a_aiTopNavBits[4] = getConfigBooleanValue(a_sValue);
							trace("Found the USER entry which equals: " + String.valueOf(a_aiTopNavBits[4]));
						}
						else if ((a_sValue.length() > 6) && (a_sValue.substring(0, 7).compareTo("LOGOFF=") == 0))
						{
							a_aiTopNavBits[5] = getConfigBooleanValue(a_sValue);
							trace("Found the LOGOFF entry which equals: " + String.valueOf(a_aiTopNavBits[5]));
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			a_oCfgReader = null;
			trace("This file was not opened: " + m_sConfigPath + " err=" + e.toString());
		}
		finally
		{
			//close file
			try{m_oFile.closeFile(a_oCfgReader);}
			catch(Exception e){trace("problem closing file: " + e.toString());}
		}

		return a_aiTopNavBits;
	}

	/**
	 * This method determines whether a line in the config.txt
	 * file has a value of 'True' or 'False'.
	 *
	 * @param	a_sLineVal, a String containing the Key and associated value.
	 * @return	This function returns an int indicating whether the value
	 *			was True =1 (default) or False=0.
	 */
	public int getConfigBooleanValue(String a_sLineVal)
	{
		// Only "false", in any case, directly after the first "=" gives 0. The value part is not
		// trimmed, so "PROJECT= false" gives 1. So do a missing "=", an "=" at index 0, or an
		// empty value.
		int a_i=0;
		int a_iConfigVal = 1;

		// If line contains a '=', get the value
		a_i = a_sLineVal.indexOf("=");
		if (a_i > 0)
		{
			if (a_sLineVal.substring(a_i+1).toUpperCase().equalsIgnoreCase("FALSE"))
			{
				a_iConfigVal = 0;
			}
			else a_iConfigVal = 1;
		}

		return a_iConfigVal;
	}

	/**
	 * This method extracts the boolean values from the array passed in as an argument.
	 * This method returns an int indicating how many objects in the array are set to
	 * a value of '1, or True'.
	 *
	 * @param	a_aiBits, an int[] array with values indicating which objects
	 * 	should/should not be displayed
	 * @return int containing number of objects set to true in the array aiBits
	 */
	public int getTopMenuCount(int[] a_aiBits)
	{
		int a_i = 0;
		int a_iCnt = 0;

		// Counts entries equal to exactly 1. For example, {1,0,1,1,1,1} gives 5.
		for (a_i = 0; a_i < a_aiBits.length; a_i++)
		{
			if (a_aiBits[a_i] == 1)
				a_iCnt++;
		}
        return a_iCnt;
	}

    /**
     * @return the RPX document path from the config file, or the GenDoc folder
     *  of the web application if none is configured
     */
	public String getRPXDocPath(PageContext pageContext)
	{
		//extract value and return it
        String sDocPath = getConfigValue(mc_sRPXKey, "RPXDocPath");

        //if empty string in config.txt file, return the real path of the GenDoc folder
        if ((sDocPath == null) || (sDocPath.trim().equals("")))
        {
            // getRealPath returns null when the container cannot map the path to a file, so this
            // method can return null.
            sDocPath = pageContext.getServletContext().getRealPath("/GenDoc");
        }

        return sDocPath;
	}

    /**
     * Timeout in seconds for the RPX server. Defaults to 20 seconds
     * when the value is missing, not a number or outside 1..60.
     *
     * @return the number of seconds to be used as a timeout for the RPX server
     */
	public int getRPXTimeOut()
	{
		// Values arrive trimmed. "45" gives 45; "0", "90", "abc" or "" give 20.
		String a_sRPXTimeout = getConfigValue(mc_sRPXKey, "RPXTimeOut");
        int a_iRPXTimeout = 20;

        try
		{
            // try to parse into an integer
			a_iRPXTimeout = Integer.parseInt(a_sRPXTimeout);

            // if not in the range, then use the default
			if (a_iRPXTimeout < 1 || a_iRPXTimeout > 60)
			{
				a_iRPXTimeout = 20;
			}
		}
        // if couldn't parse into an integer, the default will be used
		catch (Exception e){a_iRPXTimeout = 20;}

		return a_iRPXTimeout;
	}

    /**
     * Indicates whether session keys are passed by a cookie.
     *
     * @return a boolean which is false by default, but true if set by the user in config.txt file
     */
	public boolean isUseSessionCookies()
	{
        String a_sSetCookies = getConfigValue(mc_sWebServer, "EnableSessionCookies");

        if ((a_sSetCookies != null) && a_sSetCookies.equalsIgnoreCase("true")) {
            return true;
        }

        return false;
	}

    /**
     * @return the HTTP address for an RPX (RequisitePro) Server
     */
	public String getRPXHTTP()
	{
        return getConfigValue(mc_sRPXKey, "RPXHTTP");
	}

    /**
     * @return the fully qualified path to the RequisitePro catalog file
     */
	public String getRPXCatalogPath(ServletContext servletContext)
	{
        String a_sCatName = getConfigValue(mc_sRPXKey, "RPXCatalog");
        trace("In getRPXCatalogPath() method");

        // if there isn't any config value for location of catalog.txt, then default to
        // <RationalSDLC dir>\RequisitePro\ReqWeb\projects\catalog.txt
        if ((a_sCatName == null) || (a_sCatName.trim().equals("")))
        {
            try 
            {
                // The walk starts at the parent of the web root, so the root itself is never
                // tested. If no ancestor is named RationalSDLC, catalogFile ends up null and the
                // trace line throws. The method then returns the empty config value.
                String a_sReqWebRootDir = servletContext.getRealPath("/");
                trace("ReqWeb root dir is " + a_sReqWebRootDir);
                File catalogFile = new File (a_sReqWebRootDir);

                // go up the tree until you get a directory named "RationalSDLC"
                do {
                    catalogFile = catalogFile.getParentFile();
                } while ((catalogFile != null) && (!catalogFile.getName().equalsIgnoreCase("RationalSDLC")));

                trace("Catalog file is " + catalogFile + "And its name is " + catalogFile.getName() );
                outputTraces();

                // For example, a root under D:\Apps\RationalSDLC\... gives
                // D:\Apps\RationalSDLC\RequisitePro\ReqWeb\projects\catalog.txt.
                a_sCatName = catalogFile.toString() + File.separatorChar + 
                             "RequisitePro" + File.separatorChar +
                             "ReqWeb" + File.separatorChar +
                             "projects" + File.separatorChar +"catalog.txt";
            }
            catch (Exception e) 
            {
                trace("BeanConfig.getRPXCatalogPath: exception calculating default catalog location: " + e);
                outputTraces();
                e.printStackTrace();
            }
        }
        
        return a_sCatName;
	}

    /**
     * @return the RequisitePro User ID to used in creating an RP server connection
     */
	public String getRPXUserID()
	{
        return getConfigValue(mc_sRPXKey, "User ID");
    }

    public String getRPXPassword()
    {
		Section a_oSect = new Section(m_sConfigPath);

        // If there is no password, the password method returns the empty string "".
        // Normally when the Password key is present, it will be encrypted.
        String pswd = "";
        String encryptedPswd = getConfigValue(mc_sRPXKey, "Password");
        encryptedPswd = encryptedPswd.trim();
        // An absent or empty Password entry returns "" without calling decrypt.
        if (encryptedPswd.length() > 0)
            pswd = a_oSect.decrypt(encryptedPswd);

        return pswd;
    }

    /**
     *	This method returns the name of the RPX Server stored
     *  in the config file
     *
     * @return	This function returns a String with the
     * 			Server Name.
     */
	public String getRPXServerName()
	{
        return getConfigValue(mc_sRPXKey, "Server Name");
	}

    /**
     * public String getRPXDomain returns the value of the Domain entry in the config.txt file.
     * @return The Domain entry from the config.txt file.
     */
	public String getRPXDomain()
	{
        return getConfigValue(mc_sRPXKey, "Domain");
	}

	/**
	 * @return the Install Type entry from the config file
	 */
	public String getRPXInstallType()
	{
        return getConfigValue(mc_sRPXKey, "Install Type");
	}

	public String getTraceTreeThresholdValue()
	{
        return getConfigValue(mc_sWebServer, "TraceTreeThresholdValue");
	}
	public boolean getRPXSSLEnabled()
	{
		boolean a_bSSL = false;

        String a_sSSL = getConfigValue(mc_sRPXKey, "SSL");
		// getConfigValue never returns null. Only "true", in any case, enables SSL; absence means
		// false.
		if (a_sSSL.equalsIgnoreCase("true"))
			a_bSSL = true;

		return(a_bSSL);
	}


    public String getLocaleLanguage()
    {
        return getConfigValue(mc_sLocaleKey, "Language");
    }

    public String getLocaleCountry()
    {
        return getConfigValue(mc_sLocaleKey, "Country");
    }


    /**
     * @return a boolean which is false by default, but true if set by the user in config.txt file
     */
	public boolean getDisableCreateProject()
	{
        String sDisableCreateProj = getConfigValue(mc_sWebServer, "DisableCreateProject");
        if ((sDisableCreateProj != null) && (sDisableCreateProj.equalsIgnoreCase("true"))) {
            return true;
        }

        return false;
	}

    /**
     * This method returns if we are to cache the RP attributes lists for client use.
     *
     * @return true if querying of the attributes is to be done only once at the beginning
     *  of a user session.
     */
    public synchronized boolean getEnableReqAttrListValCache()
    {
        String sEnableReqAttrListValCache = getConfigValue(mc_sAppCaching, "EnableReqAttrListValCache");
        // Unlike the other flags, this one defaults to true when absent. Any value other than
        // "true" turns it off.
        if ((sEnableReqAttrListValCache == null) || (sEnableReqAttrListValCache.length() == 0)) {
            return true;
        }

        if ((sEnableReqAttrListValCache != null) && (sEnableReqAttrListValCache.equalsIgnoreCase("true"))) {
            return true;
        }

        return false;
    }

    /**
     * This method returns true if the Help tab is not displayed
     * on the Login Page of ReqWeb.
     */
	public boolean getDisableHelpOnLoginPage()
	{
        String sDisableHelpOnLoginPage = getConfigValue(mc_sWebServer, "DisableHelpOnLoginPage");

        if ((sDisableHelpOnLoginPage != null) && (sDisableHelpOnLoginPage.equalsIgnoreCase("true"))) {
            return true;
        }

        return false;
	}

    /**
     * This method returns true if traces affected by discussions
     * are to be suspected automatically. Default is false.
     *
     * @return true if all traces for discussions should be suspected
     */
    public synchronized boolean getEnableSuspectTrace()
    {
        String sEnableSuspectTraces = getConfigValue(mc_sWebServer, "EnableSuspectTrace");

        if (sEnableSuspectTraces == null) {
            return false;
        }

        if ((sEnableSuspectTraces != null) && (sEnableSuspectTraces.equalsIgnoreCase("true"))) {
            return true;
        }

        return false;
    }

    /**
     * This method returns true if the ReqProjectProperties of the "local" _Project object
     * are to be populated for each _RelatedProjectContext object. Default is false.
     *
     * @return true if ReqWeb reads the ReqProjectProperties of local _Project for every related _RelatedProjectContext
     */
    public synchronized boolean getEnableProjReqProperties()
    {
        String sEnableReqProjProperties = getConfigValue(mc_sWebServer, "EnableReqProjProperties");

        if (sEnableReqProjProperties == null) {
            return false;
        }

        if ((sEnableReqProjProperties != null) && (sEnableReqProjProperties.equalsIgnoreCase("true"))) {
            return true;
        }

        return false;
    }


    /**
     * This method returns the character set for the CSV file export.
     * To modify the default encoding you can add the flag "CsvExportCharacterEncoding" in the config.txt file,
     * where you can set the preferred encoding.
     *
     * Otherwise the encoding depends on the user.language system property:
     *      Windows-1252 in English, French, Italian, German, Swedish, Dutch locale
     *      Shift_JIS in Japanese locale
     *      GB2312-80 in simplified Chinese locale
     *      Windows-1255 in Hebrew locale
     *      EUC-KR in Korean locale
     *      UTF-8 in all the other cases
     *
     * @return the character set to be used to write the CSV
     */
    public String getCsvExportCharacterEncoding()
    {
        String sEncoding = getConfigValue(mc_sWebServer, "CsvExportCharacterEncoding");
        trace("User defined CSV encoding: "+ sEncoding);
        outputTraces();

        if ((sEncoding == null) || sEncoding.equalsIgnoreCase("")) {

            // The choice follows the JVM's user.language, not the request locale. Java may report
            // Hebrew as "iw", so both codes are checked.
            String sLocale = System.getProperty( "user.language" );
            trace("CSV User locale language: " + sLocale);
            outputTraces();

            if ((sLocale.equalsIgnoreCase("en")) || (sLocale.equalsIgnoreCase("fr")) || (sLocale.equalsIgnoreCase("it")) ||
                    (sLocale.equalsIgnoreCase("de")) || (sLocale.equalsIgnoreCase("sv")) || (sLocale.equalsIgnoreCase("nl")))
            {
               return "Windows-1252";
            }
            else if (sLocale.equalsIgnoreCase("ja")) {
               return "Shift_JIS";
            }
            else if (sLocale.equalsIgnoreCase("zh")) {
               return "GB2312-80";
            }
            else if ((sLocale.equalsIgnoreCase("he")) || (sLocale.equalsIgnoreCase("iw"))) {
               return "Windows-1255";
            }
            else if (sLocale.equalsIgnoreCase("ko")) {
               return "EUC-KR";
            }
            else { // all the remaining languages
               return "UTF-8";
            }
        }

        // A configured value is returned unchanged and is not validated as a charset name.
        return sEncoding;
    }

    /**
     * This function gets the debug value from the config file
     */
	public String getDebug()
	{
		return getConfigValue(mc_sServiceability, "Debug");
	}

    public String getProxyAddress()
    {
        return getConfigValue(mc_sWebServer, "ProxyServer");
    }

    public String getLoadBalancedName()
    {
        return getConfigValue(mc_sWebServer, "LoadBalancedName");
    }

    public int getProxyPort()
    {
        int port = -1;
        String portStr = getConfigValue(mc_sWebServer, "ProxyServerPort");
        try {
            // Any integer is returned as written, including 0 or negative numbers. Missing or
            // non-numeric text gives -1.
            port = Integer.parseInt(portStr);
        } catch (NumberFormatException e) {
            port = -1;
        }

        return port;
    }

    public boolean isProxySSL()
    {
        boolean issl = false;
        String sslStr = getConfigValue(mc_sWebServer, "ProxySSL");
        try {
            // parseBoolean is true only for "true", ignoring case, and never throws.
            issl = Boolean.parseBoolean(sslStr);
        } catch (Exception e) {
            issl = false;
        }

        return issl;
    }

    /**
     * This function gets the NotReuseRqProxyRest value from the config file
     */
	public String getNotReuseRqProxyRest()
	{
        String repValue ;
        try
        {
           // An absent entry gives "", not "false". The fallback applies only if getConfigValue
           // throws.
           repValue =  getConfigValue(mc_sServiceability, "NotReuseRqProxyRest");
        }
        catch(Exception e)
        {
            repValue = "false";
        }
        return repValue;
	}

    /**
     * This function gets the MaxNumberOfRqProxies value from the config file;
     * "0" if it is not a number
     */
	public String getmaxNumberOfRQProxies()
	{
        String repValue ;
        try
        {
           repValue =  getConfigValue(mc_sServiceability, "MaxNumberOfRqProxies");
           // The parse only validates the text. The original string is returned: "5" gives "5",
           // while "x" or "" gives "0".
           int test = Integer.parseInt(repValue);
        }
        catch(Exception e)
        {
            repValue = "0";
        }
        return repValue;
	}

    /**
     * Timeout in seconds for REST calls to the RPX server. Defaults to 20 seconds
     * when the value is missing, not a number or outside 1..60.
     *
     * @return the number of seconds to be used as a timeout for the RPX server
     */
	public int getRESTRPXTimeOut()
	{
		// This reads the Serviceability section, not RPX Server, and uses the same 1..60 range and
		// default of 20.
		String a_sRPXTimeout = getConfigValue(mc_sServiceability, "RESTRPXTimeOut");
        int a_iRPXTimeout = 20;

        try
		{
            // try to parse into an integer
			a_iRPXTimeout = Integer.parseInt(a_sRPXTimeout);

            // if not in the range, then use the default
			if (a_iRPXTimeout < 1 || a_iRPXTimeout > 60)
			{
				a_iRPXTimeout = 20;
			}
		}
        // if couldn't parse into an integer, the default will be used
		catch (Exception e){a_iRPXTimeout = 20;}

		return a_iRPXTimeout;
	}

}
