/*
 * Builds HTML tables that show, for each user group, the permission bits a package grants on
 * packages, documents, views and requirements, and provides static checks that the Editors call
 * before creating or changing items. The instance methods need initialize to run first: it creates
 * the helper beans and fetches the resource bean, and the rendering methods then use those fields.
 * Rendering goes from getPkgPermissionsHTML through generatePermsHTML into four table builders.
 * Each builder walks one permission map from PkgSecurityData and writes one row per group through
 * getPkgSecPermTableRowOpen and getImagePermissions. Each static check reads its collaborators
 * from page, session and application scope, looks up a package and asks it whether the action is
 * allowed; on refusal it shows an error through the redirect service and returns false.
 */
package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.Document;
import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx.View;
import com.bravoria.reqpro.rpx._RootPackage;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.PageContext;

//================================================================================
// Renders package security data as HTML and provides permission checks used by
// the Editors.
//================================================================================
public class BeanPkgSecurity
{

    /**
     * Checked by initialize before it creates the helper beans; the constructor starts it at
     * false.
     */
    private boolean m_bInitialized;
    /**
     * Encodes labels and builds the image tags for the permission cells and the reset button; null
     * until initialize runs.
     */
    private BeanHTMLUtils m_bnHTMLUtils;
    /**
     * Supplies the table, row, cell, header and JSON attribute markup. It is null until initialize
     * runs, so rendering before then throws a NullPointerException.
     */
    private BeanProjAdminCommon m_bnProjAdminCommon;
    /**
     * Gives localized strings by numeric id. Every initialize call fetches it again from
     * application scope, and it is null if that attribute is missing.
     */
    BeanResource m_bnResource;
    /**
     * Width of each of the five permission column headers; the title column is given 100% in
     * getTableHeader.
     */
    private static final String mc_sCellWidth = "40px";

    /**
     * Leaves every collaborator null; callers must run initialize with a PageContext before any
     * HTML method.
     */
    public BeanPkgSecurity()
    {
        m_bInitialized = false;
        m_bnHTMLUtils = null;
        m_bnProjAdminCommon = null;
        m_bnResource = null;
    }

    /**
     * Creates the helper beans only while m_bInitialized is false, but reads the resource bean on
     * every call, so a later call picks up the current application attribute.
     */
    public void initialize(PageContext oPageContext)
    {
        if(!m_bInitialized)
        {
            m_bnProjAdminCommon = new BeanProjAdminCommon();
            m_bnHTMLUtils = new BeanHTMLUtils();
        }
        m_bnResource = (BeanResource)oPageContext.getAttribute("g_bnResource", PageContext.APPLICATION_SCOPE);
     }

    //
    //  Package Security Beans
    //
    public String getPkgPermissionsHTML(Project oProject, _RootPackage oPackage)
        throws Exception
    {
        // The root package goes in the second argument of loadPkgGroupSecPerms and the first is
        // null, the reverse of the overload below that takes an ordinary package.
        PkgSecurityData oPkgData = new PkgSecurityData();
        oPkgData.loadPkgGroupSecPerms(null, oPackage);
        return generatePermsHTML(oPkgData);
    }

    //
    //  Package Security Beans
    //
    public String getPkgPermissionsHTML(Project oProject, com.bravoria.reqpro.rpx.Package oPackage)
        throws Exception
    {
        // An ordinary package goes in the first argument and the root slot stays null; both
        // overloads then share generatePermsHTML.
        PkgSecurityData oPkgData = new PkgSecurityData();
        oPkgData.loadPkgGroupSecPerms(oPackage, null);
        return generatePermsHTML(oPkgData);
    }

    /**
     * Joins four complete tables in a fixed order, package, document, view and requirement
     * permissions, with a line break between each. Each table is built from its own map in
     * oPkgData and ends with its own reset row.
     */
    public String generatePermsHTML(PkgSecurityData oPkgData)
        throws Exception
    {
        StringBuffer sb = new StringBuffer(1024);
        sb.append(getPkgPermsHTML(oPkgData));
        sb.append("<BR/>");
        sb.append(getDocPermsHTML(oPkgData));
        sb.append("<BR/>");
        sb.append(getViewPermsHTML(oPkgData));
        sb.append("<BR/>");
        sb.append(getReqPermsHTML(oPkgData));
        return sb.toString();
    }

