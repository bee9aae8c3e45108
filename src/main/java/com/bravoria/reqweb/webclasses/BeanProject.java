/*
 * Wraps one session's project for the jsp pages: readProjProps copies the session project's key,
 * name, description, version, prefix, GUID, security flag and database type into fields, which the
 * getters then return and which isSameGUIDAsSessionProj compares against. Other methods resolve
 * related projects through the project's related-project contexts, either one at a time through
 * getRelProj and its wrappers, or all at once into a list of BeanExtProjInfo beans that
 * readAllExtProjsInfo rebuilds and getBeanExtProjInfo searches by GUID. Query-definition helpers
 * decide whether a query's requirements live in the session project or another one, and open that
 * other project through the RPX application.
 */
package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.queryengine.ProjStructSpecifier;
import com.bravoria.reqpro.queryengine.QueryDef;
import com.bravoria.reqpro.rpx.Application;
import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.Properties;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.RelatedProjectContexts;
import com.bravoria.reqpro.rpx.User;
import com.bravoria.reqpro.rpx._RelatedProjectContext;

import java.util.Vector;

/**
 * Holds no connection of its own; each project object comes in as a parameter or through an
 * RPXInstance, and only the cached fields and the external-project list persist between calls.
 */
public class BeanProject
{
    // Private member data

    private Vector      m_obnExtProInfo;
    /**
     * These fields keep their defaults (0, null, false) until readProjProps fills them.
     */
    private int         m_iKey;
    private String      m_sName;		// project name
    private String      m_sDBType;		// ms access, etc
    private String      m_sVerDateTime;
    private String      m_sVersNum;
    private String      m_sDesc;		// project.getDescription()
    private String      m_sPrefix;		// project.getPrefix()
    private boolean     m_bIsSecured;	// project.isSecurityEnabled()
    private String      m_sGUID;		// project.getGUID()



    // ************************************************************************
    // Public Functions
    // ************************************************************************
    public boolean isSameProject( Project p_p1, Project p_p2 ) throws Exception
    {
        // A missing project counts as different, so no GUID is ever read from a null reference.
        if( ((p_p1 == null) || (p_p2 == null)) ) return( false );

        return( isSameGUIDs( p_p1.getGUID(), p_p2.getGUID()) );
    }


    // ************************************************************************
    /**
     * Checks to see if the two passed-in GUIDs are the same
     * Returns true if they are the same, false otherwise
     */
    private boolean isSameGUIDs( String p_sGUID1, String p_sGUID2 )
    {
        // The comparison ignores case, so "abc-1" and "ABC-1" match; the first GUID must be
        // non-null, while a null second GUID yields false.
        return p_sGUID1.equalsIgnoreCase( p_sGUID2 );
    }


    // ************************************************************************
    /**
     * Takes the passed-in p_sGUID and returns a Project object based on that GUID
     */
    public Project getProjectByGUID( RPXInstance p_rpx, String p_sGUID ) throws Exception
    {
        // With no RPX instance there is nothing to look up, so null is returned instead of
        // throwing.
        if( p_rpx != null )
            return p_rpx.getProjectByGUID( p_sGUID );

        return( null );
    }

    // ************************************************************************
    /**
     * Returns the project based on the relationship type and value passed in
     */
    public Project getRelProj( Project p_p, String p_sKeyOrPrefixOrGUID, int p_iType, int[] p_iArrayOfSizeOne_Key ) throws Exception
    {
        // The result stays null unless the context is found and open; p_iArrayOfSizeOne_Key is an
        // out-parameter of length at least one that receives the context's key.
        Project                     f_oRelProject   = null;
        int                         f_iKey          = 0;
        _RelatedProjectContext      f_oRelProjContPOV = null;

        if( p_p != null )
        {
            f_oRelProjContPOV = p_p.getRelatedProjectContext( p_sKeyOrPrefixOrGUID, p_iType );

            if( f_oRelProjContPOV != null )
            {
                // A context that exists but is not open yields null and leaves
                // p_iArrayOfSizeOne_Key[0] untouched, so callers should preset that slot.
                if( f_oRelProjContPOV.IsOpen() )
                {
                    f_oRelProject = new Project( f_oRelProjContPOV.getThisProject() );

                    try
                    {
                        // The key comes back as text; a non-numeric one such as "x12" makes
                        // parseInt throw, the slot is set to 0, and the project is still returned.
                        f_iKey = Integer.parseInt( f_oRelProjContPOV.getKey() );

                        p_iArrayOfSizeOne_Key[0] = f_iKey;
                    }
                    catch( Exception f_e )
                    {
                        p_iArrayOfSizeOne_Key[0] = 0;
                    }
                }

                f_oRelProjContPOV = null;
            }
        }

        return( f_oRelProject );
    }

