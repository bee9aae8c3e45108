package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.Requirement;
import com.bravoria.reqweb.sopi.SOPI;

import javax.servlet.jsp.PageContext;

/**
 * Servlet helper for requirements: saves a requirement and writes the
 * requirement cells of the trace matrix (HTML and CSV).
 */
public class ServReq extends ServReqWebServlet
{
	/**
	 * Saves the requirement in its project.
	 * @param p_oReq		the requirement
	 * @param p_sChangeDesc	the description of the change (for the traces)
	 * @return true if saved; false if the save failed (the reason is traced)
	 */
	public boolean saveReq(Requirement p_oReq, String p_sChangeDesc)
	{
		try
		{
			// Any exception is caught and traced, so callers learn of a failed save only from the
			// false result.
			p_oReq.Save();
			trace("ServReq.saveReq: saved requirement " + p_oReq.getKey() + " " + p_sChangeDesc);
			return true;
		}
		catch (Exception e)
		{
			trace("ServReq.saveReq: could not save the requirement: " + e);
			return false;
		}
	}

	/**
	 * Gets a trace matrix row (or column) requirement cell: the tag linked to the requirement,
	 * indented by its level, the discussion icon, the name and the text.
	 * @param p_sKey		requirement key
	 * @param p_sTag		requirement tag
	 * @param p_iTagLevel	hierarchy level (0 = no indent)
	 * @param p_sProjPrefix	prefix of the requirement's project
	 * @param p_sProjGUID	GUID of the requirement's project, null for the base project
	 * @param p_bShowName	true to show the name
	 * @param p_sName		requirement name
	 * @param p_bShowText	true to show the text
	 * @param p_sText		requirement text
	 * @param p_iAction		requirement action of the link (BeanMainFrame.getReqURL)
	 * @param p_bShowDiscs	true to show the discussion icon
	 * @param p_iRowHeight	cell height
	 * @param p_sHasRichText	"true" if the text is rich text (HTML)
	 * @param p_sWidth		cell width
	 * @param p_sTextWidth	number of characters of plain text shown
	 */
	public String getHtmlDisplayRowReqTM(String p_sKey, String p_sTag, int p_iTagLevel,
			String p_sProjPrefix, String p_sProjGUID, boolean p_bShowName, String p_sName,
			boolean p_bShowText, String p_sText, int p_iAction, boolean p_bShowDiscs,
			int p_iRowHeight, String p_sHasRichText, String p_sWidth, String p_sTextWidth)
	{
		StringBuffer f_sb = new StringBuffer(512);
		f_sb.append("<table width=\"" + p_sWidth + "\" height=\"" + p_iRowHeight + "\" cellpadding=\"0\" cellspacing=\"0\"><tr><td valign=\"top\">");
		if (p_iTagLevel > 0)
			f_sb.append(t_bnHTMLUtils.getHTMLImg("shim.gif", "", Integer.toString(p_iTagLevel * 10), "1"));
		f_sb.append(getReqLink(p_sKey, p_sTag, p_sProjPrefix, p_sProjGUID, p_iAction, p_bShowDiscs));
		// When the name is shown it must not be null, since its length is read; the same holds for
		// the text below.
		if (p_bShowName && p_sName.length() > 0)
			f_sb.append(": ").append(t_bnHTMLUtils.getHTMLEncode(p_sName));
		f_sb.append("</td></tr>");
		if (p_bShowText && p_sText.length() > 0)
		{
			f_sb.append("<tr><td valign=\"top\">");
			// Rich text goes in as HTML, unencoded and at full length. Plain text is cut to
			// p_sTextWidth characters and then encoded. p_sTextWidth is parsed only in that case.
			if ("true".equals(p_sHasRichText))
				f_sb.append(p_sText);
			else
				f_sb.append(t_bnHTMLUtils.getHTMLEncode(t_bnHTMLUtils.getEllipsis(p_sText, Integer.parseInt(p_sTextWidth))));
			f_sb.append("</td></tr>");
		}
		f_sb.append("</table>");
		return f_sb.toString();
	}

