/*
 * Base class that loads the RqWebRWConfig message bundle for the language and country read through
 * BeanConfig, and that turns numeric message ids into text with resStr.
 */
package com.bravoria.reqweb.rwconfig;

import com.bravoria.reqweb.webclasses.BeanConfig;

import java.util.Locale;
import java.util.ResourceBundle;

public class RWConfigResource implements EnumSectionParms{

	private ResourceBundle m_oRWConfigResource;
	private BeanConfig m_bnConfig = null;
	private Locale m_oCurrentLocale;

	public RWConfigResource(){
		m_bnConfig = new BeanConfig("config.txt");
		try {
			m_oCurrentLocale = new Locale(m_bnConfig.getLocaleLanguage(), m_bnConfig.getLocaleCountry());
			m_oRWConfigResource = ResourceBundle.getBundle("RqWebRWConfig", m_oCurrentLocale);
		}catch(Exception e){
			System.out.print("Error has occured while loading the Resource File ");
			m_oRWConfigResource = null;
		}
	}

	/**
	 * This constructor will take a path to the config.txt file
	 */
	public RWConfigResource(String szConfigPath) {
		this();  //call constructor above
		m_bnConfig.setConfigPath(szConfigPath);
	}

	/**
	 * The decimal text of the id is the bundle key. A missing key gives the 1301 message followed
	 * by the id, for example that message plus "1405". With no bundle loaded, the result is an
	 * empty string.
	 */
	public String resStr(int nResID) {
		String szResKey= Integer.toString(nResID);
		String szResString="";
		if(m_oRWConfigResource != null){
			try{
				szResString=m_oRWConfigResource.getString(szResKey);
			}catch(Exception e1){
				//get the ResID of the resource that is missing
				int nResNotFoundResID=eRWConfigResource_1301;
				if(nResID != nResNotFoundResID)
					szResString = resStr(nResNotFoundResID)+String.valueOf(nResID);
			}
		}
		return szResString;
	}
}
