/*
 * Builds a traceability matrix from an XML description of column requirements, row requirements
 * and their relationships, producing either HTML fragments cached in the session view or a CSV
 * text. processTraceMatrix fetches the XML from the view and parses it with SAX, passing this
 * object to the handler; startElement and endElement then route each element by name to the start
 * and end helpers. The traceMatrix element sets sizes and display flags, colReqs records every
 * column key in order, and each row req under rowReqs emits its header and one cell per column,
 * filled from its rel children. The counters and buffers are set only by their declarations, so
 * one instance renders one matrix.
 */
package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqweb.sopi.SOPI;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Hashtable;

import javax.servlet.jsp.PageContext;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.AttributeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds both the per-request session objects and the parse state that the element callbacks share
 * while one matrix is built.
 */
public class ServTraceMatrix extends ServReqWebServlet {
   // for xml parsing
    private static SAXParserFactory parserFactory = SAXParserFactory.newInstance();   

    static {
        // One factory is shared by every instance; each parse asks it for a new parser.
        parserFactory.setNamespaceAware(false);
        parserFactory.setValidating(false);
        try {
            // do not resolve external entities
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ex) {
            // parser does not support these features; keep its defaults
        }
    }

    // -------------------------------------------------------------------------
    // private member variables
    // -------------------------------------------------------------------------
    private ServReq m_svReq;
    private ServView m_svView;
    private ServProject m_svProj;
    private ServRedir m_svRedir;
    private PageContext m_oPageContext;
    private PrintWriter out;
    private BeanMainFrame m_bnMainFrame;
    private SOPI m_oSopi;

    // xml attribute values
    private int colCount = 0;   
    /**
     * colCount and rowCount come from the traceMatrix element; colCount sizes colReqKeys, so it
     * must not be smaller than the number of column reqs that follow.
     */
    private int rowCount = 0;
    private boolean showName = true;
    private boolean showText = true;
    private boolean showHierarchy = false;
    private boolean showDiscs = false;
    private String rowProjPrefix = null;
    private String colProjPrefix = null;
    private String rowProjGUID = null;
    private String colProjGUID = null;    	
	private String baseProjGUID = null;

    // state variables
    private boolean procingRowReqs = false;         // true if we're processing rows; false if columns
    private int rowReqKey = 0;                      // the key of the current row requirement
    private int[] colReqKeys = null;                // the keys of all the columns
    private int colReqIdx = 0;                      // index into all the column keys from the reqs
    /**
     * Points at the next column of the current row still without a cell; startRel and endReq
     * advance it, and startReq resets it to zero for every row.
     */
    private int rowColIdx = 0;                      // index into colReqKeys from between reqs
    /**
     * Counts row reqs from one, so the first rendered row is row 1; getInvisibleImage compares it
     * with 1 to size the first row's spacers.
     */
    private int currentRow = 0;
    private int currentColumn = 0;
    
    // dimensions for trace matrix image rows and columns
    private int rowHeight = 25;
    /**
     * Replaced in startTraceMatrix by rowHeight (25) or rowHeightWithText (100), depending on
     * whether name or text is shown.
     */
    private int colWidth = 25;
    private int rowHeightWithText = 100;      
    
    // image constants

        // what they relate to
        private static final int TRACES_TO = 0;
        private static final int TRACES_TO_SUSPECT = 1;
        private static final int TRACES_FROM = 2;
        private static final int TRACES_FROM_SUSPECT = 3;

        /**
         * Indexed by the TRACES_* constants; the four entries give normal and suspect images for
         * each direction.
         */
        private static final String[] gifs_normal = new String[] {
            "req_traceto_matrix.gif",
            "req_traceto_suspect_matrix.gif",
            "req_tracefrom_matrix.gif",
            "req_tracefrom_suspect_matrix.gif" };
        
        /**
         * The alt-text arrays are static, so every call to initialize overwrites them from the
         * resource bundle for all instances.
         */
        private static String[] gifs_normal_alt = new String[4];

        private static final String[] gifs_indirect = new String[] {
            "req_traceto_indirect_matrix.gif",
            "req_traceto_indirect_suspect_matrix.gif",
            "req_tracefrom_indirect_matrix.gif",
            "req_tracefrom_indirect_suspect_matrix.gif" };
    
        private static String[] gifs_indirect_alt = new String[4];

        private static final int CHILD = 0;
        private static final int CHILD_SUSPECT = 1;

        private static final String[] gifs_hierarchy = new String[] {
            "req_childarrow.gif",
            "req_childarrow_suspect.gif" };
        
        private static final int CHILD_ALT = 0;                
        private static final int CHILD_ALT_SUSPECT = 1;
        private static final int PARENT_ALT = 2;
        private static final int PARENT_ALT_SUSPECT = 3;
        