	/**
	 * Gets a trace matrix column header cell when neither name nor text is shown:
	 * the tag linked to the requirement, with the name and text as its tooltip.
	 */
	public String getHtmlDisplayColReqTM(String p_sKey, String p_sTag, String p_sProjPrefix,
			String p_sProjGUID, String p_sName, String p_sText, int p_iAction, boolean p_bShowDiscs,
			int p_iColWidth)
	{
		StringBuffer f_sb = new StringBuffer(256);
		f_sb.append("<div style=\"width:" + p_iColWidth + "px\" title=\"");
		// The name and text are joined with a space and trimmed. Name "A" with empty text gives
		// the title "A".
		f_sb.append(t_bnHTMLUtils.getHTMLEncode((p_sName + " " + p_sText).trim())).append("\">");
		f_sb.append(getReqLink(p_sKey, p_sTag, p_sProjPrefix, p_sProjGUID, p_iAction, p_bShowDiscs));
		f_sb.append("</div>");
		return f_sb.toString();
	}

	/**
	 * Gets the hidden field that carries a matrix requirement's link, tag and name for the page scripts.
	 */
	public String getHtmlDisplayHiddenReq(String p_sKey, String p_sTag, String p_sProjPrefix,
			String p_sProjGUID, String p_sName, String p_sText, int p_iAction, String p_sHasRichText)
	{
		// The id "req_" + key lets the page scripts find a requirement's field by its key.
		return "<input type=\"hidden\" id=\"req_" + p_sKey + "\" value=\""
			+ t_bnHTMLUtils.getHTMLEncode(getMainFrame().getReqURL(p_iAction, getReqQuery(p_sKey, p_sProjGUID)))
			+ "\" title=\"" + t_bnHTMLUtils.getHTMLEncode(getTagLabel(p_sTag, p_sProjPrefix, p_sProjGUID) + ": " + p_sName) + "\">";
	}

	/**
	 * Gets a trace matrix requirement as one CSV field: tag, name and text (rich text made plain).
	 * @param p_bPad	true to end the field with a comma
	 * @param p_oSopi	the SOPI that turns rich text into plain text
	 */
	public String getCSVReqTM(String p_sTag, String p_sProjPrefix, String p_sProjGUID,
			boolean p_bShowName, String p_sName, boolean p_bShowText, String p_sText,
			boolean p_bPad, String p_sHasRichText, SOPI p_oSopi)
	{
		StringBuffer f_sb = new StringBuffer(getTagLabel(p_sTag, p_sProjPrefix, p_sProjGUID));
		if (p_bShowName && p_sName.length() > 0)
			f_sb.append(": ").append(p_sName);
		if (p_bShowText && p_sText.length() > 0)
		{
			String f_sText = p_sText;
			if ("true".equals(p_sHasRichText))
			{
				try
				{
					// If the conversion fails, the rich text's HTML goes into the CSV unchanged.
					f_sText = p_oSopi.htmlToText(p_sText);
				}
				catch (Exception e)
				{
					trace("ServReq.getCSVReqTM: could not convert the rich text: " + e);
				}
			}
			f_sb.append(" ").append(f_sText);
		}
		// Tag, name and text are encoded together as a single CSV field.
		return t_bnHTMLUtils.getCSVFieldEncode(f_sb.toString(), p_bPad, false);
	}

	private String getReqLink(String p_sKey, String p_sTag, String p_sProjPrefix, String p_sProjGUID,
			int p_iAction, boolean p_bShowDiscs)
	{
		String f_sLink = getMainFrame().getReqHyperlink(p_iAction, getReqQuery(p_sKey, p_sProjGUID),
			t_bnHTMLUtils.getHTMLEncode(getTagLabel(p_sTag, p_sProjPrefix, p_sProjGUID)), null);
		if (p_bShowDiscs)
			f_sLink += t_bnHTMLUtils.getHTMLImg("disc_balloon.gif", t_bnResource.resStr(96025));
		return f_sLink;
	}

	private String getTagLabel(String p_sTag, String p_sProjPrefix, String p_sProjGUID)
	{
		// Only requirements of another project carry the project prefix: prefix "PRJ" and tag
		// "SR1" give "PRJ.SR1".
		return (p_sProjGUID == null) ? p_sTag : p_sProjPrefix + "." + p_sTag;
	}

	private String getReqQuery(String p_sKey, String p_sProjGUID)
	{
		// Key 42 with GUID g gives "ReqKey=42&ProjGUID=g". The base project sends no ProjGUID.
		return "ReqKey=" + p_sKey + ((p_sProjGUID == null) ? "" : "&ProjGUID=" + p_sProjGUID);
	}

	private BeanMainFrame getMainFrame()
	{
		// Links need the session's "s_bnMainFrame" bean; without it this returns null.
		return (BeanMainFrame) t_oPageContext.getAttribute("s_bnMainFrame", PageContext.SESSION_SCOPE);
	}
}