    /**
     * Writes the header, then one row per key of the package permission map. The key is a group
     * key and the value is that group's permission bit mask. The group name comes from the
     * separate name map and is null when that map lacks the key. Rows follow the map's iteration
     * order.
     */
    private StringBuffer getPkgPermsHTML(PkgSecurityData oPkgData)
        throws Exception
    {
        StringBuffer sb = new StringBuffer(1024);
        Map pkgMap = oPkgData.getPkgPermissions();
        Map mapGroupName = oPkgData.getGroupNames();
        sb.append(getTableHeader(m_bnResource.resStr(70111)));
        String sGroupName;
        for(Iterator it = pkgMap.keySet().iterator(); it.hasNext();)
        {
            sGroupName = null;
            Integer groupKey = (Integer)it.next();
            // Unboxing this value in the call below throws a NullPointerException if the map holds
            // null for the key.
            Integer groupValue = (Integer)pkgMap.get(groupKey);
            sGroupName = (String)mapGroupName.get(groupKey);
            sb.append(getPkgPermHTML(groupKey.intValue(), groupValue.intValue(), sGroupName));
        }

        // The reset row comes before the table close, so the button sits inside this table's last
        // row.
        sb.append(getResetButtonRow());
        sb.append(m_bnProjAdminCommon.getTableClose());
        return sb;
    }

    /**
     * Builds one row: an opening tr that carries the JSON identifier, the group name cell, then
     * five permission cells. The inherit bit is tested as a mask, so any value that includes it
     * counts as inherited, whatever other bits are set.
     */
    public String getPkgPermHTML(int iGroupKey, int iPermValue, String sGroupName)
        throws Exception
    {
        StringBuffer sb = new StringBuffer(512);
        boolean bInherited = (iPermValue & EnumPkgPermissions.ePermissionInherit) == EnumPkgPermissions.ePermissionInherit;
        sb.append(getPkgSecPermTableRowOpen(iGroupKey, iPermValue, bInherited, "pkg"));
        sb.append(m_bnProjAdminCommon.getTableCell(sGroupName, true, "", true));
        sb.append(getImagePermissions(iGroupKey, iPermValue, bInherited, "pkg"));
        sb.append(m_bnProjAdminCommon.getTableRowClose());
        return sb.toString();

    }

    /**
     * Same layout as the package table, fed from the document permission map. Its rows are typed
     * "doc", which changes how getImagePermissions draws the read cell.
     */
    private StringBuffer getDocPermsHTML(PkgSecurityData oPkgData)
        throws Exception
    {
        StringBuffer sb = new StringBuffer(1024);
        Map docMap = oPkgData.getDocPermissions();
        Map mapGroupName = oPkgData.getGroupNames();
        String sGroupName;
        sb.append(getTableHeader(m_bnResource.resStr(70110)));
        for(Iterator it = docMap.keySet().iterator(); it.hasNext();)
        {
            sGroupName = null;
            Integer groupKey = (Integer)it.next();
            Integer groupValue = (Integer)docMap.get(groupKey);
            sGroupName = (String)mapGroupName.get(groupKey);
            sb.append(getDocPermHTML(groupKey.intValue(), groupValue.intValue(), sGroupName));

        }

        sb.append(getResetButtonRow());
        sb.append(m_bnProjAdminCommon.getTableClose());
        return sb;
    }

    /**
     * Row builder for the document table. The "doc" type makes a set read bit use the same image
     * pair as the other bits, not always the read-only image.
     */
    public String getDocPermHTML(int iGroupKey, int iPermValue, String sGroupName)
        throws Exception
    {
        StringBuffer sb = new StringBuffer(512);
        boolean bInherited = (iPermValue & EnumPkgPermissions.ePermissionInherit) == EnumPkgPermissions.ePermissionInherit;
        sb.append(getPkgSecPermTableRowOpen(iGroupKey, iPermValue, bInherited, "doc"));
        sb.append(m_bnProjAdminCommon.getTableCell(sGroupName, true, "", true));
        sb.append(getImagePermissions(iGroupKey, iPermValue, bInherited, "doc"));
        sb.append(m_bnProjAdminCommon.getTableRowClose());
        return sb.toString();
    }

    /**
     * Same layout as the package table, fed from the view permission map, with rows typed "view".
     */
    private StringBuffer getViewPermsHTML(PkgSecurityData oPkgData)
        throws Exception
    {
        StringBuffer sb = new StringBuffer(1024);
        Map viewMap = oPkgData.getViewPermissions();
        Map mapGroupName = oPkgData.getGroupNames();
        String sGroupName;
        sb.append(getTableHeader(m_bnResource.resStr(70112)));
        for(Iterator it = viewMap.keySet().iterator(); it.hasNext();)
        {
            sGroupName = null;
            Integer groupKey = (Integer)it.next();
            Integer groupValue = (Integer)viewMap.get(groupKey);
            sGroupName = (String)mapGroupName.get(groupKey);
            sb.append(getViewPermHTML(groupKey.intValue(), groupValue.intValue(), sGroupName));
        }

        sb.append(getResetButtonRow());
        sb.append(m_bnProjAdminCommon.getTableClose());
        return sb;
    }