        private static String[] gifs_hierarchy_alt = new String[4];
            
            
    /**
     * Map a relationship type attribute to an image file name; startRel turns that name into the
     * CSS class of the matrix cell.
     */
    private Hashtable imgs_normal = null;
    private Hashtable imgs_suspect = null;
	/**
	 * Three separate HTML fragments build up during the parse: column headers, row headers and the
	 * relationship grid. Each is handed to the session view when its end element arrives.
	 */
	private StringBuffer columnsHTML = new StringBuffer(512);
	private StringBuffer rowsHTML = new StringBuffer(512);
	private StringBuffer relationshipsMatrixHTML = new StringBuffer(512);
	
	//for export Columns for reports
	private boolean isExportToCSV = false;
	/**
	 * Collects the whole matrix in CSV mode; getTraceMatrixCSV reads it after the parse.
	 */
	private StringBuffer traceMatrixCSV = new StringBuffer(512);

	/**
	 * Must run before processTraceMatrix, because every later method reads the session view,
	 * request, redirect and main-frame objects fetched here. The page-scope RPX instance must be
	 * present, since its SOPI object is read without a null check.
	 */
	public void initialize(PageContext pc) {
		super.initialize(pc);
		m_oPageContext = pc;
		out = new PrintWriter(pc.getOut());
		m_svReq = (ServReq) pc.getAttribute("s_svReq", pc.SESSION_SCOPE);
		m_svView = (ServView) pc.getAttribute("s_svView", pc.SESSION_SCOPE);
		m_svProj = (ServProject) pc.getAttribute("s_svProj", pc.SESSION_SCOPE);
		m_svRedir = (ServRedir) pc.getAttribute("p_svRedir", pc.PAGE_SCOPE);
		RPXInstance oRPXInstance = null;
		oRPXInstance = (RPXInstance) pc.getAttribute("oRPXInstance", pc.PAGE_SCOPE);	
		m_bnMainFrame = (BeanMainFrame) pc.getAttribute("s_bnMainFrame", pc.SESSION_SCOPE);
		
		// If the project lookup fails, baseProjGUID stays null. No row or column project then
		// equals it, so every cell carries its project GUID and the discussion flag is always
		// false.
		try {
		baseProjGUID = m_svProj.getBeanProject(pc).getGUID();
		} catch (Exception ex) {
			// base project GUID stays null
		}
		
		m_oSopi = oRPXInstance.getBeanRPX().getSOPI();

		//Initialize Global Strings that have resources
        gifs_normal_alt[TRACES_TO] = t_bnResource.resStr(96000);
        gifs_normal_alt[TRACES_TO_SUSPECT] = t_bnResource.resStr(96001);
        gifs_normal_alt[TRACES_FROM] = t_bnResource.resStr(96002);
        gifs_normal_alt[TRACES_FROM_SUSPECT] = t_bnResource.resStr(96003);		
        gifs_indirect_alt[TRACES_TO] = t_bnResource.resStr(96004);
        gifs_indirect_alt[TRACES_TO_SUSPECT] = t_bnResource.resStr(96005);
        gifs_indirect_alt[TRACES_FROM] = t_bnResource.resStr(96006);
        gifs_indirect_alt[TRACES_FROM_SUSPECT] = t_bnResource.resStr(96007);		
        gifs_hierarchy_alt[CHILD_ALT] = t_bnResource.resStr(96008);
        gifs_hierarchy_alt[CHILD_ALT_SUSPECT] = t_bnResource.resStr(96009);
        gifs_hierarchy_alt[PARENT_ALT] = t_bnResource.resStr(96010);
        gifs_hierarchy_alt[PARENT_ALT_SUSPECT] = t_bnResource.resStr(96011);	
		 
        // reverse connection between gif and attribute
        imgs_normal = new Hashtable(6);
        imgs_suspect = new Hashtable(6);
        // Plain parent and child links map to a non-breaking space rather than an image, so their
        // cell class becomes "&nbsp;".
        imgs_normal.put("Parent", "&nbsp;");
        imgs_normal.put("Child", "&nbsp;");
        imgs_normal.put("TraceFrom", gifs_normal[TRACES_FROM]);
        imgs_normal.put("TraceTo", gifs_normal[TRACES_TO]);
        imgs_normal.put("TraceFromIndirect", gifs_indirect[TRACES_FROM]);
        imgs_normal.put("TraceToIndirect", gifs_indirect[TRACES_TO]);
        // Suspect parent and suspect child both use the suspect child arrow.
        imgs_suspect.put("Parent", gifs_hierarchy[CHILD_SUSPECT]);
        imgs_suspect.put("Child", gifs_hierarchy[CHILD_SUSPECT]);
        imgs_suspect.put("TraceFrom", gifs_normal[TRACES_FROM_SUSPECT]);
        imgs_suspect.put("TraceTo", gifs_normal[TRACES_TO_SUSPECT]);
        imgs_suspect.put("TraceFromIndirect", gifs_indirect[TRACES_FROM_SUSPECT]);
        imgs_suspect.put("TraceToIndirect", gifs_indirect[TRACES_TO_SUSPECT]);		
	}

