package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.Package;
import com.bravoria.reqpro.rpx.RPXInstance;

import java.util.Hashtable;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * ServPkgExplorer keeps, for the session, the package tree that the package explorer tag draws:
 * the root package views of the explorer and of the package picker, the expanded package and
 * requirement node views, the current node and the package picked in the picker.
 * Node types: 1 package, 2 document, 4 view, 8 requirement.
 */
public class ServPkgExplorer extends ServReqWebServlet {

	private BeanPkgExplorer		m_bnPkgExplorer = new BeanPkgExplorer();
	private ExpandableNodeView	m_nvRootPkgView;
	private ExpandableNodeView	m_nvRootPkgViewForPicker;
	/**
	 * These tables are keyed by Integer package key. A collapse only hides a view and keeps its
	 * entry, so isPkgExpanded stays true after a collapse.
	 */
	private Hashtable			m_htPkgViews = new Hashtable();
	private Hashtable			m_htPkgViewsForPicker = new Hashtable();
	private Hashtable			m_htReqViews = new Hashtable();
	private int					m_iRootPackageID;
	private int					m_iCurrNodeType;
	private int					m_iCurrNodeID;
	private int					m_iCurrPkgID;
	private int					m_iCurrNodeAction;
	private int					m_iPkgPickerID;
	private boolean				m_bExceptionFlagInDisplayTag;
	private String				m_sExceptionMessageOfDisplayTag;

	/**
	 * ServPkgExplorer constructor
	 */
	public ServPkgExplorer () {
		super();
	}

	/**
	 * Reloads the root package view of the explorer (packages only for the picker) from the page's
	 * RPX instance, then applies the action of a tag link: action=expand|collapse with PkgID (PkgKey
	 * in the requirement package picker), or with ReqID and CurrPkgID. An expand reads the node's
	 * items anew; a collapse hides them. In the explorer the clicked node becomes the current node
	 * (action 0: the page scrolls to it without highlighting it); in the picker the clicked package
	 * becomes the picked package.
	 *
	 * @param p_bPkgPicker	true for the package picker's tree
	 */
	public void applyAction(boolean p_bPkgPicker) throws Exception {
		RPXInstance f_oRPX = (RPXInstance)t_oPageContext.getAttribute("oRPXInstance", PageContext.PAGE_SCOPE);
		ServletRequest f_oRequest = t_oPageContext.getRequest();
		String f_sAction = f_oRequest.getParameter("action");
		String f_sPkgID = f_oRequest.getParameter("PkgID");
		String f_sReqID = f_oRequest.getParameter("ReqID");
		// PkgKey is read only when PkgID is absent.
		if (f_sPkgID == null)
			f_sPkgID = f_oRequest.getParameter("PkgKey");

		// The root view is rebuilt on every call, even with no action. Both trees share
		// m_iRootPackageID, so the tree loaded last sets it.
		if (p_bPkgPicker) {
			m_nvRootPkgViewForPicker = getNodeView(m_bnPkgExplorer.getRootPackageDataForPkgPicker(f_oRPX));
			m_iRootPackageID = m_nvRootPkgViewForPicker.getNodeID();
		} else {
			m_nvRootPkgView = getNodeView(m_bnPkgExplorer.getRootPackageData(f_oRPX));
			m_iRootPackageID = m_nvRootPkgView.getNodeID();
		}
		trace("ServPkgExplorer.applyAction: " + f_sAction + " PkgID " + f_sPkgID + " ReqID " + f_sReqID);
		// A missing or unknown action stops here, after the reload. Calling equals on the literal
		// avoids a NullPointerException when action is null.
		if (!"expand".equals(f_sAction) && !"collapse".equals(f_sAction))
			return;

		boolean f_bExpand = f_sAction.equals("expand");
		// In the explorer a ReqID wins over a PkgID. The picker ignores ReqID.
		if (f_sReqID != null && !p_bPkgPicker) {
			Integer f_oReqID = Integer.valueOf(f_sReqID);
			// CurrPkgID must be a number whenever ReqID is sent, or parseInt throws
			// NumberFormatException. The current node changes on a collapse as well as on an
			// expand.
			setCurrNode(8, f_oReqID.intValue(), Integer.parseInt(f_oRequest.getParameter("CurrPkgID")), 0);
			// An expand replaces any stored view with freshly read items. A collapse of a node
			// never expanded does nothing.
			if (f_bExpand)
				m_htReqViews.put(f_oReqID, new ExpandableNodeView(new ExpandableNodeData(
						m_bnPkgExplorer.getRequirement(f_oRPX, f_oReqID.intValue()), t_bnResource, t_bnHTMLUtils)));
			else if (m_htReqViews.containsKey(f_oReqID))
				((ExpandableNodeView)m_htReqViews.get(f_oReqID)).setDisplayStatus(false);
		} else if (f_sPkgID != null) {
			Integer f_oPkgID = Integer.valueOf(f_sPkgID);
			Hashtable f_htViews = p_bPkgPicker ? m_htPkgViewsForPicker : m_htPkgViews;
			if (p_bPkgPicker)
				setPkgPickerID(f_oPkgID.intValue());
			else
				setCurrNode(1, f_oPkgID.intValue(), f_oPkgID.intValue(), 0);
			if (f_bExpand)
				f_htViews.put(f_oPkgID, getNodeView(p_bPkgPicker
						? m_bnPkgExplorer.getExpandPackageDataForPkgPicker(f_oRPX, f_oPkgID.intValue())
						: m_bnPkgExplorer.getExpandPackageData(f_oRPX, f_oPkgID.intValue())));
			else if (f_htViews.containsKey(f_oPkgID))
				((ExpandableNodeView)f_htViews.get(f_oPkgID)).setDisplayStatus(false);
		}
	}