    public Project getRelProjByGUID( Project p_p, String p_sProjGUID, int[] p_iArrayOfSizeOne_Key ) throws Exception
    {
        // Passes type 3, the same type getBaseRelProjByGUID passes, so both methods give the same
        // result for the same arguments.
        return getRelProj( p_p, p_sProjGUID, 3, p_iArrayOfSizeOne_Key);
    }

    public Project getBaseRelProjByGUID( Project p_p, String p_sProjGUID, int[] p_iArrayOfSizeOne_Key ) throws Exception
    {
        return getRelProj( p_p, p_sProjGUID, 3, p_iArrayOfSizeOne_Key );
    }


    public Project getRelProjByPrefix( Project p_p, String p_sProjPrefix, int[] p_iArrayOfSizeOne_Key ) throws Exception
    {
        // Same lookup as the GUID variants, but with type 4 and a prefix as the search value.
        return getRelProj( p_p, p_sProjPrefix, 4, p_iArrayOfSizeOne_Key );
    }


    public String getBaseRelProjContKeyFromExtProj( Project p_p, Project p_ExtProj ) throws Exception
    {
        // An empty string, not null, is returned when either project is null or no matching
        // context exists.
        String                      f_sRetval = "";
        _RelatedProjectContext      f_oRelProjContPOV = null;

        if( (p_ExtProj != null) && (p_p != null) )
        {
            // Looks from the external project back toward p_p, so the key returned is the one the
            // external project holds for p_p, not p_p's key for the external project.
            f_oRelProjContPOV = p_ExtProj.getRelatedProjectContext( p_p.getGUID(), 3 );

            if( f_oRelProjContPOV != null )
                f_sRetval = f_oRelProjContPOV.getKey();
        }

        return f_sRetval;
    }


    public Project getRelProjByRelKey( Project p_p, int p_iKey ) throws Exception
    {
        // Throwaway out-parameter: the related context's key is written here and discarded, and
        // only the project is returned.
        int     f_iTemp[] = {0};

        // The key is turned to text, so 17 is looked up as "17", with type 1.
        return getRelProj( p_p, String.valueOf(p_iKey), 1, f_iTemp );
    }




    public boolean isQDefProjExternal( Project p_p, QueryDef p_qd ) throws Exception
    {
        int f_iKey = 0;
        // The query definition's project-structure spec names the project whose requirements it
        // queries; its GUID is compared case-insensitively with p_p's, so true means the
        // requirements live in another project.
        ProjStructSpecifier f_psSpec = new ProjStructSpecifier( p_qd.getProjStructSpec());

        boolean f_bReqsProjQDef = !isSameGUIDs( p_p.getGUID(), f_psSpec.getGUID() );

        f_psSpec = null;

        return( f_bReqsProjQDef );
    }



    public Project GetQDefProjContainingReqs( RPXInstance p_rpxi, QueryDef p_qd ) throws Exception
    {
        ProjStructSpecifier f_oProjInfo = null;
        String              f_sGUID     = null;
        Project             f_p         = null;
        Application         f_bnRPX     = null;

        f_oProjInfo = new ProjStructSpecifier( p_qd.getProjStructSpec() );

        f_sGUID = f_oProjInfo.getGUID();

        // readProjProps must have run first, because m_sGUID is the first operand of isSameGUIDs
        // and must be non-null there.
        if( isSameGUIDAsSessionProj( f_sGUID ) )
        {
            f_p = p_rpxi.getProject();
        }
        else
        {
            // Any other GUID is opened through the RPX application rather than taken from the
            // session.
            f_bnRPX = p_rpxi.getBeanRPX().getRPXApplication();

            f_p = new Project( f_bnRPX.getProject( f_sGUID, 3 ) );
        }

        return( f_p );
    }

    public boolean isSameGUIDAsSessionProj( String p_sGUID ) throws Exception
    {
        // Uses the GUID cached by readProjProps, not a live read, so it reflects the project as it
        // was last read.
        return isSameGUIDs( m_sGUID, p_sGUID );
    }