	/**
	 * In CSV mode the XML already held by the view is reused, unless the view says a refresh is
	 * needed first. HTML mode always retrieves fresh XML for the page context.
	 */
	public void processTraceMatrix(PageContext pc, boolean exporttoCSV) {
		isExportToCSV = exporttoCSV;
		String xmlString = "";

		if(isExportToCSV && !(m_svView.needRefreshBeforeExport())){
			xmlString = m_svView.getTraceMatrixXMLReqs();
		}
		else {
			xmlString = m_svView.retrieveTraceMatrixXMLReqs(pc);
		}
       
		InputSource oTMXML = null;
        try {           
			// Retrieval reports failure through a string starting with "Error:"; it is shown to
			// the user and no parse is tried.
			if(xmlString.startsWith("Error:"))
			{
				trace("ServTraceMatrix->processTraceMatrix: " + xmlString );
				m_svRedir.showError(xmlString, m_bnMainFrame.getHomePageURL());
				return;
			}

            oTMXML = new InputSource(new StringReader(xmlString));
            
        } catch (Exception ex) {
            // log and show exception to user
            this.trace("ServTraceMatrix->processTraceMatrix(): Error getting oTMXML (convert XML string into a SAX InputSource): " + ex);
            m_svRedir.showError("Error: " + ex, m_bnMainFrame.getHomePageURL());
        }


        // parse the input string
        try {
            // use saxparser to read xml
            SAXParser parser = parserFactory.newSAXParser();
            // The handler receives this object, and all output goes to the buffers and to the
            // session view, not to the page writer.
            parser.parse(oTMXML, new ServTraceMatrixHandler(this));
        } catch (ParserConfigurationException ex) {
            this.trace("ServTraceMatrix: raised ParserConfigurationException: " + ex);
            m_svRedir.showError(t_bnResource.resStr(96012) + ex, m_bnMainFrame.getHomePageURL());
        } catch (org.xml.sax.SAXException ex) {
            // A ReqWebException wrapped inside the SAXException carries its own message and return
            // URL; any other SAX failure goes to the home page with a resource message.
            Exception x = ex.getException();
            if (x != null && x instanceof ReqWebException) {
                ReqWebException rwex = (ReqWebException) x;
                this.trace("ServTraceMatrix: SAXException containing ReqWebException, displaying error message: " + rwex + " and returning to " + rwex.getReturnURL());
                m_svRedir.showError(rwex.getMessage(), rwex.getReturnURL());
            } else {
                this.trace("ServTraceMatrix: raised SAXException: " + ex);
                m_svRedir.showError(t_bnResource.resStr(96013) + ex, m_bnMainFrame.getHomePageURL());
            }
            // rebuild the session view
            m_svView.rebuildSessionView(m_oPageContext);
        } catch (IOException ex) {
            this.trace("ServTraceMatrix: raised IOException: " + ex);
            m_svRedir.showError(t_bnResource.resStr(96014) + ex, m_bnMainFrame.getHomePageURL());

        }
	}

    void startDocument() throws SAXException {
    }

    void endDocument() throws SAXException {
    }
    
    /**
     * Element names are matched exactly and case-sensitively; any other element is ignored. Each
     * attribute list is copied into a Hashtable before dispatch.
     */
    void startElement(String name, AttributeList attrs) throws SAXException {
        if (name.equals("traceMatrix")) {
            startTraceMatrix(attrList2Hashtable(attrs));
        } else if (name.equals("colReqs")) {
            startColReqs(attrList2Hashtable(attrs));
        } else if (name.equals("rowReqs")) {
            startRowReqs(attrList2Hashtable(attrs));
        } else if (name.equals("req")) {
            startReq(attrList2Hashtable(attrs));
        } else if (name.equals("rel")) {
            startRel(attrList2Hashtable(attrs));
        }
    }

    /**
     * In CSV mode the end of traceMatrix, colReqs and rowReqs is ignored, so no HTML closing or
     * caching happens. Only req, which pads the row, still acts.
     */
    void endElement(String name) throws SAXException {
        if (name.equals("traceMatrix")) {
        	if(!isExportToCSV)
            endTraceMatrix();
        } else if (name.equals("colReqs")) {
        	if(!isExportToCSV)
            endColReqs();
        } else if (name.equals("rowReqs")) {
        	if(!isExportToCSV)
            endRowReqs();
        } else if (name.equals("req")) {
            endReq();
        } else if (name.equals("rel")) {
            endRel();
        }
    }

    