	private ExpandableNodeView getNodeView(String p_sPackageXML) throws Exception {
		return new ExpandableNodeView(new ExpandableNodeData(p_sPackageXML, t_bnResource, t_bnHTMLUtils));
	}

	/**
	 * Gets a package of the project of the page's RPX instance.
	 *
	 * @param p_oPageContext	page context holding the RPX instance ("oRPXInstance")
	 * @param p_iPkgID			package key (the root package's key gives the root package)
	 */
	public Package getPackage(PageContext p_oPageContext, int p_iPkgID) throws Exception {
		return m_bnPkgExplorer.getPackage(
				(RPXInstance)p_oPageContext.getAttribute("oRPXInstance", PageContext.PAGE_SCOPE), p_iPkgID);
	}

	public ExpandableNodeView getRootPackageView() {
		return m_nvRootPkgView;
	}

	public ExpandableNodeView getRootPackageViewForPicker() {
		return m_nvRootPkgViewForPicker;
	}

	public int getRootPackageID() {
		return m_iRootPackageID;
	}

	/**
	 * A new Integer equals the Integer.valueOf keys stored by applyAction, so lookups match by
	 * value.
	 */
	public boolean isPkgExpanded(int p_iPkgID) {
		return m_htPkgViews.containsKey(new Integer(p_iPkgID));
	}

	public ExpandableNodeView getExpandedPkgNodeView(int p_iPkgID) {
		return (ExpandableNodeView)m_htPkgViews.get(new Integer(p_iPkgID));
	}

	public boolean isPkgExpandedForPkgPicker(int p_iPkgID) {
		return m_htPkgViewsForPicker.containsKey(new Integer(p_iPkgID));
	}

	public ExpandableNodeView getExpandedPkgNodeViewForPkgPicker(int p_iPkgID) {
		return (ExpandableNodeView)m_htPkgViewsForPicker.get(new Integer(p_iPkgID));
	}

	public boolean isReqExpanded(int p_iReqID) {
		return m_htReqViews.containsKey(new Integer(p_iReqID));
	}

	public ExpandableNodeView getExpandedReqNodeView(int p_iReqID) {
		return (ExpandableNodeView)m_htReqViews.get(new Integer(p_iReqID));
	}

	/**
	 * Sets the current node of the explorer.
	 *
	 * @param p_iNodeType	1 package, 2 document, 4 view, 8 requirement
	 * @param p_iNodeID		key of the node
	 * @param p_iPkgID		key of the package that shows the node (its own key for a package)
	 * @param p_iAction		1 when the node was opened (the tag highlights it), 0 otherwise
	 */
	public void setCurrNode(int p_iNodeType, int p_iNodeID, int p_iPkgID, int p_iAction) {
		m_iCurrNodeType = p_iNodeType;
		m_iCurrNodeID = p_iNodeID;
		m_iCurrPkgID = p_iPkgID;
		m_iCurrNodeAction = p_iAction;
	}

	public int getCurrNodeType() {
		return m_iCurrNodeType;
	}

	public int getCurrNodeID() {
		return m_iCurrNodeID;
	}

	public int getCurrPkgID() {
		return m_iCurrPkgID;
	}

	public int getCurrNodeAction() {
		return m_iCurrNodeAction;
	}

	/**
	 * @param p_iPkgID	key of the package picked in the package picker (the tag marks it)
	 */
	public void setPkgPickerID(int p_iPkgID) {
		m_iPkgPickerID = p_iPkgID;
	}

	public int getPkgPickerID() {
		return m_iPkgPickerID;
	}

	public void setExceptionFlagInDisplayTag(boolean p_bException) {
		m_bExceptionFlagInDisplayTag = p_bException;
	}

	public boolean getExceptionFlagInDisplayTag() {
		return m_bExceptionFlagInDisplayTag;
	}

	public void setExceptionMessageOfDisplayTag(String p_sMessage) {
		m_sExceptionMessageOfDisplayTag = p_sMessage;
	}

	public String getExceptionMessageOfDisplayTag() {
		return m_sExceptionMessageOfDisplayTag;
	}

	/**
	 * Returns the icon of a view node.
	 *
	 * @param p_iViewType	view type digit followed by the visibility digit (NodeData.getViewType()):
	 * 						view type 1 attribute matrix, 2 traceability matrix, 3 traceability tree
	 */
	public static String getViewIcon(int p_iViewType) {
		// Dividing by 10 drops the visibility digit: 21 gives 2, the matrix icon. Type 1 and any
		// unknown type get the attribute icon.
		switch (p_iViewType / 10) {
			case 2:
				return "view_matrix.gif";
			case 3:
				return "view_tree.gif";
			default:
				return "view_attr.gif";
		}
	}

	/**
	 * Returns the title of a view node's icon.
	 *
	 * @param p_iViewType	as for getViewIcon
	 */
	public static String getViewIconAltText(int p_iViewType, BeanResource p_bnResource) {
		// Keep these cases in step with getViewIcon.
		switch (p_iViewType / 10) {
			case 2:
				return p_bnResource.resStr(31031);
			case 3:
				return p_bnResource.resStr(31032);
			default:
				return p_bnResource.resStr(31030);
		}
	}
}