    public void changeLoginUser( Project p_p, String p_sNewUserName, String p_sNewUserPassword ) throws Exception
    {
        if( p_p != null )
        {
            // A null project is ignored without error; otherwise the project's logged-in user is
            // switched to the given credentials.
            p_p.ChangeLoggedInUser( p_sNewUserName, 2, p_sNewUserPassword );
        }
    }


    public void refreshProject( RPXInstance p_rpx ) throws Exception
    {
        Project f_oProject = p_rpx.getProject();

        // Refreshes the session project in place; the fields cached here are not updated, so
        // readProjProps must be called again to see new values.
        f_oProject.Refresh( true );

        f_oProject = null;
    }

    public User getVersionUser( RPXInstance rpx ) throws Exception
    {
        Project f_oProject = rpx.getProject();

        User    f_oReturn = null;

        try
        {
            // Any failure while reading or wrapping the version user is printed and turned into a
            // null result rather than thrown.
            f_oReturn = new User( f_oProject.getVersionUser() );
        }
        catch( Exception f_e )
        {
            f_oReturn = null;

            f_e.printStackTrace();
        }

        f_oProject = null;

        return( f_oReturn );
    }



    /**
     * Synchronized so two rebuilds of the external-project list cannot interleave; the new list
     * replaces the old one only at the end.
     */
    public synchronized void readAllExtProjsInfo( Project p_p ) throws Exception
    {
        RelatedProjectContexts       f_oRelProjConts = null;
        _RelatedProjectContext       f_oRelProjContPOV = null;
        int                          f_iNumRelProjConts = 1;
        int                          f_i = 1;
        BeanExtProjInfo                f_oExtProjInfo      = null;
        Vector                       f_obnNew            = null;
        String                       f_sThisGUID         = null;
        String                       f_sRelGUID          = null;

          f_oRelProjConts = new RelatedProjectContexts( p_p.getRelatedProjectContexts() );

          if( f_oRelProjConts != null )
          {
            f_iNumRelProjConts = f_oRelProjConts.getCount();
          }

          // Match BeanExtProjInfo w/ _RelatedProjectContext.

          if( m_obnExtProInfo == null )
          {
            m_obnExtProInfo = new Vector( 5, 10 );
          }

          f_obnNew = new Vector( 5, 10 );

          // Context indices are 1-based, so the loop runs from 1 to the count inclusive.
          for( f_i = 1; f_i <= f_iNumRelProjConts; f_i++ )
          {
            f_oRelProjContPOV = f_oRelProjConts.getItem( new Integer(f_i), 2 );  // 2 = by index

            if( f_oRelProjContPOV != null )
            {
              // The GUID test below is exact and case-sensitive, unlike isSameGUIDs.
              f_sThisGUID = p_p.getGUID();
              f_sRelGUID = f_oRelProjContPOV.getGUID();

              // don't track this project's project info bean....
              if( !f_sThisGUID.equals( f_sRelGUID ) )
              {
                // Reuse an existing Ext. Proj. info bean from the master list...
                f_oExtProjInfo = getBeanExtProjInfo( f_sRelGUID );

                if( f_oExtProjInfo == null )
                {
                  // ...otherwise, create a new one.
                  f_oExtProjInfo = new BeanExtProjInfo();
                }

                // Reused and new beans alike are reloaded from the current context, so data from
                // an earlier read is overwritten.
                f_oExtProjInfo.loadExtProjInfo( f_oRelProjContPOV );

                // Only beans for contexts seen in this pass go into the new list, so a bean whose
                // GUID no longer appears drops out when the list is replaced.
                f_obnNew.add( f_oExtProjInfo );

                f_oExtProjInfo = null;
              }
            }

            f_oRelProjContPOV = null;
          }

          // Replace the internal array with the new one.
          m_obnExtProInfo = f_obnNew;

        f_oRelProjConts     = null;
        f_oRelProjContPOV   = null;
        f_oExtProjInfo      = null;
        f_obnNew            = null;
    }