    // ---------------------------------------------------------------------------------------------------------------------------------
    // private helper methods
    // ---------------------------------------------------------------------------------------------------------------------------------
  	private void startTraceMatrix(Hashtable attrs) throws SAXException { 
        // get the attribute values
        this.colCount = Integer.parseInt((String) attrs.get("colCount"));    		
        // Reads the matrix sizes and the four display flags; each attribute must be present, since
        // a missing one makes parseInt or equalsIgnoreCase throw. A flag counts as true only for
        // the text "true" in any case.
        this.rowCount = Integer.parseInt((String) attrs.get("rowCount"));
        this.showName = ((String) attrs.get("showName")).equalsIgnoreCase("true");
        this.showText = ((String) attrs.get("showText")).equalsIgnoreCase("true");
        this.showHierarchy = ((String) attrs.get("showHierarchy")).equalsIgnoreCase("true");
        this.showDiscs = ((String) attrs.get("showDiscs")).equalsIgnoreCase("true");
        // The view's cached matrix HTML is reset before any early return, so an empty matrix
        // leaves no stale fragments.
        m_svView.resetSessionTraceMatrixHTML();
        // nothing to render for an empty matrix
        if ( (this.colCount < 1) && (this.rowCount < 1) ) return;
        
        // When both counts are below one, the method returns before this point, leaving colReqKeys
        // null and opening no table.
        this.colReqKeys = new int[this.colCount];  

        // columns are wider when name or text is shown
        if(!showName && !showText) {
            // For example, with name and text both hidden, colWidth becomes 25; otherwise it
            // becomes 100.
            this.colWidth = this.rowHeight;
        } else {
            this.colWidth = this.rowHeightWithText;
        }
        // The first CSV field is the encoded upper-left header resource; each column req then
        // appends one field after it.
        if (isExportToCSV)
        	traceMatrixCSV.append(super.t_bnHTMLUtils.getCSVFieldEncode(t_bnResource.resStr(95500), true, false));
        else
        	relationshipsMatrixHTML.append("<table id=\"trace-matrix-table\" name=\"trace-marix-table\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\">");  

    }

    /**
     * The stretch script is added only when one dimension is zero. For example, rowCount 3,
     * colCount 0 and showText true give height (100 + 5) * 3 = 315 and width 0.
     */
    private void endTraceMatrix() {
        // spit out the end of the html
        relationshipsMatrixHTML.append("</table>");
        if ((this.rowCount == 0) || (this.colCount == 0)) {            
            int rowHTMLHeight = (this.rowHeight + 5) * rowCount;
            int rowHTMLWidth = (this.colWidth+5) * colCount;
            if(showText) {
                rowHTMLHeight = (this.rowHeightWithText + 5) * rowCount;
            }
            
            relationshipsMatrixHTML.append("<script>stretchTraceMatrix("+rowHTMLHeight+","+rowHTMLWidth+")</script>");
        }
        m_svView.cacheTMrelationshipsMatrixHTML(relationshipsMatrixHTML);
    }

    /**
     * Switches startReq into column mode; the upper-left legend is built here because
     * startTraceMatrix has already set showHierarchy and showDiscs.
     */
    private void startColReqs(Hashtable attrs) {
		procingRowReqs = false;    		
        this.colProjPrefix = (String) attrs.get("projPrefix");
        this.colProjGUID = (String) attrs.get("projGUID");
    	if(!isExportToCSV){
        	getHTMLUpperLeftCell();
			 columnsHTML.append("<table border=\"1\" height=\"100%\" cellpadding=\"0\" cellspacing=\"0\"><tr>");
		}
        trace("ServTraceMatrix.startColReqs: beginning column reqs with projPrefix: " + this.colProjPrefix);
    }

    /**
     * Called only in HTML mode, after every column req has added its cell to the column table.
     */
    private void endColReqs() {
        // spit out the end of the html for this cell
         relationshipsMatrixHTML.append("</tr>");

        // end the cast to max height
        columnsHTML.append("<td>").append(t_bnHTMLUtils.getHTMLImg("shim.gif", "", "2000", "2000")).append("</td></tr></table>");
        // The column header fragment is handed to the session view once complete.
        m_svView.cacheTMcolumnsHTML(columnsHTML);

        trace("ServTraceMatrix.endColReqs: ending column reqs with projPrefix: " + this.colProjPrefix);
    }

