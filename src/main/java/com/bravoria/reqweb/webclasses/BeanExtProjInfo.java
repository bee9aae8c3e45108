/*
 * Keeps the state of one related external project for the web pages. loadExtProjInfo copies the
 * name, prefix, GUID, auto-connect setting and open status from a _RelatedProjectContext. It reads
 * the description only when that project is open. The user ID and password are set separately by
 * callers. Two flags work together. One records whether the project should be opened. The other
 * records whether an open attempt failed. setUID and setOpenProjFlag clear the failure flag.
 */
package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx._Project;
import com.bravoria.reqpro.rpx._RelatedProjectContext;

public class BeanExtProjInfo
{
    private boolean m_bIsProjOpen;
    private boolean m_bAutoConnect;
    private String m_sName;
    private String m_sPrefix;
    private String m_sDesc;
    private String m_sGUID;

    private String m_sUID;
    private String m_sPWD;

    /**
     * Cleared by setUID and setOpenProjFlag, so new credentials or a new open request erase a
     * recorded failure.
     */
    private boolean m_bExtProjOpenFailed = false;
    private String m_sOpenExtProjError;
    private boolean m_bOpenExtProjFlag = false;

    public BeanExtProjInfo()
    {
        // These start empty so their getters return "" before any load; GUID, UID, PWD and the
        // error text stay null until set.
        m_sDesc = "";
        m_sPrefix = "";
        m_sName = "";
    }

    public void loadExtProjInfo(_RelatedProjectContext aProjContext) throws Exception
    {
       m_bIsProjOpen = aProjContext.IsOpen();
       // A closed project keeps whatever description was stored before, which is "" on the first
       // load.
       if(m_bIsProjOpen)
       {
           _Project externalProject = aProjContext.getThisProject();
           if(externalProject != null){
              m_sDesc =  externalProject.getDescription();
              externalProject=null;
           }
       }
       m_sPrefix = aProjContext.getPrefix();
       m_sName = aProjContext.getName();
       m_bAutoConnect = aProjContext.isAutoConnect();
       m_sGUID= aProjContext.getGUID();

       // if this open project flag not yet set, then set it
       // to the same value is the auto-connect flag (so that A-C projects will get auto-opened)
       // After the first time (i.e. if it has already been set), don't do anything.
       if ( m_bOpenExtProjFlag == false )
           m_bOpenExtProjFlag = aProjContext.isAutoConnect();
    }

    public boolean getIsProjOpen()
    {
        return m_bIsProjOpen;
    }

    public boolean getIsAutoConnect()
    {
        return m_bAutoConnect;
    }

    public String getName()
    {
        return m_sName;
    }

    public String getPrefix()
    {
        return m_sPrefix;
    }

    public String getDesc()
    {
        return m_sDesc;
    }

    public String getGUID()
    {
        return m_sGUID;
    }

    public String getPWD()
    {
        return m_sPWD;
    }

    public void setPWD(String aPWD)
    {
        m_sPWD = aPWD;
    }

    public String getUID()
    {
        return m_sUID;
    }

    public void setUID(String aUID)
    {
        m_bExtProjOpenFailed = false;
        m_sUID = aUID;
    }

    public void setFlagAttemptedToOpenExtProjFailed()
    {
        m_bExtProjOpenFailed = true;
    }

    public boolean getFlagAttemptedToOpenExtProjFailed()
    {
        return  m_bExtProjOpenFailed;
    }

    public void setOpenProjFlag()
    {
        m_bOpenExtProjFlag = true;
        m_bExtProjOpenFailed = false;
    }

    public void clearOpenProjFlag()
    {
         // Only this flag changes; the failure flag is kept. With the flag now false, the next
         // loadExtProjInfo sets it to the context's auto-connect value again.
         m_bOpenExtProjFlag = false;
    }

    public boolean getOpenProjFlag()
    {
        return m_bOpenExtProjFlag;
    }

    public void setProjOpenError(String openExtProjError)
    {
         m_sOpenExtProjError = openExtProjError;
    }

    public String getProjOpenError()
    {
         return m_sOpenExtProjError;
    }

}
