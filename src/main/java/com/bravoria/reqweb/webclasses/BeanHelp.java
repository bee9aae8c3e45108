package com.bravoria.reqweb.webclasses;

import java.util.Hashtable;

/**
 * Maps JSP page names to help content names, and checks help file names against oHelpFileTable,
 * which only buildHelpFileTable fills.
 */
public class BeanHelp extends BeanTrace
{
	/* For keeping track of whether the bean is initialized */
	boolean     m_bInitialized                = false;

	BeanResource    m_bnResource;
	String 	    m_sButtonText   		  = null;
	BeanHTMLUtils   m_bnHTMLUtils = new BeanHTMLUtils();


	/* Holds a Hashtable of mappings between pages (keys) and HTML help content file names (values) */
	private Hashtable oHelpContentTable = new Hashtable(50);
	/* Holds a Hashtable of valid HTML help content file names */
	protected Hashtable oHelpFileTable = new Hashtable(50);


	/**
	 * Initialize the Bean.
	 * @params - BeanResource Bean
	 */
	public void initialize( BeanResource a_bnResource )
	{
		// If BeanResource is initialized
		if (a_bnResource.getInitialized() == true)
		{
			// Runs before the resource is stored. The base version adds nothing, so unless a
			// subclass fills oHelpFileTable, helpFileValid returns the default page for every
			// name.
			buildHelpFileTable();
			// Add the BeanResources to local variables
			m_bnResource = a_bnResource;
			// Resolved once here, so getHTMLHelpLink shows the text as it stood at initialization.
			m_sButtonText    = m_bnResource.resStr(36107);

			/** For page name to HTML file name mapping **/
			oHelpContentTable.put("PkgMod_Page.jsp",                         "pkgmod_help");
			oHelpContentTable.put("PkgCreate_Page.jsp",                      "pkgcreate_help");
			oHelpContentTable.put("PkgDelete_Page.jsp",                      "pkgdelete_help");
			oHelpContentTable.put("ReqTabbedProp_Page.jsp",	       		    "reqatt_help");
			oHelpContentTable.put("ReqsCreate_Page.jsp",                     "reqscreate_help");
			oHelpContentTable.put("ReqDelete_Page.jsp",                      "reqdel_help");
			oHelpContentTable.put("ReqsPackageInMainFrame_Page.jsp",         "procmodreq");
			oHelpContentTable.put("Discs_Page.jsp",		       		    "discs_help");
			oHelpContentTable.put("Disc_Page.jsp",		       		    "disc_help");
			oHelpContentTable.put("DiscCreate_Page.jsp",		       	    "disccreate_help");
			oHelpContentTable.put("DiscMod_Page.jsp",		       	    "discprop_help");
			oHelpContentTable.put("DiscReply_Page.jsp",		       	    "discreply_help");
			oHelpContentTable.put("DiscsFilter_Page.jsp",	     	    "discfilter_help");
			oHelpContentTable.put("UserMod_Page.jsp",                        "userprop_help");
			oHelpContentTable.put("ProjInfo_Page.jsp",                       "projinfo_help");
			oHelpContentTable.put("ProjRevs_Page.jsp",			    "projrevs_help");
			oHelpContentTable.put("ProjExternal_Page.jsp",			    "external_projects_help");
			oHelpContentTable.put("ProjReqTypeAttrs_Page.jsp",               "reqtypeattrs_help");
			// ReqsView_Frame.jsp and ReqsViewAttr_Page.jsp share attrmat_help. A repeated key
			// would replace the earlier value.
			oHelpContentTable.put("ReqsView_Frame.jsp",               	    "attrmat_help");
			oHelpContentTable.put("ReqsViewCreate_Page.jsp",	    		    "reqsviewCreate_help");
			oHelpContentTable.put("ReqsViewAttr_Page.jsp",	    		    "attrmat_help");
			oHelpContentTable.put("ReqsViewMatrix_Page.jsp",		    		    "tracemat_help");
			oHelpContentTable.put("ReqsViewTree_Page.jsp",	    		    "reqsviewtree_help");
			oHelpContentTable.put("ReqsViewProps_Page.jsp",                  "reqsviewprops_attr_help");
			oHelpContentTable.put("ReqsViewPropsTMQuery_Page.jsp",           "tracemat_rowquery_help");
			oHelpContentTable.put("ReqsViewPropsTM_Page.jsp",                "tracemat_filter_help");
			oHelpContentTable.put("ReqsViewWhenTraced_Page.jsp",      		    "viewrelattr_help");
			oHelpContentTable.put("Doc_Frame.jsp",			    	    "doc_help");
			oHelpContentTable.put("DocRev_Page.jsp",		       	    "docrev_help");
			oHelpContentTable.put("DocPropertiesMod_Page.jsp",	       	    "docpropmod_help");
			oHelpContentTable.put("DocDelete_Page.jsp",		       	    "docdelete_help");
			oHelpContentTable.put("DocTakeOffline_Page.jsp",                 "doctakeoffline_help");
			oHelpContentTable.put("DocCancelOffline_Page.jsp",               "canceloffline_help");
			oHelpContentTable.put("DocBringOnline_Page.jsp",	       	    "bringonline_help");
			oHelpContentTable.put("DocCreate_Page.jsp",		       	    "doccreate_help");
			oHelpContentTable.put("DocImport_Page.jsp",		       	    "docimport_help");

			oHelpContentTable.put("DocBringOnlineConf_Page.jsp",             "bringonlineconfirm_help");
			oHelpContentTable.put("DocOfflineKeyMisMatch_Page.jsp",          "offlinekey_help");
			oHelpContentTable.put("DocTakeOfflineStatus_Page.jsp",           "docofflinedone_help");
			oHelpContentTable.put("DocTakeOfflineDBSynch_Page.jsp",          "docpendingdbchanges_help");
			oHelpContentTable.put("DocProperties_Page.jsp",					"docprop_help");
			oHelpContentTable.put("PkgSearch_Page.jsp",					"pkgsearch_help");


			// Set only when the resource was initialized. Otherwise nothing is mapped and
			// getMappedPageHelp returns null for every page.
			m_bInitialized = true;
		}
	}