    /**
     * Row builder for the view table. The "view" type appears in every cell id and in the row's
     * JSON identifier, so page script can tell these rows from the other tables' rows.
     */
    public String getViewPermHTML(int iGroupKey, int iPermValue, String sGroupName)
        throws Exception
    {
        StringBuffer sb = new StringBuffer(512);
        boolean bInherited = (iPermValue & EnumPkgPermissions.ePermissionInherit) == EnumPkgPermissions.ePermissionInherit;
        sb.append(getPkgSecPermTableRowOpen(iGroupKey, iPermValue, bInherited, "view"));
        sb.append(m_bnProjAdminCommon.getTableCell(sGroupName, true, "", true));
        sb.append(getImagePermissions(iGroupKey, iPermValue, bInherited, "view"));
        sb.append(m_bnProjAdminCommon.getTableRowClose());
        return sb.toString();
    }

    /**
     * Same layout as the package table, fed from the requirement permission map, with rows typed
     * "req".
     */
    private StringBuffer getReqPermsHTML(PkgSecurityData oPkgData)
        throws Exception
    {
        StringBuffer sb = new StringBuffer(1024);
        Map reqMap = oPkgData.getReqPermissions();
        Map mapGroupName = oPkgData.getGroupNames();
        String sGroupName;
        sb.append(getTableHeader(m_bnResource.resStr(70109)));
        for(Iterator it = reqMap.keySet().iterator(); it.hasNext();)
        {
            sGroupName = null;
            Integer groupKey = (Integer)it.next();
            Integer groupValue = (Integer)reqMap.get(groupKey);
            sGroupName = (String)mapGroupName.get(groupKey);
            sb.append(getReqPermHTML(groupKey.intValue(), groupValue.intValue(), sGroupName));
        }

        sb.append(getResetButtonRow());
        sb.append(m_bnProjAdminCommon.getTableClose());
        return sb;
    }

    /**
     * Row builder for the requirement table; rows are tagged "req" in their ids and JSON
     * identifier.
     */
    public String getReqPermHTML(int iGroupKey, int iPermValue, String sGroupName)
        throws Exception
    {
        StringBuffer sb = new StringBuffer(512);
        boolean bInherited = (iPermValue & EnumPkgPermissions.ePermissionInherit) == EnumPkgPermissions.ePermissionInherit;
        sb.append(getPkgSecPermTableRowOpen(iGroupKey, iPermValue, bInherited, "req"));
        sb.append(m_bnProjAdminCommon.getTableCell(sGroupName, true, "", true));
        sb.append(getImagePermissions(iGroupKey, iPermValue, bInherited, "req"));
        sb.append(m_bnProjAdminCommon.getTableRowClose());
        return sb.toString();
    }

    /**
     * Opens the table and writes a single header row: the section title, then five fixed-width
     * columns. The first four label ids are the ones getPermissionsText uses for read, update,
     * create and delete, in the order getImagePermissions writes its cells, so each image lines up
     * under its heading.
     */
    private StringBuffer getTableHeader(String sHeader)
    {
        StringBuffer sb = new StringBuffer(1024);
        sb.append(m_bnProjAdminCommon.getTableOpen(true));
        sb.append(m_bnProjAdminCommon.getTableRowOpen());
        sb.append(m_bnProjAdminCommon.getTableHeader(sHeader, "100%", false));
        sb.append(m_bnProjAdminCommon.getTableHeader(m_bnResource.resStr(200119), mc_sCellWidth, false));
        sb.append(m_bnProjAdminCommon.getTableHeader(m_bnResource.resStr(200121), mc_sCellWidth, false));
        sb.append(m_bnProjAdminCommon.getTableHeader(m_bnResource.resStr(200116), mc_sCellWidth, false));
        sb.append(m_bnProjAdminCommon.getTableHeader(m_bnResource.resStr(200115), mc_sCellWidth, false));
        sb.append(m_bnProjAdminCommon.getTableHeader(m_bnResource.resStr(200180), mc_sCellWidth, false));
        sb.append(m_bnProjAdminCommon.getTableRowClose());
        return sb;
    }

    /**
     * Adds a borderless row with an empty first cell and a button cell that spans the five
     * permission columns. Clicking the button calls the page script restoreOrigPerms with the
     * button element.
     */
    private String getResetButtonRow()
    {
        StringBuffer sb = new StringBuffer(512);
        sb.append("<tr id=\"restorePerms\">");
        sb.append("<td style=\"border: 0\">");
        sb.append("&nbsp;").append("</td>");
        sb.append("<td id=\"restorePerms\" colspan=\"5\" style=\"border: 0; padding: 5;\">");
        sb.append(getButton(m_bnResource.resStr(85707), "cancel.gif", " onclick=\"restoreOrigPerms(this)\"", "submit"));
        sb.append("</td>");
        sb.append("</tr>");
        return sb.toString();
    }

