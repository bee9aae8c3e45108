/*
 * Links requirements to ClearQuest records by holding the user's ClearQuest login, schema and user
 * database, and by driving an integration wrapper taken from the page's RPX instance. Callers go
 * through createCQReq or refreshCQReq, which fetch the wrapper, log in when m_bCQSessionActive is
 * false, then create or refresh the record. loginToCQ fills the schema and user database from the
 * project through getCQDBInfo when either is null, so these two values are shared by every later
 * call. buildShortCutURLForCQReq reads the same schema and database fields to build a link to the
 * record named in the requirement's CQ attribute.
 */
package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.Requirement;
import com.bravoria.reqpro.rpx._AttrValue;
import com.bravoria.reqpro.rpx._Project;
import com.bravoria.reqpro.rpx._Requirement;
import com.bravoria.reqweb.cqint.IntegrationEXEWrapper;
import com.bravoria.reqweb.sopi.SOPI;

import javax.servlet.jsp.PageContext;

public class BeanCQInt {
	private String p_sCQUser;
	private String p_sCQUserPwd;
	private String p_sCQDBID;
	private String p_sReturnCode;
	private String p_sErrMsg;
	
	private String p_sLoginErrMsg;
	private String p_sShortcutURL;
	private String p_sReqKeysFromAM;
	private String p_sRequestFromAMFlag;
	private IntegrationEXEWrapper m_oCQIntInstance = null;
	private boolean m_bCQSessionActive;
	private String m_sCQSchema;
	private String m_sCQUserDB;
	
	
	/**
	 * The string getters below return an empty string instead of null, except getCQSchema and
	 * getCQUserDB, which can return null until getCQDBInfo or a setter fills them.
	 */
	public String getCQUser()
	{
		return (p_sCQUser != null) ? p_sCQUser : "";
	}
	
	public void setCQUser(String sCQUser)
	{
		p_sCQUser = sCQUser;
	}
	
	public String getCQUserPwd()
	{
		return (p_sCQUserPwd != null) ? p_sCQUserPwd : "";
	}
	
	public void setCQUserPwd(String sCQUserPwd)
	{
		p_sCQUserPwd = sCQUserPwd;
	}
	
	public String getCQDBID()
	{
	   return (p_sCQDBID != null) ? p_sCQDBID : "";
	}

	public void setCQDBID(String sCQDBID)
	{
	   p_sCQDBID = sCQDBID;
	}
	
	public String getReturnCode()
	{
		return (p_sReturnCode != null) ? p_sReturnCode : "";
	}
	
	public void setReturnCode(String sReturnCode)
	{
		p_sReturnCode = sReturnCode;
	}
		
	public String getCQSchema()
	{
			return m_sCQSchema;
	}
	
	public void setCQSchema(String strCQSchema)
	{
		m_sCQSchema = strCQSchema;
	}
	
	public String getCQUserDB()
	{
		return m_sCQUserDB;
	}
	
	public void setCQUserDB(String strCQUserDB)
	{
			m_sCQUserDB = strCQUserDB;
	}
	
	public String getLoginErrMsg()
	{
	   return (p_sLoginErrMsg != null) ? p_sLoginErrMsg : "";
	}

	public void setLoginErrMsg(String sLoginErrMsg)
	{
	   p_sLoginErrMsg = sLoginErrMsg;
	}
	
	public String getShortcutURL()
	{
	   return (p_sShortcutURL != null) ? p_sShortcutURL : "";
	}

	public void setShortcutURL(String sShortcutURL)
	{
	   p_sShortcutURL = sShortcutURL;
	}
	
	public String getReqKeysFromAM()
	{
	   return (p_sReqKeysFromAM != null) ? p_sReqKeysFromAM : "";
	}

	public void setReqKeysFromAM(String sReqKeysFromAM)
	{
	   p_sReqKeysFromAM = sReqKeysFromAM;
	}
	
	public String getRequestFromAMFlag()
	{
	   return (p_sRequestFromAMFlag != null) ? p_sRequestFromAMFlag : "";
	}

	public void setRequestFromAMFlag(String sRequestFromAMFlag)
	{
	   p_sRequestFromAMFlag = sRequestFromAMFlag;
	}
	
	public String getErrMsg()
	{
	   return (p_sErrMsg != null) ? p_sErrMsg : "";
	}