	//The container or applications should implement this method
	public void buildHelpFileTable()
	{
	}


	/* GETTERS */

	public boolean getInitialized()
	{
		return m_bInitialized;
	}


    /**
     * Needs a successful initialize, because m_bnResource is set there. a_sHelpFile is placed as
     * is between single quotes in the OpenHelpWindow call.
     */
    public String getHTMLHelpLink(String a_sHelpFile)
	{
		StringBuffer a_sbHTML = new StringBuffer(128);

		a_sbHTML.append("&nbsp;<a href=\"JavaScript:OpenHelpWindow(\'");
		a_sbHTML.append(a_sHelpFile);
		a_sbHTML.append("\')\">");
		a_sbHTML.append(m_bnHTMLUtils.getHTMLImg("RW_icon_help.gif",m_bnResource.resStr(11000)));

        a_sbHTML.append(m_sButtonText);
		a_sbHTML.append("</a>\r\n");

		return a_sbHTML.toString();
	}

	/**
	  * Given a page, this method returns the help for that page
	  * @params - Page name as a String.
	  */
	public String getMappedPageHelp(String a_sJSPName)
	{
		// Returns null, not "", for an unmapped page, and helpFileValid turns null into the
		// default page. Hashtable.get throws NullPointerException on a null name.
		String sHelpFile = "";

		//Assume that the JSP name is NOT NULL. Verification should have been done.
		sHelpFile = (String)oHelpContentTable.get(a_sJSPName);
		return sHelpFile;
	}



	/**
	  * Checks if the help file passed in is VALID. If not, returns the file name "procgetstart.html"
	  * @params - Help file name
	  */
	public String helpFileValid(String a_sHelpFileName)
	{
		// Only keys of oHelpFileTable are checked and their values are ignored. For example, null
		// or an unknown name gives "procgetstart.html", and a known name comes back unchanged.
		String sValidHelpFile = "";

		//If the help content filename is NULL, then display the default "procgetstart.html"
		if (a_sHelpFileName == null)
		{
			sValidHelpFile ="procgetstart.html";
		}
		else
		{
			//Given the filename, check if the file name is VALID by doing a match in a "Valid File table"
			String sFile = null;
			sFile = (String)oHelpFileTable.get(a_sHelpFileName);

			if (sFile == null)
			{
				//File name IS NOT VALID. So display the default "procgetstart.html"
				sValidHelpFile = "procgetstart.html";
			}
			else
			{
				//File name IS VALID.
				sValidHelpFile = a_sHelpFileName;
			}
		}

		return sValidHelpFile;
	}

}