    /**
     * The label is HTML-encoded once and used both as the name attribute and as the visible text.
     * sOnClick is inserted right after the tag name, so it must start with a space, as the
     * argument from getResetButtonRow does. A null or empty onclick or type string is left out.
     */
    public String getButton(String sLabel, String sImageName, String sOnClick, String sButtonType)
    {
        StringBuffer sb = new StringBuffer(512);
        String encodeLabel = m_bnHTMLUtils.getHTMLEncode(sLabel);
        sb.append("<button");
        if(sOnClick != null && !sOnClick.equals(""))
            sb.append(sOnClick);
        if(sButtonType != null && !sButtonType.equals(""))
        {
            sb.append(" type=\"");
            sb.append(sButtonType);
            sb.append("\"");
        }
        sb.append(" name=\"");
        sb.append(encodeLabel);
        sb.append("\">");
        sb.append("<img src=\"images/" + sImageName + "\" border=\"0\"style=\"vertical-align: middle\">&nbsp;&nbsp;");
        sb.append(encodeLabel);
        sb.append("</button>");
        return sb.toString();
    }

    /**
     * Writes five cells in the order read, update, create, delete, inherit. Each cell's iPermVal
     * attribute holds that permission's bit, and its id is groupKey_type_letter; for example,
     * group 5 in the doc table gets ids 5_doc_r through 5_doc_i. A set bit shows the enabled image
     * and a clear bit the disabled one. Inherited rows use the read-only image pair.
     */
    private String getImagePermissions(int iGroupKey, int iPermValue, boolean bInherited, String sPkgPermType)
    {
        StringBuffer sb = new StringBuffer(512);
        String permEn = "";
        String permDis = "";
        String permRoEn = "";
        String permRoDis = "";
        String en = "";
        String dis = "";
        String img = "";
        String imgOpen = "<td align=\"center\" iPermVal=\"";
        String imgMid = "\">";
        String imgClose = "</td>";
        // All four images are built up front because the inherit cell needs the normal pair even
        // when the other cells use the read-only pair.
        permEn = m_bnHTMLUtils.getHTMLImg("permission_en.gif", m_bnResource.resStr(200068), "16", "16");
        permDis = m_bnHTMLUtils.getHTMLImg("permission_dis.gif", m_bnResource.resStr(200069), "16", "16");
        permRoEn = m_bnHTMLUtils.getHTMLImg("read-only permission_en.gif", m_bnResource.resStr(200068), "16", "16");
        permRoDis = m_bnHTMLUtils.getHTMLImg("read-only permission_dis.gif", m_bnResource.resStr(200069), "16", "16");
        // Inherited permissions are shown with the read-only images
        if(bInherited)
        {
            en = permRoEn;
            dis = permRoDis;
        } else
        {
            en = permEn;
            dis = permDis;
        }

        sb.append(imgOpen + EnumPkgPermissions.ePermissionRead + "\" id=\"" + iGroupKey + "_" + sPkgPermType + "_r\"" + imgMid);
        // For every type except doc, a set read bit shows the read-only enabled image whether or
        // not the row is inherited. Only the doc table uses the en image chosen above, which is
        // the normal image for non-inherited rows.
        if(EnumPkgPermissions.ePermissionRead == (iPermValue & EnumPkgPermissions.ePermissionRead))
        {
            if(sPkgPermType.equalsIgnoreCase("doc"))
                sb.append(en);
            else
                sb.append(m_bnHTMLUtils.getHTMLImg("read-only permission_en.gif", m_bnResource.resStr(200068), "16", "16"));
        } else
        {
            sb.append(dis);
        }
        sb.append(imgClose);
        // Update, create and delete follow the plain rule: enabled image when the bit is set in
        // iPermValue, disabled image otherwise, with the image pair chosen by bInherited.
        sb.append(imgOpen + EnumPkgPermissions.ePermissionUpdate + "\" id=\"" + iGroupKey + "_" + sPkgPermType + "_u\"" + imgMid);
        if(EnumPkgPermissions.ePermissionUpdate == (iPermValue & EnumPkgPermissions.ePermissionUpdate))
        {
            sb.append(en);
        } else
        {
            sb.append(dis);
        }
        sb.append(imgClose);
        sb.append(imgOpen + EnumPkgPermissions.ePermissionCreate + "\" id=\"" + iGroupKey + "_" + sPkgPermType + "_c\"" + imgMid);
        if(EnumPkgPermissions.ePermissionCreate == (iPermValue & EnumPkgPermissions.ePermissionCreate))
        {
            sb.append(en);
        } else
        {
            sb.append(dis);
        }
        sb.append(imgClose);
        sb.append(imgOpen + EnumPkgPermissions.ePermissionDelete + "\" id=\"" + iGroupKey + "_" + sPkgPermType + "_d\"" + imgMid);
        if(EnumPkgPermissions.ePermissionDelete == (iPermValue & EnumPkgPermissions.ePermissionDelete))
        {
            sb.append(en);
        } else
        {
            sb.append(dis);
        }
        sb.append(imgClose);
        // The inherit cell shows bInherited itself with the normal image pair, so a user can tell
        // an inherited row apart from a row that only has the read-only look.
        sb.append(imgOpen + EnumPkgPermissions.ePermissionInherit + "\" id=\"" + iGroupKey + "_" + sPkgPermType + "_i\"" + imgMid);
        if(bInherited)
        {
            sb.append(permEn);
        } else
        {
            sb.append(permDis);
        }
        sb.append(imgClose);
        return sb.toString();
    }