    /**
     * Switches startReq and startRel into row mode; colReqs must come first, because rel matching
     * reads the colReqKeys collected there.
     */
    private void startRowReqs(Hashtable attrs) {
        procingRowReqs = true;    		
        this.rowProjPrefix = (String) attrs.get("projPrefix");
        this.rowProjGUID = (String) attrs.get("projGUID");

    	if(!isExportToCSV)
      		rowsHTML.append("<table border=\"1\" width=\"100%\" style=\"table-layout:fixed;\" cellpadding=\"0\" cellspacing=\"0\">");        	
        trace("ServTraceMatrix.startRowReqs: starting row reqs with projPrefix: " + this.rowProjPrefix);
    }

    /**
     * Closes the row header table with a final spacer row and hands the fragment to the session
     * view.
     */
    private void endRowReqs() {
		// cast preferred width

        rowsHTML.append("<tr>");
		rowsHTML.append("<td>").append(t_bnHTMLUtils.getHTMLImg("shim.gif", "", "1", "2000")).append("</td>");
		rowsHTML.append("</tr></table>");
		m_svView.cacheTMRowsHTML(rowsHTML);

        trace("ServTraceMatrix.endRowReqs: ending row reqs with projPrefix: " + this.rowProjPrefix);
    }


    /**
     * Handles both column and row reqs, chosen by procingRowReqs. A row req opens a new line or
     * table row and resets the column cursor; a column req records its key.
     */
    private void startReq(Hashtable attrs) { // start a new cell
        if (procingRowReqs) {
            rowColIdx = 0;            
            currentRow++;
            if (isExportToCSV){
            	traceMatrixCSV.append("\r\n");
            }else {
            	rowsHTML.append("<tr>");
            }
        }

        // The key attribute is required; a missing or non-numeric value throws.
        int key = Integer.parseInt((String) attrs.get("key"));

        // colReqIdx only grows, so column keys keep document order, and a column req beyond
        // colCount overruns the array.
        if (!procingRowReqs){
            // save the reqids hidden elements
            colReqKeys[colReqIdx++] = key;
        }

        String img_suspect = "";
        String img_normal = "";

        // get the cells project id
        String cellProj = null;
        String cellProjPrefix = null;
        if (procingRowReqs) {
            // The project GUID is passed only for a requirement outside the base project; a
            // base-project cell gets null. The projGUID attribute of the enclosing group must be
            // present.
            cellProj = (this.rowProjGUID.equals(baseProjGUID) ? null : this.rowProjGUID);
            cellProjPrefix = this.rowProjPrefix;
        } else {
            cellProj = (this.colProjGUID.equals(baseProjGUID) ? null : this.colProjGUID);
            cellProjPrefix = this.colProjPrefix;
        }
        String ctag = (String) attrs.get("tag");
        String cname = (String) attrs.get("name");
        String ctext = (String) attrs.get("text");
		String chasRTF = (String) attrs.get("hasRichText"); 
        
        if(isExportToCSV) { 
        			
       		// Every field except the last column header asks for padding; colReqIdx is already
       		// incremented, so for colCount 3 the third column gives 3 == 3 and pad is false.
       		boolean pad = (procingRowReqs || colReqIdx != this.colCount)?  true : false;
        	String csvField = m_svReq.getCSVReqTM(ctag, cellProjPrefix, cellProj, this.showName, cname, showText, ctext, pad, chasRTF, m_oSopi);
        	
        	// strip embedded image resource references
        	if(chasRTF.compareTo("true")==0 && csvField.contains("[/ReqWeb/Servlet/ResourceHandler/Resource/"))
			{
	        	// Applies only when hasRichText is exactly "true" in lower case, a check made with
	        	// compareTo rather than equalsIgnoreCase.
	        	csvField = removeImgURL(csvField);
			}
        	traceMatrixCSV.append(csvField);
        } else { // html
            // add the html for the cells column header
	        if (procingRowReqs) {
	            rowsHTML.append("<td valign=\"top\" width=\"100%\">\n\r");
	        } else {
	            columnsHTML.append("<td valign=\"top\" align=\"center\">\n\r");
	        }
	        
	        int taglvl = 0;
	
	        try{
	            // A missing or non-numeric tag level falls back to zero, which means no
	            // indentation.
	            taglvl = Integer.parseInt((String) attrs.get("taglvl"));
	        } catch(Exception x) {
	            taglvl = 0;
	        }
	
	        String ckey = (String) attrs.get("key");
			String chasDiscs = (String) attrs.get("hasDiscs");  
	       
	        if (procingRowReqs) {
	        	// Saved so startRel and endReq can build cell ids in the form rowKey_columnKey.
	        	rowReqKey = Integer.parseInt(ckey);
				rowsHTML.append(m_svReq.getHtmlDisplayRowReqTM(ckey,
									  ctag, 
									  this.showHierarchy?taglvl:0,
									  this.rowProjPrefix,
									  cellProj,
									  this.showName,
									  (this.showName) ? t_bnHTMLUtils.getEllipsis(cname, 64): "",
									  this.showText,
									  (this.showText) ? ctext : "", 
									  1, 
									  (this.showDiscs && chasDiscs!=null && chasDiscs.trim().equalsIgnoreCase("true"))?this.rowProjGUID.equals(baseProjGUID):false,
									  rowHeight,
									  chasRTF,
								      "100%",
								       Integer.toString(75)));
	
	        } else {       	 
	        	// With both name and text hidden, the compact column header display is used at
	        	// colWidth. Otherwise the row display is reused with colWidth as its width and a
	        	// spacer underneath that holds the column open.
	        	if (!this.showText && !this.showName) {
		        	cellProj = (this.colProjGUID.equals(baseProjGUID) ? null : this.colProjGUID);
		        	cellProjPrefix = this.colProjPrefix;
		        	columnsHTML.append(m_svReq.getHtmlDisplayColReqTM(ckey,
					  ctag,     
					  this.colProjPrefix,
					  cellProj,
					  (this.showName && !cname.trim().equals("")) ? cname : "",
					  (this.showText && !ctext.trim().equals("")) ? ctext : "", 
					  1, 
					  (this.showDiscs && chasDiscs!=null && chasDiscs.trim().equalsIgnoreCase("true"))?this.colProjGUID.equals(baseProjGUID):false,
					  colWidth));
	           } else {
				    cellProj = (this.colProjGUID.equals(baseProjGUID) ? null : this.colProjGUID);
					cellProjPrefix = this.colProjPrefix;
					// The hierarchy level is fixed at zero for columns, so column headers are
					// never indented.
					columnsHTML.append(m_svReq.getHtmlDisplayRowReqTM(ckey,
						  ctag,     
						  0,
						  this.colProjPrefix,
						  cellProj,
						  this.showName,
						  (this.showName) ? t_bnHTMLUtils.getEllipsis(cname, 64): "",
						  this.showText,
						  (this.showText) ? ctext : "", 
						  1, 
						  (this.showDiscs && chasDiscs!=null && chasDiscs.trim().equalsIgnoreCase("true"))?this.colProjGUID.equals(baseProjGUID):false,
						  rowHeight,
						  chasRTF,
						  Integer.toString(colWidth),
						  Integer.toString(999)));

					// A one-pixel-high spacer of colWidth keeps the header at least as wide as the
					// matrix cells below it.
					columnsHTML.append(t_bnHTMLUtils.getHTMLImg("shim.gif", "",  Integer.toString(colWidth), "1"));	
					columnsHTML.append("<br>");
	            }
	        }
	       
	        // add the hidden reqid data
	        if (procingRowReqs) {
	        	// The hidden requirement data goes into the same cell; a row req closes both its
	        	// cell and its table row here.
	        	rowsHTML.append(m_svReq.getHtmlDisplayHiddenReq(ckey, ctag, this.rowProjPrefix, cellProj, cname, ctext, 1,chasRTF));
	            rowsHTML.append("</td></tr>");
	        } else {
	        	columnsHTML.append(m_svReq.getHtmlDisplayHiddenReq(ckey, ctag, this.colProjPrefix, cellProj, cname, ctext, 1, chasRTF));
	        	columnsHTML.append("</td>\n\r");
	        }
        }
	}

