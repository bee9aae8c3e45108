package com.bravoria.reqweb.webclasses;

import java.util.Iterator;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * JSP tag that writes the package tree as table rows. Packages, documents, views and requirements
 * each get one row, plus an optional NextPage row. Traversal state lives in fields shared across
 * the recursive calls, so one instance must render one tree at a time, starting from doStartTag.
 */
public class PackageExplorerTag extends TagSupport {

	//Variables of the tag
	private String pkgPickerFlag = null;
	private String pkgReqPickerFlag = null;
	//Misc variables of the classes
	private ServPkgExplorer m_svPkgExplorer = null;
	private ServRedir m_svRedir = null;
	private BeanHTMLUtils m_bnHTMLUtils = null;
	
	//Utility and temproray variables for the tag
	private int m_iCurrDisplayPkgID = 0;
	/**
	 * Holds one entry per depth. A value of 1 means a later sibling follows at that depth, so rows
	 * further down draw a vertical line in that column; 0 means they draw a blank. Valid depths
	 * are 0 to 255, the size allocated in doStartTag.
	 */
	private int m_aiNodeLevelInfo[];
	private int m_iNodeLevel = 0;
	private BeanResource m_bnResource  = null;
	private BeanMainFrame m_bnMainFrame = null;

//=========================================Attributes-> set/get methods
	/**
	 * Sets the pkgPickerFlag.
	 * @param p_sPkgPickerFlag The pkgPickerFlag to set
	 */
	public void setPkgPickerFlag(String p_sPkgPickerFlag) {
		pkgPickerFlag = p_sPkgPickerFlag;
		}