    /**
     * getTableRowOpen(true) must leave the tr tag open, because attributes are appended here and
     * the tag is closed with the final quote and bracket. PkgPermVal holds the raw value, inherit
     * bit included. Only the first and last pairs get the extra boolean arguments, so any new pair
     * belongs between them.
     */
    public String getPkgSecPermTableRowOpen(int iGroupKey, int iPermValue, boolean bInherited, String sPkgPermType)
        throws Exception
    {
        StringBuffer sb = new StringBuffer(512);
        sb.append(m_bnProjAdminCommon.getTableRowOpen(true));
        sb.append("RWType=\"AdminRow\" JsonIdentifier=\"");
        sb.append(m_bnProjAdminCommon.getJsonAttrPair("Type", "rwPermission", true, false));
        sb.append(m_bnProjAdminCommon.getJsonAttrPair("GroupKey", Integer.toString(iGroupKey)));
        sb.append(m_bnProjAdminCommon.getJsonAttrPair("PkgPermVal", Integer.toString(iPermValue)));
        sb.append(m_bnProjAdminCommon.getJsonAttrPair("permInherited", Boolean.toString(bInherited)));
        sb.append(m_bnProjAdminCommon.getJsonAttrPair("PkgPermType", sPkgPermType, false, true));
        sb.append("\">");
        return sb.toString();
    }

    //
    // Helper methods for the Editors
    //

    //
    // Returns the permissions to display to the user
    //
    public static String getPermissionsText(PageContext oPageContext, int iPermVal)
    {
        // Converts a permission bit mask into a sentence. Each flag is set to 1 when its bit is
        // set, regardless of the other bits.
        int iRead = 0;        //read
        int iUpdate = 0;      //edit
        int iCreate = 0;      //create
        int iDelete = 0;      //delete

        if (EnumPkgPermissions.ePermissionRead  == (iPermVal & EnumPkgPermissions.ePermissionRead)  ) iRead = 1;   //READ
        if (EnumPkgPermissions.ePermissionUpdate== (iPermVal & EnumPkgPermissions.ePermissionUpdate)) iUpdate =1;  //UPDATE
        if (EnumPkgPermissions.ePermissionCreate== (iPermVal & EnumPkgPermissions.ePermissionCreate)) iCreate=1;    //CREATE
        if (EnumPkgPermissions.ePermissionDelete== (iPermVal & EnumPkgPermissions.ePermissionDelete)) iDelete=1;    //DELETE


        // sPermText builds a comma-separated list, and sOrText holds the last word still waiting
        // to be added. Each later set bit first moves the waiting word into the list.
        String sPermText = null;
        String sOrText   = null;
        BeanResource g_bnResource=(BeanResource)oPageContext.getAttribute("g_bnResource",
                PageContext.APPLICATION_SCOPE);
        // Example: read, create and delete set gives the list "read, create" and the waiting word
        // "delete". With read and update set, the list is "read" and "update" waits.
        if (iRead > 0) sPermText = g_bnResource.resStr(200119); //READ
        if (iUpdate > 0) sOrText = g_bnResource.resStr(200121); //UPDATE
        if (iCreate > 0) {
            if (sOrText != null) {
                sPermText = (sPermText != null) ? sPermText + ", " + sOrText : sOrText;
                sOrText = null;
            }
            sOrText = g_bnResource.resStr(200116); //CREATE
        }
        if (iDelete > 0) {
            if (sOrText != null) {
                sPermText = (sPermText != null) ? sPermText + ", " + sOrText : sOrText;
                sOrText = null;
            }
            sOrText = g_bnResource.resStr(200115); //DELETE
        }

        // With no read bit and nothing moved into the list, the "none" string stands in. With only
        // update set, for example, the list becomes "none" and update waits.
        if (sPermText == null) sPermText = g_bnResource.resStr(130000); //NONE
        // A waiting word is joined through pattern 200179, with the list as {0} and the word as
        // {1}. With only read set, nothing waits and a period is added to the end.
        if (sOrText != null) {
            String[] args = {sPermText, sOrText};

            sPermText = java.text.MessageFormat.format(g_bnResource.resStr(200179), args);
        } else {
            sPermText +=".";
        }

        return sPermText;
    }

