package com.bravoria.reqweb.webclasses;

import com.bravoria.reqweb.createproj.RqWebCreateProjApp;
import com.bravoria.reqweb.scrrun.IDictionary;

/**
 * Holds create-project form input. Every getter returns "" instead of null.
 */
public class BeanCreateProj {

    private String p_sProjName;
    private String p_sProjDesc;
    private String p_sDBType;
    private String p_sProjDir;
    private String p_sTemplate;

    public void setProjName(String a_sName) {
        p_sProjName = a_sName;
    }
    public String getProjName() {
        return (p_sProjName == null) ? "" : p_sProjName;
    }

    public void setProjDesc(String a_sDesc) {
        p_sProjDesc = a_sDesc;
    }
    public String getProjDesc() {
        return (p_sProjDesc == null) ? "" : p_sProjDesc;
    }

    public void setProjDBType(String a_sDBType) {
        p_sDBType = a_sDBType;
    }
    public String getProjDBType() {
        return (p_sDBType == null) ? "" : p_sDBType;
    }

    public void setProjDir(String a_sProjDir) {
        p_sProjDir = a_sProjDir;
    }
    public String getProjDir() {
        return (p_sProjDir == null) ? "" : p_sProjDir;
    }

    public void setProjTemplate(String a_sTemplate) {
        p_sTemplate = a_sTemplate;
    }
    public String getProjTemplate() {
        return (p_sTemplate == null) ? "" : p_sTemplate;
    }

    //Get the database type ID from its database name
    public int getDBTypeFromName(String a_sDBTypeName) {

        // Matching is exact apart from case. "sql server" gives 5, but "SQLServer" or null gives
        // 0.
        int a_iDBType = 0;

        if (a_sDBTypeName == null) {
            return a_iDBType;
        }
        if (a_sDBTypeName.equalsIgnoreCase("DB2")) {a_iDBType = 7;}
        if (a_sDBTypeName.equalsIgnoreCase("Oracle")) {a_iDBType = 3;}
        if (a_sDBTypeName.equalsIgnoreCase("SQL Server")) {a_iDBType = 5;}
        if (a_sDBTypeName.equalsIgnoreCase("MS Access")) {a_iDBType = 1;}
        if (a_sDBTypeName.equalsIgnoreCase("SQL Anywhere")) {a_iDBType = 4;}

        return a_iDBType;
    }

    /**
	 * This method returns true if the DSN for the server passed in is configured to use Windows Authentication.
     * @param a_oRqWebCreateProj the RequisitePro CreateProject object.
	 * @param a_sServerDSN, a String, the ODBC name for the database server
	 * @return This method returns a boolean, true if the server is configured to use Windows Authentication.
	 */
	public boolean isSQLServDSNTrustedAuthenticated(RqWebCreateProjApp a_oRqWebCreateProj, String a_sServerDSN)
	{

        Object a_oServers[] = null;
        IDictionary oDict = null;

		// The method returns false by default until we're sure that
		// we've got a trusted match
		boolean a_bTA = false;

        // True only when a non-empty key equals the DSN, ignoring case, and its item is "Yes",
        // ignoring case. The loop stops at the first such match. Any exception, including a
        // non-String key, is printed and gives false.
        try {
            oDict = a_oRqWebCreateProj.GetSQLServDSNs("SQL Server");

            a_oServers = (Object[]) oDict.Keys();

            // go through the array until it's at the match or no match
            // a_bTA shows whether the server was specified to use Trusted Authentication
            for ( int i=0; (a_bTA == false) && (i< a_oServers.length); i++ ) {
                // skip empty entries
                if ( ((String)(a_oServers[i])).length() > 0 ) {
                    if ( ((String)(a_oServers[i])).equalsIgnoreCase(a_sServerDSN) ) {
                        if ( ((String)(oDict.getItem( a_oServers[i] ))).equalsIgnoreCase("Yes") ) {
                            // Yes == a_bUseTrustedAuthentication
                            a_bTA = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

		return (a_bTA);
	}

    /**
     * This function resets the values of the class
     */
    public void reSet() {
        // After a reset, every getter returns "" again.
        p_sProjName = null;
        p_sProjDesc = null;
        p_sDBType = null;
        p_sProjDir = null;
        p_sTemplate= null;
    }
}