    public void reReadExtProjInfo( _RelatedProjectContext p_oCont ) throws Exception
    {
        BeanExtProjInfo   f_bn = null;

        // Only a bean already in the list is refreshed; a context with an unknown GUID is ignored
        // rather than added.
        f_bn = getBeanExtProjInfo( p_oCont.getGUID() );

        if( f_bn != null )
        {
            f_bn.loadExtProjInfo( p_oCont );
        }
    }






/**
 * Linear search by exact GUID; if readAllExtProjsInfo has never run, the list is null, the
 * NullPointerException is swallowed by the empty catch and null is returned.
 */
public BeanExtProjInfo getBeanExtProjInfo( String p_sGUID )
{
  boolean           f_bFound        = false;
  BeanExtProjInfo   f_oReturnValue  = null;
  BeanExtProjInfo   f_oExtProjInfo  = null;
  int               f_iSize         = 0;
  int               f_i             = 0;

  try
  {
    f_iSize = m_obnExtProInfo.size();

    // The loop stops right after the first match, leaving f_oExtProjInfo on the matching bean;
    // without a match it ends on the last bean examined, which is why f_bFound, not
    // f_oExtProjInfo, decides the result.
    for( f_i = 0; (f_bFound == false) && (f_i < f_iSize); f_i++ )
    {
      f_oExtProjInfo = (BeanExtProjInfo) m_obnExtProInfo.get( f_i );

      // Test whether it is the one we are looking for
      if( f_oExtProjInfo.getGUID().equals( p_sGUID ) )
      {
        f_bFound = true;
      }
    }
  }
  catch( Exception f_e )
  {
  }

  if( f_bFound == true )
  {
    f_oReturnValue = f_oExtProjInfo;
  }
  else
  {
    f_oReturnValue = null;
  }

  f_oExtProjInfo = null;

  return f_oReturnValue;
}





    public Vector getExtProInfoBeans()
    {
        // Returns the list held in the field, null before the first readAllExtProjsInfo; each
        // rebuild installs a new Vector, so a reference kept from before still holds the old
        // contents.
        return m_obnExtProInfo;
    }



    // ************************************************************************
    /**
     * Reads the stored atrribute values elsewhere in the project properties
     */
    public void readProjProps( RPXInstance p_rpx ) throws Exception
    {
        // Must run before the getters, isSameGUIDAsSessionProj and GetQDefProjContainingReqs,
        // which all read the fields set here.
        Project f_oProject = p_rpx.getProject();

        m_iKey      = f_oProject.getKey();
        m_sName     = f_oProject.getName();

        Application     f_bnRPX     = p_rpx.getBeanRPX().getRPXApplication();
        // The database type is not read from the Project object; the project's properties are
        // opened from its RQS file path and read under the key "dbmsname".
        Properties      f_oProps    = new Properties( f_bnRPX.OpenProjectProperties( p_rpx.getProject().getRQSFilepath(), 1 ) );

        m_sDBType   = f_oProps.getValue( "dbmsname" );

        m_sDesc     = f_oProject.getDescription();
        m_sVerDateTime = f_oProject.getVersionDateTime();
        m_sVersNum  = f_oProject.getVersionNumber();
        m_sPrefix   = f_oProject.getPrefix();
        m_sGUID     = f_oProject.getGUID();
        m_bIsSecured = f_oProject.isSecurityEnabled();
    }


    // ************************************************************************

    /**
     * Returns the Project's Key
     */
    public int getKey( )
    {
        return m_iKey;
    }

    // ************************************************************************

    /**
     * Returns the Project's Name
     */
    public String getName( )
    {
        return m_sName;
    }

    // ************************************************************************

    /**
     * Returns the Project's DBType
     */
    public String getDatabaseType()
    {
        return m_sDBType;
    }

    // ************************************************************************

    /**
     * Returns the Project's Version Date Time
     */
    public String getVersDateTime( )
    {
        return m_sVerDateTime;
    }

    // ************************************************************************

    /**
     * Returns the Project's Version Number
     */
    public String getVersNumber( )
    {
        return m_sVersNum;
    }

    // ************************************************************************

    /**
     * Returns the Project's Description
     */
    public String getDescription( )
    {
        return m_sDesc;
    }
// ************************************************************************

    /**
     * Returns the Project's Prefix
     */
    public String getPrefix( )
    {
        return m_sPrefix;
    }

// ************************************************************************

    /**
     * Returns the Project's GUID
     */
    public String getGUID( )
    {
        return m_sGUID;
    }

// ************************************************************************

    /**
     * Returns the Project's Is Secured
     */
    public boolean getIsSecured( )
    {
        return m_bIsSecured;
    }

    /**
     * Returns the Index into the Requirement type drop down
     * @return
     */
    public int getEnumReqTypesLookups_Index()
    {
        // A constant, not derived from any project data; getEnumDocTypesLookups_Index returns the
        // same value.
        return( 3 );
    }

    /**
     * Returns the Index into the Document type drop down
     * @return
     */
    public int getEnumDocTypesLookups_Index()
    {
        return( 3 );
    }

}