	/**
	 * Deletes every span from the resource marker up to and including the next "}]". For example,
	 * "a[/ReqWeb/Servlet/ResourceHandler/Resource/x}]b" becomes "ab".
	 */
	private String removeImgURL(String xml)
	{
		StringBuffer subXML = new StringBuffer(xml);
		while(subXML.toString().contains("[/ReqWeb/Servlet/ResourceHandler/Resource/"))
		{
			int iStart = subXML.indexOf("[/ReqWeb/Servlet/ResourceHandler/Resource/");
			// If a marker has no closing "}]", the loop stops and that marker and the rest of the
			// text stay unchanged.
			int iEnd = subXML.indexOf("}]", iStart);
			if (iEnd == -1)
				break;
			subXML.delete(iStart, iEnd+2);
		}
		return subXML.toString();
	}

    /**
     * Completes a row after its rels by padding every column the rels did not reach; column reqs
     * need no end work.
     */
    private void endReq() {
        // add the rest of the invisible imgs to the end of the requirements row when processing rows
        if (this.procingRowReqs) {
            // The post-increment leaves rowColIdx one past the column being written. With colCount
            // 3 and rowColIdx 1, the body runs with 2 and 3 for columns 1 and 2, and the CSV
            // separator flag is false only for the last.
            while (rowColIdx++ < this.colCount) {
            	if(isExportToCSV){
          			//pad the CSV with empty string
            	    traceMatrixCSV.append(t_bnHTMLUtils.getCSVFieldEncode("", (rowColIdx!=this.colCount)?true:false, false));
            	} else {
            		// The td tag is left open here; getInvisibleImage closes it with ">". Passing
            		// 1 as the first-column marker matches the one-based rowColIdx.
            		relationshipsMatrixHTML.append("<td id=\""+rowReqKey + "_" + this.colReqKeys[rowColIdx - 1] +"\"");
        			getInvisibleImage(1, 1, rowColIdx);
        		}
            }
            if (!isExportToCSV){
            	relationshipsMatrixHTML.append("</tr>");
            }
        }
    }