    //
    // Returns the full hierarchical package name for the current package
    //
    private static String[] getPkgHierPathName(com.bravoria.reqpro.rpx.Package oRootPackage)
        throws Exception
    {
        // Returns a one-element array so the result can be passed directly as MessageFormat
        // arguments to fill {0}. The root package gives its plain name and any other package gives
        // its hierarchy path.
        String[] saPkgText = new String[1];
        if(oRootPackage.isRootPackage())
        {
            saPkgText[0] = oRootPackage.getName();
        }
        else
        {
            saPkgText[0] = oRootPackage.GetHierarchyPathName();
        }
        return saPkgText;
    }


    //
    // Returns true if user has permission to create a Requirement of the selected type
    //
    public static boolean isCreateReqPermitted(PageContext oPageContext, int iPkgID, int iReqTypeKey)
        throws Exception
    {
        // Collaborators come from different scopes: the package explorer from session scope, trace
        // and redirect from page scope, resources from application scope. Any missing attribute
        // causes a NullPointerException on first use.
        ServPkgExplorer   g_svPkgExplorer   = (ServPkgExplorer)oPageContext.getAttribute("s_svPkgExplorer", PageContext.SESSION_SCOPE);
        BeanTrace         g_bnTrace         = (BeanTrace)   oPageContext.getAttribute("p_bnTrace");
        ServRedir         g_svRedir         = (ServRedir)   oPageContext.getAttribute("p_svRedir");
        BeanResource      g_bnResource      = (BeanResource)oPageContext.getAttribute("g_bnResource",  PageContext.APPLICATION_SCOPE);
        RPXInstance       oRPXInstance =(RPXInstance)oPageContext.getAttribute("oRPXInstance",PageContext.PAGE_SCOPE);


        com.bravoria.reqpro.rpx.Package oCurrPackage;

        //
        // Get an ReqPro package
        //
        try {
            // This is the only check that catches a failed package lookup. It traces the failure,
            // shows error 200193 with the exception text and returns false. The other static
            // checks let the exception reach their caller.
            oCurrPackage = g_svPkgExplorer.getPackage(
                oPageContext

                ,iPkgID
            );
        } catch (Exception oEx) {
           g_bnTrace.trace("Exception occurred while getting the package with package key" + iPkgID
            + "And the error is: " + oEx);
            g_bnTrace.outputTraces();
            g_svRedir.showError(g_bnResource.resStr(200193)
               + "<br>" + oEx.getMessage() + "<br><br><br>" + oEx.toString(), "" );
               return false;
        }

        String [] saPkgText;
        // Option 0 is passed to the first create check; the same variable then carries the
        // requirement type key into the second check.
        int       iOptionType  = 0;

        //
        //  This is the REQPRO main call for permission verification (membership in group)
        //  Validates that the user is able to do 'CREATE' in the package selected
        if (! oCurrPackage.IsCreatePermitted(
                 8,
                 iOptionType
                )
           ){
            // The package's hierarchy name fills {0} of message 200194.
            saPkgText = getPkgHierPathName(oCurrPackage);

            g_bnTrace.trace("No rights to create a req in the selected package?");
            g_bnTrace.outputTraces();
            //
            // Notify user that the operation can't be performed
            //
            g_svRedir.showError(java.text.MessageFormat.format(g_bnResource.resStr(200194), saPkgText), "" );
            return false;
        }
        //
        //
        // User can create the requirements in the package, and checking
        // if the user can create the Requirement for the ReqType
        //
        g_bnTrace.trace("User can create the requirements in the package, and checking if the user can create the requirement for the ReqType");

        // The type-specific check runs only after the package check passes. A refusal shows
        // message 36054 with an empty back link.
        iOptionType  = iReqTypeKey;
        if (! oCurrPackage.IsCreatePermitted(
                8,
                iOptionType
                )
        ){
           g_svRedir.trace("No rights to create a req of this type?");

           g_svRedir.showError(g_bnResource.resStr(36054), "" );
           return  false;
        }
        return true;
    }