	public void setPkgReqPickerFlag(String p_sPkgReqPickerFlag) {
			pkgReqPickerFlag = p_sPkgReqPickerFlag;
			}

	

//====================================SERVICE METHOD-> getHTMLForPackage()
	public void getHTMLForPackage(NodeData p_ndPackage,boolean p_bIsLast){
			m_svPkgExplorer.trace("Trace of Tag==> In method getHTMLForPackage() Params "+p_ndPackage.getNodeName()+
			 " IS last"+ p_bIsLast);
			String a_sImageToDisplay = "";
			String a_sImageExpCollapse= "";
						String a_sExpCollapse= "";
						boolean a_bExpandStatus =false;
						boolean a_bIsExpanded =false;
						ExpandableNodeView a_nvNodeView = null;
						int iNumToSynch=0;
						String a_sImageTitle= "";
			JspWriter out = pageContext.getOut();
					
			//Get the NodeID from p_ndPackage
			int a_iNodeID = p_ndPackage.getNodeID();
			boolean a_bHasChildren = p_ndPackage.getHasChildren();
					
			//Check if the Package is expanded or not
			try{
			// If the expansion lookup fails, the exception is only traced and the package is drawn
			// collapsed, without children.
			a_bIsExpanded = m_svPkgExplorer.isPkgExpanded(a_iNodeID);
			}catch(Exception e){
				m_svPkgExplorer.trace("Trace of Tag==> Exception occured in isPkgExpanded() of servlet");
			}
			m_svPkgExplorer.trace("Trace of Tag==> Is Node expanded "+a_bIsExpanded);
					
					//If the node is expanded then get the expanded node view
					if(a_bIsExpanded){
						a_nvNodeView = m_svPkgExplorer.getExpandedPkgNodeView(a_iNodeID);
						//Find the Expandable/Collapsible status of node
						a_bExpandStatus = a_nvNodeView.getDisplayStatus();
						
					}
							
					//Decide what images to display
					if(a_bHasChildren){
						////If package has any element then show images to expand or collapse
						if(a_bExpandStatus){
							m_svPkgExplorer.trace("Trace of Tag==> Package is expanded and the display status is true");
							//if expanded node display minus
							//If item is last show different image/no line needed
							if(p_bIsLast)
								a_sImageExpCollapse="tocmlnde.gif"; //l for last
							else
								a_sImageExpCollapse="tocmnode.gif";
							//Open folder as package is expanded
							a_sImageToDisplay="folder_o.gif";
							//Now decide what has to be collapsed.
							a_sExpCollapse="collapse";
							a_sImageTitle = m_bnResource.resStr(91608);
							}
						else{
							m_svPkgExplorer.trace("Trace of Tag==> Package is not expanded or expanded but display status is false");
							//Package is collapsed, display plus images
							if(p_bIsLast)
								a_sImageExpCollapse="tocplnod.gif"; //l for last
							else
								a_sImageExpCollapse="tocpnode.gif";
							//Display closed folder as package is not expanded
							a_sImageToDisplay="folder_c.gif";
							//Now decide what has be expanded
							a_sExpCollapse="expand";
							a_sImageTitle = m_bnResource.resStr(91606);
							}
					}else{//If no child element then display images of a line
						//for expand and collapse
						m_svPkgExplorer.trace("Trace of Tag==> Package Does not have elements, So no need to display expand or collapse images");
						a_sImageToDisplay="folder_c.gif";
						if(p_bIsLast)
							a_sImageExpCollapse="toclnode.gif"; //l for last
						else
							a_sImageExpCollapse="tocnode.gif";
					}


		//Process the HTML Table Tag
	    try{

				m_svPkgExplorer.trace("Trace of Tag==> Display the html table for package ");

				out.println("<TR>");
		    	out.println("<TD NOWRAP>");
		    			
			m_svPkgExplorer.trace("Trace of Tag==> For package "+p_ndPackage.getNodeName());
		    			
		    			//Find the number of nodes to display images and project root
				for (int j = 1 ;j < m_iNodeLevel;j++){
						
						if(m_aiNodeLevelInfo[j]==1){

							out.print(	m_bnHTMLUtils.getHTMLImg("tocvline.gif","",null
												   						 	,null,null,"top"));

					}else{
							
						out.print(m_bnHTMLUtils.getHTMLImg("tocblank.gif","",null,null,null,
										   "top"));
					}
				}
				m_svPkgExplorer.trace("Trace of Tag==> Is pkg has items and a_sImageExpCollapse "+a_bHasChildren+" "+a_sImageExpCollapse);
				if(a_bHasChildren){
					out.print("<a href=\""+"PackageExplorer_Page.jsp?"+"action="+
					a_sExpCollapse+"&PkgID="+a_iNodeID+"#CurrentItem\">");
					out.print(m_bnHTMLUtils.getHTMLImg(a_sImageExpCollapse,
											   						a_sImageTitle,
																	null,null,null,"top"));
					out.print("</a>");
				}
				else{
					
					out.print(m_bnHTMLUtils.getHTMLImg(a_sImageExpCollapse,
											   a_sImageTitle,
														   null,null,null,"top"));
				}
				
				// The anchor ID is the node type code, a dash and the node ID, so a package with
				// ID 12 gives "1-12". The prefix keeps a package and a document that share a
				// numeric ID from getting the same span ID.
				String a_sAnchorID = 1 + "-" + a_iNodeID;
				// This also writes the named anchor "CurrentItem" into the row when it matches,
				// which the "#CurrentItem" links scroll to. That is why it is called after the
				// connector image and before the link. The package is its own current package, so
				// its ID is passed twice.
				boolean a_bIsThisCurrentItem = isThisCurrentItem(a_iNodeID, a_iNodeID, 1);
				out.print(getPkgExplorerLink(a_iNodeID,
											 m_bnMainFrame.getPkgURL(1, //Action
											 "PkgKey=" + a_iNodeID), // Params
											 a_sAnchorID,
											 "PkgMenu"));
				out.print(m_bnHTMLUtils.getHTMLImg(a_sImageToDisplay
												   												,m_bnResource.resStr(31020)
												   												,null
																								,null
																								,null
																								,"top"));
				out.print("&nbsp;<span id=\"" + a_sAnchorID + "\">");
				// The item is highlighted on load only when it matches and the servlet's current
				// node action is 1. Otherwise the name is written plain.
				if(a_bIsThisCurrentItem && m_svPkgExplorer.getCurrNodeAction() == 1) {
					out.print(m_bnHTMLUtils.getHTMLEncode(p_ndPackage.getNodeName()));
					out.println("<script language=\"JavaScript\">highlightItem('" + a_sAnchorID + "')</script>");
				} else {
					out.print(m_bnHTMLUtils.getHTMLEncode(p_ndPackage.getNodeName()));
				}
				// This closes the link opened by getPkgExplorerLink.
				out.println("</a>");
		    	out.println("</TD>");
				out.println("</TR>");
				
			
		}catch(Exception e){
			// Errors are not rethrown. The servlet's flag and message pass them to the page, and
			// any part of the row already written stays in the output.
			m_svPkgExplorer.trace("Trace of Tag==> Exception "+ e);
			m_svPkgExplorer.outputTraces();
			String a_sReason = new String(m_bnResource.resStr(90400)+"<br>"+
				   e.getMessage()+"<br><br><br>"+e.toString());
			m_svPkgExplorer.setExceptionFlagInDisplayTag(true);
			m_svPkgExplorer.setExceptionMessageOfDisplayTag(a_sReason);
		}
	
		//If this package is expanded then display its items
		if(a_bExpandStatus){
			m_svPkgExplorer.trace("Trace of Tag==> Package is expanded so display the items of this package");
			displayExpandedNode(a_nvNodeView);
		}
															
	
	
	}//END OF getHTMLForPackage()
//==================================================================================

//====================================SERVICE METHOD-> getHTMLForWordDoc()	
public void getHTMLForWordDoc(NodeData p_ndWord,
										   boolean p_bIsLast, int iNodeID){
		m_svPkgExplorer.trace("Trace of Tag==> In method getHTMLForWordDoc() Params "+p_ndWord+
			 " IS last"+ p_bIsLast);

	String a_sImageToDisplay = "";
	String a_sImageExpCollapse= "";
	String a_sExpCollapse= "";
	String a_sImageTitle="";
	
		NodeData[] a_ndScenario = null;
						boolean a_bExpandStatus =false;
						boolean a_bIsExpanded =false;
						ExpandableNodeView a_nvNodeView = null;
						int iNumToSynch=0;
					
		JspWriter out = pageContext.getOut();
		boolean a_bIsDocOffline = false;
		boolean a_bIsDocEdit = false;
		// Only called for node type 2, so the node is expected to be a NodeDataWord.
		NodeDataWord a_ndwWord = (NodeDataWord)p_ndWord;

		a_bIsDocOffline = a_ndwWord.getIsDocOffline();
		a_bIsDocEdit = a_ndwWord.getIsDocEdit();

		int a_iNodeID = p_ndWord.getNodeID();

		//Display the word document icon images
					if(a_bIsDocOffline){
						a_sImageToDisplay="word_offline.gif";
						a_sImageTitle=  m_bnResource.resStr(31021);
						}
					else if(a_bIsDocEdit){
						a_sImageToDisplay="edit_prpert.gif";
						a_sImageTitle = m_bnResource.resStr(31022);
						}
					else{//Online document
						a_sImageToDisplay="word.gif";
						a_sImageTitle = m_bnResource.resStr(31000);
						}
					
					//If item is last show different image/no line needed
					if(p_bIsLast)
						a_sImageExpCollapse="toclnode.gif"; //l for last
					else
						a_sImageExpCollapse="tocnode.gif";
	
	//Process the HTML Table Tag
	try{

		m_svPkgExplorer.trace("Trace of Tag==> Display the html table for Word Doc ");

		out.println("<TR>");
		out.println("<TD NOWRAP>");
		    			
		m_svPkgExplorer.trace("Trace of Tag==> For Word Doc "+p_ndWord.getNodeName());
		    			
		
	//Find the number of nodes to display images and project root
	for (int j = 1 ;j < m_iNodeLevel;j++){
				
				if(m_aiNodeLevelInfo[j]==1){

					out.print(	m_bnHTMLUtils.getHTMLImg("tocvline.gif","",null
										   			 	,null,null,"top"));
				}else{
							
					out.print(m_bnHTMLUtils.getHTMLImg("tocblank.gif","",null
									   ,null,null,"top"));
				}
			}
	out.print(m_bnHTMLUtils.getHTMLImg(a_sImageExpCollapse,"",null,null,null,"top"));			
			
			String a_sAnchorID = 2 + "-" + a_iNodeID;
			boolean a_bIsThisCurrentItem = isThisCurrentItem(iNodeID, a_iNodeID, 2);
			if (a_bIsDocOffline) {
				out.print(getPkgExplorerLink(a_iNodeID,
											 m_bnMainFrame.getDocURL(1,
											 "DocKey=" + a_iNodeID
											 + "&" + "PackageID" + "=" + iNodeID), // Params
											 a_sAnchorID,
											 "OfflineDocMenu"));
			} else {
			if(a_bIsDocEdit){
				out.print(getPkgExplorerLink(a_iNodeID,
											m_bnMainFrame.getDocURL(1, //Action
											"DocKey=" + a_iNodeID
											+ "&" + "PackageID" + "=" + iNodeID), // Params
											a_sAnchorID,
											"EditDocMenu"));
			} else {
			out.print(getPkgExplorerLink(a_iNodeID,
										 m_bnMainFrame.getDocURL(1, //Action
										 "DocKey=" + a_iNodeID
										 + "&" + "PackageID" + "=" + iNodeID), // Params
										 a_sAnchorID,
										 "OnlineDocMenu"));
									}
							  }			
			out.print(m_bnHTMLUtils.getHTMLImg(a_sImageToDisplay
											   												,a_sImageTitle
											   												,null
																							,null
																							,null
																							,"top"));
			out.print("&nbsp;<span id=\"" + a_sAnchorID + "\">");
			if (a_bIsThisCurrentItem && m_svPkgExplorer.getCurrNodeAction() == 1) {
				out.print(m_bnHTMLUtils.getHTMLEncode(p_ndWord.getNodeName()));
    			out.println("<script language=\"JavaScript\">highlightItem('" + a_sAnchorID + "')</script>");
			} else {
				out.print(m_bnHTMLUtils.getHTMLEncode(p_ndWord.getNodeName()));
			}															
			out.println("</a>");
    		out.println("</TD>");
    		out.println("</TR>");
									
		
	}catch(Exception e){
		m_svPkgExplorer.trace("Trace of Tag==> Exception "+ e);
		m_svPkgExplorer.outputTraces();
		String a_sReason = new String(m_bnResource.resStr(90401)+"<br>"+
			   e.getMessage()+"<br><br><br>"+e.toString());
		m_svPkgExplorer.setExceptionFlagInDisplayTag(true);
		m_svPkgExplorer.setExceptionMessageOfDisplayTag(a_sReason);
		
}
		
			
}

//=================================================================================================
//====================================SERVICE METHOD-> getHTMLForView()
public void getHTMLForView(NodeData p_ndView,boolean p_bIsLast,int iNodeID){

	m_svPkgExplorer.trace("Trace of Tag==> In method getHTMLForView() Params "+p_ndView+
			 " IS last"+ p_bIsLast);

	String a_sImageToDisplay = "";
	String a_sImageExpCollapse= "";
	String a_sExpCollapse= "";
	NodeData[] a_ndPackage = null;
	JspWriter out = pageContext.getOut();
	int a_iNodeID = p_ndView.getNodeID();
	//Icon and its title depend on the view type
	String a_sIcon = ServPkgExplorer.getViewIcon(p_ndView.getViewType());
	String a_sIconTitle = ServPkgExplorer.getViewIconAltText(p_ndView.getViewType(),m_bnResource);					

	//If item is last show different image/no line needed
	if(p_bIsLast)
		a_sImageExpCollapse="toclnode.gif"; //l for last
	else
		a_sImageExpCollapse="tocnode.gif";

	try{

		m_svPkgExplorer.trace("Trace of Tag==> Display the html table for View ");

		out.println("<TR>");
		out.println("<TD NOWRAP>");
		    			
		m_svPkgExplorer.trace("Trace of Tag==> For View "+p_ndView.getNodeName());
		    			
	//Find the number of nodes to display images and project root
	for (int j = 1 ;j < m_iNodeLevel;j++){
				
				if(m_aiNodeLevelInfo[j]==1){

					out.print(	m_bnHTMLUtils.getHTMLImg("tocvline.gif","",null
										   			 	,null,null,"top"));
				}
				else{
							
					out.print(m_bnHTMLUtils.getHTMLImg("tocblank.gif","",null
									   ,null,null,"top"));
				}
			}
	out.print(m_bnHTMLUtils.getHTMLImg(a_sImageExpCollapse,"",null,null,null,"top"));	
	String a_sAnchorID = 4 + "-" + a_iNodeID;
	boolean a_bIsThisCurrentItem = isThisCurrentItem(iNodeID, a_iNodeID, 4);
	out.print(getPkgExplorerLink(a_iNodeID,
								 m_bnMainFrame.getViewURL(3,
								 0,
								 "ViewKey=" + a_iNodeID
								 + "&" + "PackageID" + "=" + iNodeID), // Params
								 a_sAnchorID,
								 "ViewMenu"));
	
	out.print(m_bnHTMLUtils.getHTMLImg(	a_sIcon	
									   	,a_sIconTitle
									   	,null
										,null
										,null
										,"top"));

	out.print("&nbsp;<span id=\"" + a_sAnchorID + "\">");
	if(a_bIsThisCurrentItem && m_svPkgExplorer.getCurrNodeAction() == 1) {
		out.print(m_bnHTMLUtils.getHTMLEncode(p_ndView.getNodeName()));
    	out.println("<script language=\"JavaScript\">highlightItem('" + a_sAnchorID + "')</script>");
	} else {
		out.print(m_bnHTMLUtils.getHTMLEncode(p_ndView.getNodeName()));
	}
	out.println("</a>");
    out.println("</TD>");
    out.println("</TR>");
									
		
	}catch(Exception e){
		m_svPkgExplorer.trace("Trace of Tag==> Exception "+ e);
		m_svPkgExplorer.outputTraces();
		String a_sReason = new String(m_bnResource.resStr(90402)+"<br>"+
			   e.getMessage()+"<br><br><br>"+e.toString());
		m_svPkgExplorer.setExceptionFlagInDisplayTag(true);
		m_svPkgExplorer.setExceptionMessageOfDisplayTag(a_sReason);
		
	}
	
}
//=================================================================================================

//====================================SERVICE METHOD-> getHTMLForReq()
public void getHTMLForReq(NodeData p_ndReq,boolean p_bIsLast,int iNodeID){
	
	m_svPkgExplorer.trace("Trace of Tag==> Params In getHTMLForReq "+p_ndReq+" IS last "+
			p_bIsLast+" Curr Pack ID "+iNodeID);

	String a_sImageToDisplay = "";
	String a_sImageExpCollapse= "";
	String a_sImageTitle="";
	String a_sExpCollapse= "";
	String a_sIcon ="";
	int a_iCurrNodeID =0;
	int a_iCurrNodeType =0;
	boolean a_bExpandStatus =false;
	ExpandableNodeView a_nvNodeView = null;
	JspWriter out = pageContext.getOut();
	
	a_sIcon = "req.gif";
	
	//Check this node is already expanded or not
	int a_iReqID = p_ndReq.getNodeID();
	boolean a_bHasChildren = p_ndReq.getHasChildren();
					
					//check for HasChildren as it will avoid the call to servlet
				if(a_bHasChildren){					
					if(m_svPkgExplorer.isReqExpanded(a_iReqID)){
							m_svPkgExplorer.trace("Trace of Tag==>  Req is already expanded ");
							a_nvNodeView = m_svPkgExplorer.getExpandedReqNodeView(a_iReqID);
							a_bExpandStatus = a_nvNodeView.getDisplayStatus();
							m_svPkgExplorer.trace("Trace of Tag==> Display Status for ReqNodeView  is" +
										a_bExpandStatus);
						}
					}
					//Decide what images to display to show expansion state
					if(a_bHasChildren){
						m_svPkgExplorer.trace("Trace of Tag==> Expand Status, bIsLast and HasChildren "+a_bExpandStatus+
						" "+p_bIsLast+" "+	a_bHasChildren);
						if(a_bExpandStatus){//Need to collapse
							//if expanded node display minus type image
							//If item is last show different image/no line needed
							if(p_bIsLast)
								a_sImageExpCollapse="tocmlnde.gif"; //l for last
							else
								a_sImageExpCollapse="tocmnode.gif";
							a_sExpCollapse="collapse";
							a_sImageTitle = m_bnResource.resStr(91608);
							}
						else{//Need to expand
							//If item is last show different image/no line needed
							if(p_bIsLast)
								a_sImageExpCollapse="tocplnod.gif"; //l for last
							else
								a_sImageExpCollapse="tocpnode.gif";
							a_sExpCollapse="expand";
							a_sImageTitle = m_bnResource.resStr(91606);
							}
					}else{//No expand/collapse image, only a line
							if(p_bIsLast)
								a_sImageExpCollapse="toclnode.gif";
							else
								a_sImageExpCollapse="tocnode.gif";
					}
						

	//Process the HTML Table Tag
	try{
		out.println("<TR>");
		out.println("<TD NOWRAP>");
		    			
		//Find the number of nodes to display images and project root
		for (int j = 1 ;j < m_iNodeLevel;j++){
				if(m_aiNodeLevelInfo[j]==1){
					out.print(	m_bnHTMLUtils.getHTMLImg("tocvline.gif","",null
										   			 	,null,null,"top"));
					}else{
						out.print(m_bnHTMLUtils.getHTMLImg("tocblank.gif","",null
											   			  ,null,null,"top"));
						}
				}

		if(a_bHasChildren){
			// Unlike the package link, this one also carries the containing package ID in
			// CurrPkgID.
			out.print("<a href=\""+"PackageExplorer_Page.jsp?"+"action="+
					a_sExpCollapse+"&ReqID="+a_iReqID+"&CurrPkgID="+iNodeID+"#CurrentItem\">");
			out.print(m_bnHTMLUtils.getHTMLImg(a_sImageExpCollapse,a_sImageTitle,null,null,null,
							   "top"));
			out.print("</a>");
			}
		else{
			out.print(m_bnHTMLUtils.getHTMLImg(a_sImageExpCollapse,a_sImageTitle			   ,null
											  ,null,null,"top"));
			}

	String a_sAnchorID = 8 + "-" + a_iReqID;
	boolean a_bIsThisCurrentItem = isThisCurrentItem(iNodeID, a_iReqID, 8);
	out.print(getPkgExplorerLink(a_iReqID,
								 m_bnMainFrame.getReqURL(1,
								 "ReqKey=" + a_iReqID
								 + "&" + "PackageID" + "=" + iNodeID), // Params
								 a_sAnchorID,
								 "ReqMenu"));
	out.print(m_bnHTMLUtils.getHTMLImg(a_sIcon
									   ,m_bnResource.resStr(41015)
									   ,null
									   ,null,null,"top"));	 
	
	
	out.print("&nbsp;<span id=\"" + a_sAnchorID + "\">");
	if(a_bIsThisCurrentItem && m_svPkgExplorer.getCurrNodeAction() == 1) {
		out.print(m_bnHTMLUtils.getHTMLEncode(p_ndReq.getNodeName()));
    	out.println("<script language=\"JavaScript\">highlightItem('" + a_sAnchorID + "')</script>");
	} else {
		out.print(m_bnHTMLUtils.getHTMLEncode(p_ndReq.getNodeName()));
	}
	out.println("</a>");
	out.println("</TD>");
	out.println("</TR>");
									
		
	}catch(Exception e){
		m_svPkgExplorer.trace("Trace of Tag==> Exception "+ e);
		m_svPkgExplorer.outputTraces();
		String a_sReason = new String(m_bnResource.resStr(90403)+"<br>"+
			   e.getMessage()+"<br><br><br>"+e.toString());
		m_svPkgExplorer.setExceptionFlagInDisplayTag(true);
		m_svPkgExplorer.setExceptionMessageOfDisplayTag(a_sReason);
		}

				//Check if the Req node is expanded or not
					if(a_bExpandStatus){displayExpandedNode(a_nvNodeView);}
							
	
	}//END OF getHTMLForReq()
//=================================================================================================			
//======================================SERVICE METHOD->getHTMLForMoreItems()
public void getHTMLForMoreItems(int a_iNodeID){
	m_svPkgExplorer.trace("Trace of Tag==> In Method getHTMLForMOreItems() Params iNodeID"+
			a_iNodeID);

	JspWriter out = pageContext.getOut();
	String a_sImageToDisplay="MoreItems.gif";
	String a_sImageExpCollapse="toclnode.gif";
	
					

	try{
		out.println("<TR>");
	    out.println("<TD NOWRAP>");
		    			
		//Find the number of nodes to display images and project root
		for (int j = 1 ;j < m_iNodeLevel;j++){
			if(m_aiNodeLevelInfo[j]==1){
				out.print(	m_bnHTMLUtils.getHTMLImg("tocvline.gif","",null
										   			 	,null,null,"top"));
			}else{
				out.print(m_bnHTMLUtils.getHTMLImg("tocblank.gif","",null
									   	 			  ,null,null,"top"));
			}
		}
		out.print(m_bnHTMLUtils.getHTMLImg(a_sImageExpCollapse,"",null,null,null,"top"));	
		out.print("<a href=\""+"PackageExplorer_Page.jsp?"+"action=NextPage&CurrNodeID="+a_iNodeID+
		"#CurrentItem\">");
		out.print(m_bnHTMLUtils.getHTMLImg(a_sImageToDisplay,"",null,null,null,"top"));
		out.print("&nbsp;<span style=\"color:red;\">NextPage");
		out.println("</a>");
    	out.println("</TD>");
    	out.println("</TR>");
		
	}catch(Exception e){
		m_svPkgExplorer.trace("Trace of Tag==> Exception "+ e);
		m_svPkgExplorer.outputTraces();
		String a_sReason = new String(m_bnResource.resStr(90404)+"<br>"+
			   e.getMessage()+"<br><br><br>"+e.toString());
		m_svPkgExplorer.setExceptionFlagInDisplayTag(true);
		m_svPkgExplorer.setExceptionMessageOfDisplayTag(a_sReason);
	}
	
	
	}//End of getHTMLForMoreItems()
//=================================================================================================
public boolean isThisCurrentItem(int iCurrPkgID
											,int iNodeID,int iNodeType){
		
		JspWriter out = pageContext.getOut();
		
		m_svPkgExplorer.trace("Trace of Tag==> In method isThisCurrentItem() Page current Node Type, ID and CurrPkg ID"+
				iNodeType+" "+iNodeID+" "+iCurrPkgID);
		m_svPkgExplorer.trace("Trace of Tag==> Servlet current Node Type, ID and Curr Pkg ID"+
				m_svPkgExplorer.getCurrNodeType()+" "+m_svPkgExplorer.getCurrNodeID()+" "+m_svPkgExplorer.getCurrPkgID());
			
		//First check Current Node type and ID
		if(m_svPkgExplorer.getCurrNodeType() == iNodeType){
			if(m_svPkgExplorer.getCurrNodeID()==iNodeID){
				//Now find if it is from the same package
				if(m_svPkgExplorer.getCurrPkgID()==iCurrPkgID){
		    		//Display HREF for this node is current node
		    		try{
		    			out.print("<A NAME=CurrentItem>");
		    		    out.print("</A>");
		    				}catch(Exception e){
							m_svPkgExplorer.trace("Trace of Tag==> Exception "+ e);
							m_svPkgExplorer.outputTraces();
							String a_sReason = new String(m_bnResource.resStr(90405)+"<br>"+
								   e.getMessage()+"<br><br><br>"+e.toString());
							m_svPkgExplorer.setExceptionFlagInDisplayTag(true);
							m_svPkgExplorer.setExceptionMessageOfDisplayTag(a_sReason);
		}
		    		return true;
		    	}
			}
		}
		return false;

	}//End of isThisCurrentItem()
//=================================================================================================
//=================================================================================================
public void getHTMLForPackagePicker(NodeData p_ndPackage,boolean p_bIsLast){
			
			m_svPkgExplorer.trace("Trace of Tag==> In method getHTMLForPackagePicker() Params "+p_ndPackage+
			 " IS last"+ p_bIsLast);
			
			String a_sImageToDisplay = "";
			String a_sImageExpCollapse= "";
			String a_sExpCollapse= "";
						boolean a_bExpandStatus =false;
						ExpandableNodeView a_nvNodeView = null;
						int iNumToSynch=0;
						 // The HTML helper is read from the session again before use.
						 m_bnHTMLUtils  = (BeanHTMLUtils)pageContext.getAttribute("s_bnHTMLUtils",PageContext.SESSION_SCOPE);
						JspWriter out = pageContext.getOut();
					
			//Get the NodeID from p_ndPackage
			int a_iNodeID = p_ndPackage.getNodeID();
			boolean a_bHasChildren = p_ndPackage.getHasChildren();
			
			String a_sImageTitle = "";
					
					//If the node is expanded then get the expanded node view
					if(m_svPkgExplorer.isPkgExpandedForPkgPicker(a_iNodeID)){
						a_nvNodeView = m_svPkgExplorer.getExpandedPkgNodeViewForPkgPicker(a_iNodeID);
						//Find the Expandable/Collapsible status of node
						a_bExpandStatus = a_nvNodeView.getDisplayStatus();
						
					}
							
					//Decide what images to display
					if(a_bHasChildren){
						////If package has any element then show images to expand or collapse
						if(a_bExpandStatus){
							//if expanded node display minus
							//If item is last show different image/no line needed
							if(p_bIsLast)
								a_sImageExpCollapse="tocmlnde.gif"; //l for last
							else
								a_sImageExpCollapse="tocmnode.gif";
							//Open folder as package is expanded
							a_sImageToDisplay="folder_o.gif";
							//Now decide what has to be collapsed.
							a_sExpCollapse="collapse";
							a_sImageTitle = m_bnResource.resStr(91608);
							}
						else{//Package is collapsed, display plus images
							if(p_bIsLast)
								a_sImageExpCollapse="tocplnod.gif"; //l for last
							else
								a_sImageExpCollapse="tocpnode.gif";
							//Display closed folder as package is not expanded
							a_sImageToDisplay="folder_c.gif";
							//Now decide what has be expanded
							a_sExpCollapse="expand";
							a_sImageTitle = m_bnResource.resStr(91606);
							}
					}else{//If no child element then display images of a line
						//for expand and collapse
						a_sImageToDisplay="folder_c.gif";
						if(p_bIsLast)
							a_sImageExpCollapse="toclnode.gif"; //l for last
						else
							a_sImageExpCollapse="tocnode.gif";
					}


		//Process the HTML Table Tag
	    try{
				out.println("<TR>");
		    	out.println("<TD NOWRAP>");
		    			
		    			//Find the number of nodes to display images and project root
				for (int j = 1 ;j < m_iNodeLevel;j++){
						
						if(m_aiNodeLevelInfo[j]==1){

							out.print(	m_bnHTMLUtils.getHTMLImg("tocvline.gif",""
													,null,null,null,"top"));

					}else{
							
						out.print(m_bnHTMLUtils.getHTMLImg("tocblank.gif",""
												   ,null,null,null,"top"));
				}
			}
	  // The package already chosen in the picker gets the "CurrentItem" anchor, so the expand and
	  // collapse links scroll back to it.
	  if(m_svPkgExplorer.getPkgPickerID()==a_iNodeID){
				out.print("<A NAME=CurrentItem>");
				out.print("</A>");
			}
			
				if(a_bHasChildren){
					// pkgReqPickerFlag must be "true" in any letter case to select the requirement
					// picker page; null or any other value uses PkgBrowser.jsp.
					if(pkgReqPickerFlag !=null && pkgReqPickerFlag.equalsIgnoreCase("true")){
						out.print("<a href=\""+"ReqPackageBrowser.jsp?"
						+"action="+a_sExpCollapse+
							"&PkgKey="+a_iNodeID+"#CurrentItem\">");
						out.print(m_bnHTMLUtils.getHTMLImg(a_sImageExpCollapse,
														a_sImageTitle,null,null,null,"top"));
						out.print("</a>");
					}else{
						out.print("<a href=\""+"PkgBrowser.jsp?"+"action="+
					a_sExpCollapse+"&PkgID="+a_iNodeID+"#CurrentItem\">");
					out.print(m_bnHTMLUtils.getHTMLImg(a_sImageExpCollapse,
											   						a_sImageTitle		,null,null,null,
																	"top"));
					out.print("</a>");
					}
				}
				else{
					out.print(m_bnHTMLUtils.getHTMLImg(a_sImageExpCollapse
											   ,a_sImageTitle		,null,null,null,"top"));
				}
									
				out.print("<a href=\"\" ");
				// The name is JavaScript-encoded here because it goes inside a single-quoted
				// script string. The visible text below is HTML-encoded instead.
				String a_sPkgName =m_bnHTMLUtils.getJavaScriptEncode(p_ndPackage.getNodeName(), false);
				// The requirement picker keeps its window open after passing the choice to the
				// opener; the package picker closes itself.
				if(pkgReqPickerFlag!=null && pkgReqPickerFlag.equalsIgnoreCase("true")){
					out.print("OnClick=\""	
					+"UpdateOpenerPkg(\'"+a_sPkgName+"\',\'"+a_iNodeID+"\');return false"+"\">");
				}else{
					out.print("OnClick=\""	
					+"UpdateOpenerPkg(\'"+a_sPkgName+"\',\'"+a_iNodeID+"\'); self.close();return false"+"\">");
				}
					out.print(m_bnHTMLUtils.getHTMLImg(a_sImageToDisplay
												   ,m_bnResource.resStr(31020)
												   ,null,null,null,
												   "top"));	
				if(m_svPkgExplorer.getPkgPickerID()==a_iNodeID){
					out.print("&nbsp;<span style=\"background-color:#008080;color:#ffffff;\">"+m_bnHTMLUtils.getHTMLEncode(p_ndPackage.getNodeName()));
				}else{
					out.print("&nbsp;"+m_bnHTMLUtils.getHTMLEncode(p_ndPackage.getNodeName()));
				}			
				out.println("</a>");
		    	out.println("</TD>");
				out.println("</TR>");
				
			
		}catch(Exception e){
			m_svPkgExplorer.trace("Trace of Tag==> Exception "+ e);
			m_svPkgExplorer.outputTraces();
			String a_sReason = new String(m_bnResource.resStr(90406)+"<br>"+
				   e.getMessage()+"<br><br><br>"+e.toString());
			m_svPkgExplorer.setExceptionFlagInDisplayTag(true);
			m_svPkgExplorer.setExceptionMessageOfDisplayTag(a_sReason);
		}
	
		//If this package is expanded then display its sub packages
		if(a_bExpandStatus){
			displayExpandedNodeForPkgPicker(a_nvNodeView);
		}

	
	}//END OF getHTMLForPackagePicker()
//=================================================================================================
//======================================SERVICE METHOD->displayExpandedNode				
public void displayExpandedNode(ExpandableNodeView p_nvNodeView){

	m_svPkgExplorer.trace("Trace of Tag==> In method displayExpandedNode() ");

	int a_iNodeID = p_nvNodeView.getNodeID();
	NodeData[] a_ndChildElements = null;
	m_iNodeLevel++;
	
	
	try{
		
		boolean a_bIsLast = true;

		//Get the child elements of the ndPackage
		Iterator a_iterator = null;
		// Package children are read without paging. Other node types use the paged iterator, and
		// getHasMoreItems then adds a NextPage row.
		if (p_nvNodeView.getNodeType() == 1) {
			m_iCurrDisplayPkgID = a_iNodeID;
			a_iterator = p_nvNodeView.getNodeIterator();
		} else {
			a_iterator = p_nvNodeView.getNodeIteratorWithPaging();
		}
		      			
			//New child node calls its appropriate method
			while(a_iterator != null && a_iterator.hasNext()){
				NodeData nd = (NodeData)a_iterator.next();
				// Null entries are skipped without writing a row.
				if (nd == null)
					continue;
				//If nvNodeView has more items then even the last item
				//should show the vertical line. This is to display the next page line
				if (p_nvNodeView.getHasMoreItems())
					a_bIsLast = false;
				else if (a_iterator.hasNext())
					a_bIsLast = false;
				else
					a_bIsLast = true;
				
				//Store the level information for the node
				if(a_bIsLast)//if last
					m_aiNodeLevelInfo[m_iNodeLevel] = 0;
				else
					m_aiNodeLevelInfo[m_iNodeLevel] = 1;

				m_svPkgExplorer.trace("Trace of Tag==> NodeType is "+nd.getNodeType());
				// Node types other than 1, 2, 4 and 8 write no row, but their depth entry has
				// already been set.
				switch(nd.getNodeType()){
					
						case 1: //package
							getHTMLForPackage(nd,a_bIsLast);
							break;
						case 2: //document
							getHTMLForWordDoc(nd,a_bIsLast,a_iNodeID);
							break;
						case 4: //view
							getHTMLForView(nd,a_bIsLast,a_iNodeID);
							break;
						case 8: //requirement
							getHTMLForReq(nd,a_bIsLast,a_iNodeID);
							break;
					}
					
				}//end of while

			if(p_nvNodeView.getHasMoreItems()){
				getHTMLForMoreItems(a_iNodeID);
			}
		
		}catch(Exception e){
			m_svPkgExplorer.trace("Trace of Tag==> Exception "+ e);
			m_svPkgExplorer.outputTraces();
			String a_sReason = new String(m_bnResource.resStr(90407)+"<br>"+
				   e.getMessage()+"<br><br><br>"+e.toString());
			m_svPkgExplorer.setExceptionFlagInDisplayTag(true);
			m_svPkgExplorer.setExceptionMessageOfDisplayTag(a_sReason);
		}
		
		//-1 since we have reached the end of display
		m_iNodeLevel--;


}//End of method
//=================================================================================================
public void displayExpandedNodeForPkgPicker(ExpandableNodeView p_nvNodeView){
	m_svPkgExplorer.trace("Trace of Tag==> In method displayExpandedNodeForPkgPicker() ");
	
	int a_iNodeID = p_nvNodeView.getNodeID();
	Iterator a_iterator = p_nvNodeView.getNodeIterator();
	
	NodeData[] a_ndChildElements = null;
	m_iNodeLevel++;
	

	if (p_nvNodeView.getNodeType() == 1)
		m_iCurrDisplayPkgID = a_iNodeID;

	try{
		
		boolean a_bIsLast = true;
		      			
			//New child node calls its appropriate method
			while(a_iterator != null && a_iterator.hasNext()){
				NodeData nd = (NodeData)a_iterator.next();
				if (nd == null)
					continue;
				
				//Check if this node is the last node
				//If it is last node then its children should be shown
				//indented
				if(a_iterator.hasNext())
					a_bIsLast = false;
				else
					a_bIsLast = true;
				
				//Store the level information for the node
				if(a_bIsLast)//if last
					m_aiNodeLevelInfo[m_iNodeLevel] = 0;
				else
					m_aiNodeLevelInfo[m_iNodeLevel] = 1;

				switch(nd.getNodeType()){
					
						case 1: //package
							if(a_iterator.hasNext())
								a_bIsLast = false;
							else
								a_bIsLast = true;
							
							 getHTMLForPackagePicker(nd,a_bIsLast);
							break;
					}
					
				}//end of while
		
		}catch(Exception e){
		m_svPkgExplorer.trace("Trace of Tag==> Exception "+ e);
			m_svPkgExplorer.outputTraces();
			String a_sReason = new String(m_bnResource.resStr(90408)+"<br>"+
				   e.getMessage()+"<br><br><br>"+e.toString());
			m_svPkgExplorer.setExceptionFlagInDisplayTag(true);
			m_svPkgExplorer.setExceptionMessageOfDisplayTag(a_sReason);
		}
		
		//-1 since we have reached the end of display
		m_iNodeLevel--;


}//End of method