    /**
     * Only rels under row reqs count; rels met while reading columns are ignored. The scan moves
     * forward from rowColIdx to the column with the related key, padding each column it passes, so
     * rels must come in column order.
     */
    private void startRel(Hashtable attrs) {
        int lcv;
        int relReqKey;
        int stopReq;
        String relType;
        boolean suspect;

        if (this.procingRowReqs) {
            // The relreqkey, type and suspect attributes are all required.
            relReqKey = Integer.parseInt((String) attrs.get("relreqkey"));

			// add all the invisible imgs up to the req
			for (lcv = this.rowColIdx, stopReq = this.colCount; (lcv < stopReq) && (relReqKey != this.colReqKeys[lcv]); lcv++) {
				if (isExportToCSV){
					//pad the CSV with empty string
					traceMatrixCSV.append(t_bnHTMLUtils.getCSVFieldEncode("", (lcv!=this.colCount -1)?true:false, false));
				} else {
					relationshipsMatrixHTML.append("<td id=\""+rowReqKey + "_" + this.colReqKeys[lcv] +"\"");
					getInvisibleImage(0, 1, lcv);
				}
			}

			// get the relationship type
			relType = (String) attrs.get("type");
			// relType must be one of the six keys in the image maps, or the lookup returns null
			// and toString throws.
			suspect = ((String) attrs.get("suspect")).equalsIgnoreCase("true");
			if (isExportToCSV){
				// The separator flag is false only when the rel lands in the last column, index
				// colCount - 1.
				traceMatrixCSV.append(t_bnHTMLUtils.getCSVFieldEncode(getCSVrelationship(relType, suspect), (lcv!=this.colCount -1)?true:false, false));
			}else {
            	relationshipsMatrixHTML.append("<td id=\""+rowReqKey + "_" + relReqKey +"\" ");
				// The cell class is the image file name with dots replaced by underscores; for
				// example, "req_traceto_matrix.gif" becomes "req_traceto_matrix_gif".
				if(suspect) {
					// style class named after the relationship image
					relationshipsMatrixHTML.append("class=\""+imgs_suspect.get(relType).toString().replace('.', '_') + "\"");
				} else {
					relationshipsMatrixHTML.append("class=\""+imgs_normal.get(relType).toString().replace('.', '_') + "\"");
				}
				getInvisibleImage(0, 1, lcv);
			}		

			// The next search and the end-of-row padding start just after the filled column.
			this.rowColIdx = lcv + 1;		
		}
	}
    
	/**
	 * Closes the open td and sizes hidden spacers so that the first column fixes each row's height
	 * and the first row fixes each column's width. stopreq names which value of lcv counts as the
	 * first column.
	 */
	private void getInvisibleImage(int stopreq, int stoprow, int lcv) {
		int height = 0;
		int width = 0;

		// For example, with showText true and colWidth 100, row 1 column 0 gets 100 by 100. Row 2
		// column 0 gets height 100 and width 1, row 1 column 2 gets height 1 and width 100, and
		// row 2 column 2 gets a plain space.
		if ((lcv == stopreq) && (currentRow == stoprow)) {                  
			if (showText) {
				height = this.rowHeightWithText;
			} else {
				height = this.rowHeight;
			}      
			width = this.colWidth;
		} else if (lcv == stopreq) {
			if (showText) {
				height = this.rowHeightWithText;
			} else {
				height = this.rowHeight;
			}
			width = 1;
		} else if (currentRow == stoprow) {
			height = 1;
			width = this.colWidth;            
		}

		if ((height == 0) && (width == 0)) {
			relationshipsMatrixHTML.append(">&nbsp;</td>");
		} else {
			relationshipsMatrixHTML.append("><img src=\"images/shim.gif\" height=\""+height+"px\" width=\""+width+"px\" style=\"visibility:hidden\" alt=\"\"></td>");
		}
	}

    private void endRel() {
    }