    //
    // Returns true if user has permission to create a Document of the selected type
    //    
    public static boolean isCreateDocPermitted(PageContext oPageContext, int iPkgID, int docTypeID, String docTypeName, String backLink)
    throws Exception
    {
        // Uses the same two-step check as isCreateReqPermitted, with a different first argument to
        // IsCreatePermitted. Here a failed package lookup throws instead of being reported.
        ServPkgExplorer   g_svPkgExplorer   = (ServPkgExplorer)oPageContext.getAttribute("s_svPkgExplorer", PageContext.SESSION_SCOPE);
        BeanTrace         g_bnTrace         = (BeanTrace)   oPageContext.getAttribute("p_bnTrace");
        ServRedir         g_svRedir         = (ServRedir)   oPageContext.getAttribute("p_svRedir");
        BeanResource      g_bnResource      = (BeanResource)oPageContext.getAttribute("g_bnResource",  PageContext.APPLICATION_SCOPE);
        RPXInstance       oRPXInstance =(RPXInstance)oPageContext.getAttribute("oRPXInstance",PageContext.PAGE_SCOPE);


        com.bravoria.reqpro.rpx.Package oCurrPackage;

        //
        // Get an ReqPro package
        //
        oCurrPackage = g_svPkgExplorer.getPackage(oPageContext, iPkgID);

        String [] saPkgText;
        int       iOptionType  = 0;

        //
        //  This is the REQPRO main call for permission verification (membership in group)
        //  Validates that the user is able to do 'CREATE' in the package selected
        if (! oCurrPackage.IsCreatePermitted(
                 2,
                 iOptionType
                )
           ){
            // The hierarchy name fills {0} of message 200196, and the error page gets an empty
            // back link.
            saPkgText = getPkgHierPathName(oCurrPackage);

            g_bnTrace.trace("No rights to create a doc in the selected package?");
            g_bnTrace.outputTraces();
            //
            // Notify user that the operation can't be performed
            //
            g_svRedir.showError(java.text.MessageFormat.format(g_bnResource.resStr(200196), saPkgText), "" );
            return false;
        }
        //
        //
        // User can create documents in the package, and checking
        // if the user can create the Document for the DocType
        //
        g_bnTrace.trace("User can create the Documents in the package, and checking if the user can create the Docment for the DocType");

        // The second check passes the document type id. A refusal adds docTypeName after message
        // 99102 and gives backLink to the error page.
        iOptionType  = docTypeID;
        if (! oCurrPackage.IsCreatePermitted(
                2,
                iOptionType
                )
        ){
           g_svRedir.trace("No rights to create a req of this type?");

           g_svRedir.showError(g_bnResource.resStr(99102) +" "+ docTypeName, backLink );
           return  false;
        }
        return true;
    }

    //
    //  Returns true if user has permission to create a View in the selected package
    //
    public static boolean isCreateViewPermitted(PageContext oPageContext, int iPkgID, String backLink)
    throws Exception
    {
        // Makes one create check with option 0 and no type-specific step. A failed package lookup
        // propagates to the caller.
        ServPkgExplorer   g_svPkgExplorer   = (ServPkgExplorer)oPageContext.getAttribute("s_svPkgExplorer", PageContext.SESSION_SCOPE);
        BeanTrace         g_bnTrace         = (BeanTrace)   oPageContext.getAttribute("p_bnTrace");
        ServRedir         g_svRedir         = (ServRedir)   oPageContext.getAttribute("p_svRedir");
        BeanResource      g_bnResource      = (BeanResource)oPageContext.getAttribute("g_bnResource",  PageContext.APPLICATION_SCOPE);
        RPXInstance       oRPXInstance =(RPXInstance)oPageContext.getAttribute("oRPXInstance",PageContext.PAGE_SCOPE);

        com.bravoria.reqpro.rpx.Package oCurrPackage;

        //
        // Get an ReqPro package
        //
        oCurrPackage = g_svPkgExplorer.getPackage(oPageContext, iPkgID);

        String [] saPkgText;
        int       iOptionType  = 0;

        //
        //  This is the REQPRO main call for permission verification (membership in group)
        //  Validates that the user is able to do 'CREATE' in the package selected
        if (! oCurrPackage.IsCreatePermitted(
                 4,
                 iOptionType
                )
           ){
            // The hierarchy name fills {0} of message 200198, shown with an empty back link.
            saPkgText = getPkgHierPathName(oCurrPackage);

            g_bnTrace.trace("No rights to create a View in the selected package?");
            g_bnTrace.outputTraces();
            //
            // Notify user that the operation can't be performed
            //
            g_svRedir.showError(java.text.MessageFormat.format(g_bnResource.resStr(200198), saPkgText), "" );
            return false;
        }
        return true;
    }

    //
    // Returns true if user has permission to create a Package in the selected package
    //
    public static boolean isCreatePkgPermitted(PageContext oPageContext, int iPkgID, String backLink)
    throws Exception
    {
        // Makes one create check with option 0, like isCreateViewPermitted but with a different
        // first argument and message 200200.
        ServPkgExplorer   g_svPkgExplorer   = (ServPkgExplorer)oPageContext.getAttribute("s_svPkgExplorer", PageContext.SESSION_SCOPE);
        BeanTrace         g_bnTrace         = (BeanTrace)   oPageContext.getAttribute("p_bnTrace");
        ServRedir         g_svRedir         = (ServRedir)   oPageContext.getAttribute("p_svRedir");
        BeanResource      g_bnResource      = (BeanResource)oPageContext.getAttribute("g_bnResource",  PageContext.APPLICATION_SCOPE);
        RPXInstance       oRPXInstance =(RPXInstance)oPageContext.getAttribute("oRPXInstance",PageContext.PAGE_SCOPE);

        com.bravoria.reqpro.rpx.Package oCurrPackage;

        //
        // Get an ReqPro package
        //
        oCurrPackage = g_svPkgExplorer.getPackage(oPageContext, iPkgID);

        String [] saPkgText;
        int       iOptionType  = 0;

        //
        //  This is the REQPRO main call for permission verification (membership in group)
        //  Validates that the user is able to do 'CREATE' in the package selected
        if (! oCurrPackage.IsCreatePermitted(
                 1,
                 iOptionType
                )
           ){
            saPkgText = getPkgHierPathName(oCurrPackage);

            g_bnTrace.trace("No rights to create a Package in the selected package?");
            g_bnTrace.outputTraces();
            //
            // Notify user that the operation can't be performed
            //
            g_svRedir.showError(java.text.MessageFormat.format(g_bnResource.resStr(200200), saPkgText), "" );
            return false;
        }
        return true;
    }