	public void setErrMsg(String sErrMsg)
	{
	   p_sErrMsg = sErrMsg;
	}
	
	
	public void buildShortCutURLForCQReq(PageContext pageContext,_Requirement oReq) throws Exception
	{
		String IntegrationVersionNum="7.0.0";
		String IntegrationAppCode="SAMP1";
		String URLEncodedCQRec=null;
		
		//get BeanResource instance from application
		BeanResource bnResource = (BeanResource) pageContext.getAttribute("g_bnResource", PageContext.APPLICATION_SCOPE);
		
		String cqURL = oReq.getProject().getCQWebURL();
		_AttrValue  oAttrValue;
		try
		{
			// If the attribute lookup throws, oAttrValue stays null and the built URL ends with an
			// empty entityId.
			oAttrValue = oReq.getAttrValues().getItem("CQ "+bnResource.resStr(41015),4);
		} catch (Exception ex)
		{
			oAttrValue=null;
		}
			
		// A null or blank project URL skips the URL build and throws the resource message 108470
		// instead.
		if( (cqURL != null && cqURL.trim().length()!= 0))
		{
			if(cqURL != null)
			{
				// Makes the base end in one slash after "cqweb": for example "srv" becomes
				// "srv/cqweb/" and "srv/" becomes "srv/cqweb/", while a URL that already holds
				// "cqweb" only gains a trailing slash if it lacks one.
				if(cqURL.indexOf("cqweb") < 0)
				{
					if(cqURL.endsWith("/") )
						cqURL = cqURL + "cqweb/";
					else
						cqURL = cqURL + "/" + "cqweb" + "/"; 
				}
				else
				{
					if(!cqURL.endsWith("/"))
						cqURL = cqURL + "/";
				}
				p_sShortcutURL =  cqURL+"main?schema="+m_sCQSchema+"&contextid="+m_sCQUserDB+"&shortcut=true&command=GetEntity&entityDefName=Requirement&entityId="+((oAttrValue != null) ? oAttrValue.getText() : "");
			}
		}
		else
		{
			throw new Exception(bnResource.resStr(108470));
		}
		
	}
	
	//Read Requirement's CQ attribute and create entry in ClearQuest repository 
	//if not already created.
	public void createCQReq(PageContext pageContext,_Requirement oReq) throws Exception
	{
		ServReq svReq=(ServReq)pageContext.getAttribute("s_svReq", PageContext.SESSION_SCOPE);
		
		String URLEncodedCQRec=null;
		
		String[] crArray = new String[1];
		String[] errorMsg = new String[1];
		_AttrValue  oAttrValue;
	
		//get BeanResource instance from application
		BeanResource bnResource = (BeanResource) pageContext.getAttribute("g_bnResource", PageContext.APPLICATION_SCOPE);

		// A failed lookup is treated the same as a missing attribute, so the code goes on to
		// create a record.
		try
		{
			oAttrValue = oReq.getAttrValues().getItem(("CQ "+bnResource.resStr(41015)),4);
		} catch (Exception ex)
		{
			oAttrValue = null;
		}
		//if CQ URL is already in attribute, return
		if(oAttrValue != null && oAttrValue.getText()!= null && oAttrValue.getText().trim().length() > 0)
			return;
		
		// The wrapper is fetched again on each call, replacing the one held in m_oCQIntInstance.
		createCQIntInstance(pageContext);
		
		if(!m_bCQSessionActive)
		{
			loginToCQ(pageContext,oReq.getProject(),p_sCQUser,p_sCQUserPwd);
		}
		
		//Add attribute and create CQ
		if(!(m_oCQIntInstance.CreateCQReqFromReqPro(oAttrValue, crArray, errorMsg,false)))
		{
			// errorMsg is a one-element out parameter that the wrapper fills; its first entry
			// becomes the exception text.
			throw new Exception(errorMsg[0]);
		}
		else//Modify CQ value in Requirement attribute
		{
			// The wrapper returns the new record's key in crArray[0]; it is written into the
			// attribute before the requirement is saved.
			oAttrValue.setText(crArray[0]);
			//save Requirement with new CQURL attribute
			if(!(svReq.saveReq(new Requirement(oReq), "")))
			{
				// A failed save only writes traces and does not stop the refresh that follows.
				svReq.outputTraces();
			}
			
			//finally refresh from CQ
			refreshCQReq(pageContext,oReq);
		}
	}
	