	/*
	 * get a link for use in package explorer
	 */
	public String getPkgExplorerLink(int nodeID, String url, String anchorID, String menuName) {
		// Builds an opening link; the caller must close it with "</a>". Right-clicking opens the
		// menu named by menuName and sets the page variable CurrentNodeID. A single click loads
		// url into the ContentFrame of the top window, unless isDoubleClick reports a double click
		// on this anchor.
		StringBuilder buffer = new StringBuilder();

		buffer.append("<a oncontextmenu=\"showMenu('").append(menuName);
		buffer.append("',event);CurrentNodeID=").append(nodeID);
		buffer.append(";return false;\" ");
		buffer.append("href=\"JavaScript:if(!isDoubleClick('").append(anchorID);
		buffer.append("'))top.").append("ContentFrame");
		buffer.append(".location.href='");
		buffer.append(url);
		// A timestamp parameter makes every click request a distinct URL. It is joined with '&',
		// so url must already contain a query string. For example, "X?PkgKey=5" becomes
		// "X?PkgKey=5&viz=<ms>#CurrentItem".
		buffer.append("&viz=' + (new Date).getTime() + '");
		buffer.append("#CurrentItem");
		buffer.append("'; highlightItem('" ).append(anchorID).append("');\">");

		return buffer.toString();

	}
//======================================TAG's INITIALIZATION member-> doStartTag()
public int doStartTag(){
	//Get the JspWriter for the tag
	JspWriter out = pageContext.getOut();
	
	//Get the ServPkgExplorer object from the page context
	m_svRedir = (ServRedir)pageContext.getAttribute("p_svRedir",PageContext.PAGE_SCOPE);
	// These attributes must already be in the page, session and application scopes. A missing
	// ServPkgExplorer fails on the first trace call, before any output.
	m_svPkgExplorer = (ServPkgExplorer)pageContext.getAttribute("s_svPkgExplorer",PageContext.SESSION_SCOPE);
	m_bnHTMLUtils = (BeanHTMLUtils)pageContext.getAttribute("s_bnHTMLUtils",PageContext.SESSION_SCOPE);
	ServProject a_svProj = (ServProject)pageContext.getAttribute("s_svProj",PageContext.SESSION_SCOPE);
	m_bnResource = (BeanResource)pageContext.getAttribute("g_bnResource",PageContext.APPLICATION_SCOPE);
	m_bnMainFrame = (BeanMainFrame)pageContext.getAttribute("s_bnMainFrame",PageContext.SESSION_SCOPE);
	
	NodeDataPkg a_ndPkg = null;
	
	m_svPkgExplorer.trace("Trace of Tag==> in method doStartTag() ");
	m_svPkgExplorer.trace("Trace of Tag==> getShowTraces of servlet "+m_svPkgExplorer.getShowTraces());

	//Allocate m_aiNodeLevelInfo
	m_aiNodeLevelInfo = new int[256];
	// Depth 0 is the project row. Column 0 is never drawn, since row loops start at 1.
	m_aiNodeLevelInfo[0] = 1; //Top node always have line after image
	
	// Reset on every start, so a reused tag instance does not keep the depth from an earlier page.
	m_iNodeLevel = 0;

	int a_iRootPkgID = 0 ;
	
	m_svPkgExplorer.trace("Trace of Tag==> pkgPickerFlag is " + pkgPickerFlag);

	ExpandableNodeView a_nvRootPkgView = null;
	
	//Get the root package view from servlet
	if(pkgPickerFlag !=null && pkgPickerFlag.equalsIgnoreCase("true"))
	 a_nvRootPkgView = m_svPkgExplorer.getRootPackageViewForPicker();
	 else
	 a_nvRootPkgView = m_svPkgExplorer.getRootPackageView();
	
	try{
	out.println("<table CELLPADDING=\"0\" CELLSPACING=\"0\" WIDTH=\"100%\" BORDER=\"0\">");
	out.println("<tr>");
	
	String a_sProjName = null;

		out.println("<TD NOWRAP>");
		a_sProjName = a_svProj.getBeanProject(pageContext).getName();
		a_iRootPkgID = m_svPkgExplorer.getRootPackageID();
					
		// Names longer than 65 characters are shortened with getEllipsis before encoding.
		if(a_sProjName.length() > 65)
			a_sProjName = m_bnHTMLUtils.getEllipsis(a_sProjName,65);

		// Three root row modes: package picker (choosing closes the window), requirement picker
		// (the window stays open), and the explorer link with the project menu.
		if(pkgPickerFlag != null && pkgPickerFlag.equalsIgnoreCase("true") && (pkgReqPickerFlag==null || !pkgReqPickerFlag.equalsIgnoreCase("true"))){
					//Display REQPRO package as root node
					out.print(	m_bnHTMLUtils.getHTMLImg(	"reqpro.gif"
														   ,m_bnResource.resStr(36027)
														   ,null,null
														   ,null,
															"top"));
					out.print("<a href=\"\" ");
					String a_sRootPkgName =m_bnHTMLUtils.getJavaScriptEncode(a_sProjName, false);
					out.print("OnClick=\""	
					+"UpdateOpenerPkg(\'"+a_sRootPkgName+"\',\'"+a_nvRootPkgView.getNodeID()+"\'); self.close();return false"+"\">");
					// The project row is highlighted when the picker's selected ID is the root
					// package ID.
					if(m_svPkgExplorer.getPkgPickerID()== a_iRootPkgID){
						out.print("<span style=\"background-color:#008080;color:#ffffff;\">");
					}
					out.print("&nbsp;"+ m_bnHTMLUtils.getHTMLEncode(a_sProjName));
					out.print("</a>");
				}else if(pkgPickerFlag !=null && pkgPickerFlag.equalsIgnoreCase("true") && 
						pkgReqPickerFlag!=null && pkgReqPickerFlag.equalsIgnoreCase("true")){
					//Display REQPRO package as root node
					out.print(	m_bnHTMLUtils.getHTMLImg(	"reqpro.gif"
														   ,m_bnResource.resStr(36027)
														   ,null,null
														   ,null,
															"top"));
					out.print("<a href=\"\" ");
					String a_sRootPkgName =m_bnHTMLUtils.getJavaScriptEncode(a_sProjName, false);
					out.print("OnClick=\""	
					+"UpdateOpenerPkg(\'"+a_sRootPkgName+"\',\'"+a_nvRootPkgView.getNodeID()+"\'); return false"+"\">");
					if(m_svPkgExplorer.getPkgPickerID()== a_iRootPkgID){
						out.print("<span style=\"background-color:#008080;color:#ffffff;\">");
					}
					out.print("&nbsp;"+ m_bnHTMLUtils.getHTMLEncode(a_sProjName));
					out.print("</a>");
				}
				else{
				//Display REQPRO package as root node
					boolean a_bIsThisCurrentItem = isThisCurrentItem(a_iRootPkgID, a_iRootPkgID, 1);
					String a_sAnchorID = 1 + "-" + a_iRootPkgID;
					// The parameters start with '&' here, unlike the other node links.
					out.print(getPkgExplorerLink(a_iRootPkgID,
												 m_bnMainFrame.getProjURL(1, //Action
												 "&PackageID=" + a_iRootPkgID), // Params
												 a_sAnchorID,
												 "ProjMenu"));
					
					out.print(m_bnHTMLUtils.getHTMLImg(	"reqpro.gif"
													   ,m_bnResource.resStr(36027)
													   ,null,null
													   ,null,
														"top"));
					out.print("&nbsp;<span id=\"" + a_sAnchorID + "\">");
					out.print("&nbsp;"+ m_bnHTMLUtils.getHTMLEncode(a_sProjName));
					if( a_bIsThisCurrentItem){
						out.print("<script language=\"JavaScript\">highlightItem('" + a_sAnchorID + "')</script></a>");
					}else{
						out.print("</a>");
					}
				}
		
					out.println("</TD>");
					
		
	out.println("</tr>");
	
	
	//->Start iterating nodeview
	//->call its method for display purpose
	//->check if PickerFlag is set or not
	if(pkgPickerFlag != null && pkgPickerFlag.equalsIgnoreCase("true")){
		displayExpandedNodeForPkgPicker(a_nvRootPkgView);
	} else {
		displayExpandedNode(a_nvRootPkgView);
	}
	
	out.println("</table>");
	
	}catch(Exception e){
		m_svPkgExplorer.trace("Trace of Tag==> Exception "+ e);
		e.printStackTrace();
		m_svPkgExplorer.outputTraces();
		String a_sReason = new String(m_bnResource.resStr(90409)+"<br>"+
				   e.getMessage()+"<br><br><br>"+e.toString());
			m_svPkgExplorer.setExceptionFlagInDisplayTag(true);
			m_svPkgExplorer.setExceptionMessageOfDisplayTag(a_sReason);
	}

// Failures are recorded in the servlet rather than thrown, so the tag body is still included after
// the tree.
return EVAL_BODY_INCLUDE;

}//End of doStartTag() 

}//END OF CLASS