    //
    //  View Verification on Package type/Context
    //
    public static boolean verifyViewPkgPermissions(PageContext oPageContext, View oView, String backLink, int PERM_TYPE)
    throws Exception {

        // Tests the caller's PERM_TYPE on views through IsPermitted instead of IsCreatePermitted,
        // so the same method serves different kinds of view access.
        ServPkgExplorer   g_svPkgExplorer   = (ServPkgExplorer)oPageContext.getAttribute("s_svPkgExplorer", PageContext.SESSION_SCOPE);
        BeanTrace         g_bnTrace         = (BeanTrace)   oPageContext.getAttribute("p_bnTrace");
        ServRedir         g_svRedir         = (ServRedir)   oPageContext.getAttribute("p_svRedir");
        BeanResource      g_bnResource      = (BeanResource)oPageContext.getAttribute("g_bnResource",  PageContext.APPLICATION_SCOPE);

        com.bravoria.reqpro.rpx.Package oCurrPackage = null;
        // A negative key marks a view that is not yet stored. Its package is the explorer's
        // current package; otherwise the view's own package key is used.
        if (oView.getKey() < 0) { //a "new" view we set the package to the current package
            oCurrPackage = g_svPkgExplorer.getPackage(oPageContext, g_svPkgExplorer.getCurrPkgID());
        } else {
            oCurrPackage = g_svPkgExplorer.getPackage(oPageContext, oView.getPackageKey());
        }

        String [] saPkgText;
        int       iOptionType  = 0;

        //
        //  This is the REQPRO main call for permission verification (membership in group)
        //  Validates that the user has the requested permission on views in the package
        if (! oCurrPackage.IsPermitted( 4, PERM_TYPE ) ){
            saPkgText = getPkgHierPathName(oCurrPackage);
            g_bnTrace.trace("No rights to the requested create a Package in the selected package?");
            g_bnTrace.outputTraces();

            String sMessage = "";
            // PERM_TYPE 15 selects message 200203 and any other value selects 200202; both name
            // the package through {0} and return the user to backLink.
            switch(PERM_TYPE){
                case 15:
                    sMessage = java.text.MessageFormat.format(g_bnResource.resStr(200203), saPkgText);
                    break;
                default:
                    sMessage = java.text.MessageFormat.format(g_bnResource.resStr(200202), saPkgText);
                    break;
            }

            // Notify user that the operation can't be performed
            g_svRedir.showError(sMessage, backLink );
               return false;
        }
           return true;
    }

    // Verifies the permissions for the Document (and package for the document)
    public static boolean verifyDocPkgPermissions(PageContext oPageContext, Document oDocument, String backLink, String sInsufficientPermissionsMessage, int PERM_TYPE)
    throws Exception {
        // Resolves the document's package and tests PERM_TYPE through IsPermitted. The caller
        // supplies the refusal text, which is shown as is with backLink, and a failed lookup
        // propagates.
        BeanTrace          g_bnTrace          = (BeanTrace)oPageContext.getAttribute("p_bnTrace");
        ServRedir          g_svRedir          = (ServRedir)oPageContext.getAttribute("p_svRedir");
        BeanResource       g_bnResource       = (BeanResource)oPageContext.getAttribute("g_bnResource", PageContext.APPLICATION_SCOPE);
        ServPkgExplorer    g_svPkgExplorer    = (ServPkgExplorer)oPageContext.getAttribute("s_svPkgExplorer", PageContext.SESSION_SCOPE);

        com.bravoria.reqpro.rpx.Package oCurrPackage = g_svPkgExplorer.getPackage(oPageContext, oDocument.getPackageKey());
        int  iOptionType  = 0;

        if (! oCurrPackage.IsPermitted(2, PERM_TYPE) ){
            g_bnTrace.trace("No rights to create a Package in the selected package?");
            g_bnTrace.outputTraces();
            g_svRedir.showError(sInsufficientPermissionsMessage, backLink );
               return false;
        }
           return true;
    }

}
