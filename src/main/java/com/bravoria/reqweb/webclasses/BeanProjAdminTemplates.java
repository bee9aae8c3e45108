package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.Properties;
import com.bravoria.reqpro.rpx.RPXInstance;
import com.bravoria.reqpro.rpx._Revision;
import com.bravoria.reqweb.service.rpx.RPXUtils;

import javax.servlet.jsp.PageContext;

/**
 * The HTML of the Project Administration Tool's project page: the form of the project's properties,
 * which the tool shows by default, and the table of the project's revisions.
 */
public class BeanProjAdminTemplates
{
	// Private member data

	private BeanResource		m_bnResource = null;
	private BeanHTMLUtils		m_bnHTMLUtils = new BeanHTMLUtils();
	private BeanProjAdminCommon	m_bnCommon = new BeanProjAdminCommon();

	// The columns of the revisions table (string ids)
	private static final int	m_aiRevTitles[] = { 201022, 201023, 201024, 201025, 201026 };



	public void initialize( PageContext p_oPageContext )
	{
		// initialize must run before any method here, because the row labels and table headers
		// read their strings through m_bnResource.
		m_bnResource = (BeanResource) p_oPageContext.getAttribute( "g_bnResource", PageContext.APPLICATION_SCOPE );
	}

	/**
	 * Returns the table of the project's revisions, the latest first.
	 * @param p_bAdminTable	true to give the table the admin table style
	 */
	public StringBuffer getProjRevsHTML( Project p_oProject, boolean p_bAdminTable ) throws Exception
	{
		_Revision		f_aoRevs[] = RPXUtils.collectionToArray( p_oProject.getRevisions() );
		StringBuffer	f_sb = new StringBuffer( m_bnCommon.getTableOpen( p_bAdminTable, "id=\"rwProjRevisions\"" ) );

		f_sb.append( m_bnCommon.getTableRowOpen() );
		for( int f_i = 0; f_i < m_aiRevTitles.length; f_i++ )
			f_sb.append( m_bnCommon.getTableHeader( m_bnResource.resStr( m_aiRevTitles[f_i] ) ) );
		f_sb.append( m_bnCommon.getTableRowClose() );

		// Walks the array backwards, so the revision last in the project's collection is the first
		// row. With no revisions the table holds only the header row.
		for( int f_i = f_aoRevs.length - 1; f_i >= 0; f_i-- )
		{
			// The cell order must match m_aiRevTitles. Adding a column means changing both.
			String f_asCells[] = { f_aoRevs[f_i].getVersion(), f_aoRevs[f_i].getDateTime(), f_aoRevs[f_i].getUser(),
					f_aoRevs[f_i].getLabel(), f_aoRevs[f_i].getReason() };

			f_sb.append( m_bnCommon.getTableRowOpen() );
			for( int f_j = 0; f_j < f_asCells.length; f_j++ )
				f_sb.append( m_bnCommon.getTableCell( f_asCells[f_j], null, null ) );
			f_sb.append( m_bnCommon.getTableRowClose() );
		}

		f_sb.append( m_bnCommon.getTableClose() );
		return f_sb;
	}

	/**
	 * Returns the form of the project's properties (the fields that a Modify request of type rwProject
	 * sends, with the project's values; the revision label and reason empty) followed by its revisions.
	 * The document and bookmark settings are project properties, read through p_oRPXInstance's RPX
	 * application. p_oNotUsed (the page passes null) is not used.
	 */
	public StringBuffer getProjectTemplateHTML( Project p_oProject, RPXInstance p_oRPXInstance, Object p_oNotUsed ) throws Exception
	{
		// The properties are opened anew on each call, so the form shows the current document and
		// bookmark settings.
		Properties		f_oProps = new Properties( p_oRPXInstance.getBeanRPX().getRPXApplication().OpenProjectProperties( p_oProject.getRQSFilepath(), 1 ) );
		StringBuffer	f_sb = new StringBuffer( "<form id=\"rwProjectForm\" onsubmit=\"return false\">" );

		f_sb.append( m_bnCommon.getTableOpen( false ) );
		f_sb.append( getFieldRow( 201010, "rwProjName", p_oProject.getName(), false ) );
		f_sb.append( getFieldRow( 201014, "rwProjPrefix", p_oProject.getPrefix(), false ) );
		f_sb.append( getFieldRow( 201011, "rwProjDesc", p_oProject.getDescription(), false ) );
		// The revision label and reason always start empty, because they describe the next
		// revision rather than an existing one.
		f_sb.append( getFieldRow( 201025, "rwProjRevLabel", "", false ) );
		f_sb.append( getFieldRow( 201026, "rwProjRevReason", "", false ) );
		// The box is checked only when the property equals "Yes" in any case; "YES" gives "true".
		// Any other value, or none, leaves it unchecked.
		f_sb.append( getFieldRow( 201027, "rwProjDocsSaveFormat", String.valueOf( "Yes".equalsIgnoreCase( f_oProps.getValue( "DocsSaveFormat" ) ) ), true ) );
		f_sb.append( getFieldRow( 201028, "rwProjDocsExtEdit", String.valueOf( "Yes".equalsIgnoreCase( f_oProps.getValue( "DocsExtEdit" ) ) ), true ) );
		f_sb.append( getFieldRow( 201029, "rwProjEnableSecurity", String.valueOf( p_oProject.isSecurityEnabled() ), true ) );
		f_sb.append( getFieldRow( 201030, "rwDocOutlinesPath", f_oProps.getValue( "DocOutlinesPath" ), false ) );
		f_sb.append( getFieldRow( 201031, "rwProjBookmarkWebServerName", f_oProps.getValue( "BookmarkWebServerName" ), false ) );
		f_sb.append( getFieldRow( 201032, "rwProjExclusiveAccess", String.valueOf( p_oProject.IsOpenedExclusive() ), true ) );
		f_sb.append( m_bnCommon.getTableClose() );
		f_sb.append( "</form>" );

		// The revisions table goes after "</form>", so its cells are never among the form's
		// fields.
		f_sb.append( getProjRevsHTML( p_oProject, true ) );
		return f_sb;
	}

	/**
	 * Returns a form row: the label and a text field, or a check box checked if the value is "true".
	 */
	private String getFieldRow( int p_iLabel, String p_sName, String p_sValue, boolean p_bCheckBox )
	{
		// Check box values must not be null, since they are compared with equals. Here they all
		// come from String.valueOf(boolean). Text values are HTML-encoded; check box values are
		// only compared.
		String f_sInput = "<input id=\"" + p_sName + "\" name=\"" + p_sName + "\"" + (p_bCheckBox
				? " type=\"checkbox\" value=\"true\"" + (p_sValue.equals( "true" ) ? " checked" : "")
				: " type=\"text\" value=\"" + m_bnHTMLUtils.getHTMLEncode( p_sValue ) + "\"") + ">";

		return m_bnCommon.getTableRowOpen()
				+ m_bnCommon.getTableCell( "<label for=\"" + p_sName + "\">" + m_bnHTMLUtils.getHTMLEncode( m_bnResource.resStr( p_iLabel ) ) + "</label>", false, null, false )
				+ m_bnCommon.getTableCell( f_sInput, false, null, false )
				+ m_bnCommon.getTableRowClose();
	}
}