	//logon to CQ repository
	public void loginToCQ(PageContext pageContext,_Project oProj, String sCQUser, String sCQUserPwd) throws Exception
	{
		createCQIntInstance(pageContext);
		
		// Schema and user database are looked up once and then reused, because they stay in the
		// fields after a successful lookup.
		if(m_sCQSchema == null || m_sCQUserDB == null)
		{
			getCQDBInfo(pageContext,oProj);
		}
		
		String[] errorMsg = new String[1];
		
		// Each value is wrapped in a one-element array because the wrapper takes its arguments as
		// arrays.
		String[] saCQUser = {sCQUser};
		String[] saCQUserPwd = {sCQUserPwd};
		String[] saCQSchema = {m_sCQSchema};
		String[] saCQUserDB = {m_sCQUserDB};
		if(!(m_oCQIntInstance.CQLogon(saCQSchema,saCQUserDB,saCQUser, saCQUserPwd, errorMsg)))
		{
			throw new Exception(errorMsg[0]);
		}
		else
		{
			// Credentials are stored only after a successful logon, so later implicit logons in
			// createCQReq and refreshCQReq reuse them.
			p_sCQUser = sCQUser;
			p_sCQUserPwd = sCQUserPwd;
		}
	}
	
	public void getCQDBInfo(PageContext pageContext,_Project oProj) throws Exception
	{
		createCQIntInstance(pageContext);
		String[] saCQSchema = new String[1];
		String[] saCQUserDB = new String[1];
		String[] errorMsg = new String[1];
		_Project[] oProjArray = new _Project[1];
		oProjArray[0] = oProj;
		
		// A failure with a null or empty message does not throw; the fields then get whatever the
		// arrays hold, which may be null.
		if(!(m_oCQIntInstance.GetCQInfo(oProjArray, saCQSchema,saCQUserDB,errorMsg)))
		{
			if(errorMsg[0] != null && errorMsg[0].length() > 0)
			{
				throw new Exception(errorMsg[0]);
			}
		}
		m_sCQSchema = saCQSchema[0];
		m_sCQUserDB = saCQUserDB[0];
	}
	
	//refresh Req info from CQ repository
	public int refreshCQReq(PageContext pageContext,_Requirement oReq) throws Exception
	{
		
		String[] errorMsg = new String[1];
		int status=0;
		
		createCQIntInstance(pageContext);
		
		if(!m_bCQSessionActive)
		{
			loginToCQ(pageContext,oReq.getProject(),p_sCQUser,p_sCQUserPwd);
		}

		_Requirement[] oReqArray = new _Requirement[1];
		oReqArray[0] = oReq;
		// A status of -1 throws only when a message is given; otherwise -1 is returned to the
		// caller.
		if( (status = m_oCQIntInstance.RefreshCQReqFromReqPro(oReq, errorMsg,true)) == -1)
		{
			if(errorMsg[0] != null && errorMsg[0].length() > 0)
			{
				throw new Exception(errorMsg[0]);
			}
		}
		
		return status;
	}
	
	
	//create CQInt instance
	public void createCQIntInstance(PageContext pageContext) throws Exception
	{
		// Both objects come from page scope, so this works only while the current page has set
		// "oRPXInstance".
		RPXInstance oRPXInstance =(RPXInstance)pageContext.getAttribute("oRPXInstance", PageContext.PAGE_SCOPE);
		ServRedir oSvRedir = (ServRedir)pageContext.getAttribute("p_svRedir", PageContext.PAGE_SCOPE);
		SOPI oSOPI = oRPXInstance.getBeanRPX().getSOPI();
		
		try{
			m_oCQIntInstance = oSOPI.getCQIntExeWrapper();
		}catch(Exception ex)
		{
				throw ex;
		}
	}
	
	/**
	 * Clears only the per-request values; credentials, schema, user database and the wrapper stay
	 * set.
	 */
	public void reSet()
	{	
		p_sCQDBID = null;
		p_sReturnCode = null;
		p_sErrMsg = null;
		p_sShortcutURL = null;
		p_sReqKeysFromAM = null;
		p_sRequestFromAMFlag = null;
	}
	/**
	 * Drops the wrapper and marks the session inactive while keeping the stored credentials, so
	 * the next create or refresh logs in again with them.
	 */
	public void release()
	{
		m_oCQIntInstance = null;
		m_bCQSessionActive = false;
	}	
}