    /**
     * A null list gives an empty table, so later attribute reads return null rather than failing
     * here. A repeated attribute name keeps its last value.
     */
    private Hashtable attrList2Hashtable(AttributeList attrs) {
        if (attrs == null) {
            return new Hashtable(0);
        }

        int count = attrs.getLength();
        Hashtable tmp = new Hashtable(count);

        for (int lcv = 0; lcv < count; lcv++) {
            tmp.put(attrs.getName(lcv), attrs.getValue(lcv));
        }

        return tmp;
    }

	/**
	 * Builds the legend header for the upper-left corner and caches it in the session view instead
	 * of returning it.
	 */
	public void getHTMLUpperLeftCell() {
		          
		StringBuffer sb = new StringBuffer(512);
		sb.append("<table height=\"2000\" width=\"100%\"><tr><th align=\"left\" valign=\"top\">");
		String displayType = (String) m_svView.getSessionViewProp("displayType");
		this.trace("ServTraceMatrix.getHTMLUpperLeftCell: display type is: " + displayType);
		// A view without a display type is treated as "both".
		if (displayType==null)
			displayType = "both";

        Boolean showInd = (Boolean) m_svView.getSessionViewProp("showIndirect");
        boolean indirect = ((showInd!=null)&&(showInd.booleanValue() == true));              

		sb.append(t_bnResource.resStr(96018));
		sb.append("<br>");
		// Both directions with indirect links give a single line. Otherwise a non-indirect view
		// adds one line, and "to" or "from" each add their own; "both" without indirect therefore
		// shows only the first.
		if (displayType.equalsIgnoreCase("both") && indirect) {
			//direct and indirect traceability
	        sb.append(t_bnHTMLUtils.getHTMLImg("shim.gif", "", "25", "1"));
			sb.append(t_bnResource.resStr(96019));
			sb.append("<br>");
		}		
		else {
			  if(!indirect) {
				sb.append(t_bnHTMLUtils.getHTMLImg("shim.gif", "", "25", "1"));
				sb.append(t_bnResource.resStr(96022));
			    sb.append("<br>");
			  }
			  if (displayType.equalsIgnoreCase("to")) {			  
			  	//traceability to these column artifacts.
			    sb.append(t_bnHTMLUtils.getHTMLImg("shim.gif", "", "25", "1"));
		        sb.append(t_bnResource.resStr(96020));
			    sb.append("<br>");
			} 
			else if (displayType.equalsIgnoreCase("from")) {
		        //traceability from these column artifacts.
				sb.append(t_bnHTMLUtils.getHTMLImg("shim.gif", "", "25", "1"));
				sb.append(t_bnResource.resStr(96021));
				sb.append("<br>");
			}
		}

		// The hierarchy and discussion part appears only when at least one of those flags was set
		// by the traceMatrix element.
		if (showHierarchy || showDiscs) {
			sb.append("<br>");
			sb.append(t_bnResource.resStr(96023));
			sb.append("<br>");
			if (showHierarchy) {
				sb.append(t_bnHTMLUtils.getHTMLImg("shim.gif", "", "25", "1"));
				sb.append(t_bnResource.resStr(96024));
				sb.append("<br>");
			}				
			if (showDiscs) {
				sb.append(t_bnHTMLUtils.getHTMLImg("shim.gif", "", "25", "1"));
		    	sb.append(t_bnResource.resStr(96025));
				sb.append("<br>");
			}	
		}
		sb.append("</th></tr></table>");
        m_svView.cacheTMupperLeftCellHTML(sb);

	}

	/**
	 * Holds data only after processTraceMatrix has run with CSV export.
	 */
	public String getTraceMatrixCSV(){
		return traceMatrixCSV.toString();
	}

	public  String getCSVrelationship(String relType, boolean suspect){
		String cellValue = "";
		String suspectEffect = (suspect == true) ? "S" : "";
		String fromEffect = "F";
		String toEffect = "T";
		String indirectEffect = "I";

		 // Parent and child links give "TS" only when suspect and an empty string otherwise, as
		 // does any unknown type.
		 if (relType.equalsIgnoreCase("TraceFrom"))
		 	 cellValue = fromEffect+suspectEffect;
		 else if (relType.equalsIgnoreCase("TraceTo"))
		 	 cellValue = toEffect+suspectEffect;
		 else if (relType.equalsIgnoreCase("TraceFromIndirect"))
		 	 cellValue = fromEffect+suspectEffect+indirectEffect;
		 else if (relType.equalsIgnoreCase("TraceToIndirect"))
		 	 cellValue = toEffect+suspectEffect+indirectEffect;
		 else if(relType.equalsIgnoreCase("Parent") || relType.equalsIgnoreCase("Child"))
		 	 if(suspect == true)
		 	     cellValue = toEffect+suspectEffect;

		 return cellValue;

	}
}
