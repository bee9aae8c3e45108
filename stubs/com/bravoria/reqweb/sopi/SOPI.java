/* Stand-in for RQProxy's client object (com.bravoria.reqweb.sopi.SOPI): it runs the stand-in ReqPro's RPX
 * Application in this JVM, hands out the refusing licence service, and creates the project-creation object;
 * see README. */
package com.bravoria.reqweb.sopi;

import com.bravoria.reqpro.rpx.Application;
import com.bravoria.reqpro.rpx.Project;
import com.bravoria.reqpro.rpx.RqsProject;
import com.bravoria.reqweb.cqint.IntegrationEXEWrapper;
import com.bravoria.reqweb.createproj.RqWebCreateProjApp;
import com.bravoria.rjcb.ComException;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SOPI
{
	private static final String SOURCE = "RQProxy";

	private Application		m_oRPX = null;
	private com.bravoria.reqweb.webservices.Application m_oWebServices = null;
	private int				m_iKeepAliveInterval = 20 * 60 * 1000;	// milliseconds the proxy lives without a ping
	private long			m_lLastContact;
	private boolean			m_bReleased = false;
	private boolean			m_bEventLog = false;
	private IntegrationEXEWrapper m_oCQIntExe = null;

	/**
	 * @param p_sSopiGUID the client's GUID
	 * @param p_sSopiPassword the client's password
	 */
	public SOPI( String p_sSopiGUID, String p_sSopiPassword )
	{
	}

	/**
	 * Starts the RPX application; when a project GUID is given, opens the project of the database
	 * (its .rqs file) for the login and checks that it is the project asked for.
	 */
	public synchronized void startRPX( boolean p_bVisible, String p_sProjectGuid, String p_sLogin, String p_sPassword,
			String p_sDatabaseName ) throws Exception
	{
		m_oRPX = new Application();
		m_oWebServices = new com.bravoria.reqweb.webservices.Application();
		m_lLastContact = System.currentTimeMillis();

		if( (p_sProjectGuid != null) && (p_sProjectGuid.length() > 0) )
		{
			Project f_oProject = m_oRPX.OpenProject( p_sDatabaseName, p_sLogin, p_sPassword );

			if( !f_oProject.getGUID().equalsIgnoreCase( p_sProjectGuid ) )
			{
				f_oProject.CloseProject();
				throw new ComException( "The project " + p_sDatabaseName + " is not the project " + p_sProjectGuid + ".", SOURCE );
			}
		}
	}

	public void setIPOSEventLogEnabled( boolean p_bEnabled )
	{
		m_bEventLog = p_bEnabled;
	}

	public Application getRPX()
	{
		return m_oRPX;
	}

	public com.bravoria.reqweb.webservices.Application getWebServices()
	{
		return m_oWebServices;
	}

	/**
	 * Sets how long the proxy stays alive without being pinged.
	 */
	public synchronized void setKeepAliveInterval( int p_iMilliseconds )
	{
		m_iKeepAliveInterval = p_iMilliseconds;
		m_lLastContact = System.currentTimeMillis();
	}

	/**
	 * Fails when the proxy has been released or has not been pinged within its keep-alive interval.
	 */
	public synchronized void ping()
	{
		if( !m_bReleased && (System.currentTimeMillis() - m_lLastContact > m_iKeepAliveInterval) )
		{
			log( "keep-alive interval lapsed; the proxy has exited" );
			release();
		}
		if( m_bReleased )
			throw new ComException( "The RQProxy process is no longer running.", SOURCE );

		m_lLastContact = System.currentTimeMillis();
	}

	/**
	 * Ends the proxy: its RPX application closes its projects and becomes invalid.
	 */
	public synchronized void release()
	{
		if( m_oRPX != null )
			m_oRPX.release();

		m_bReleased = true;
		log( "released" );
	}

	/**
	 * Creates a COM object; only the project-creation object RqWebCreateProj.RqWebCreateProjApp is known.
	 */
	public Object createObject( String p_sProgID, String p_sServer, String p_sLibrary )
	{
		if( !"RqWebCreateProj.RqWebCreateProjApp".equalsIgnoreCase( p_sProgID ) )
			throw new ComException( "Invalid class string: " + p_sProgID + ".", SOURCE );

		return new RqWebCreateProjApp( new File( System.getProperty( "reqweb.odbcini", "/etc/odbc.ini" ) ) );
	}

	/**
	 * Converts HTML to plain text: tags dropped, line breaks for br and block ends, entities decoded.
	 */
	public String htmlToText( String p_sHTML )
	{
		String f_sText = p_sHTML.replaceAll( "(?is)<(script|style)[^>]*>.*?</\\1\\s*>", "" )
				.replaceAll( "\\s+", " " )
				.replaceAll( "(?i)\\s*(<br\\s*/?>|</(p|div|li|tr|h[1-6])\\s*>)\\s*", "\n" )
				.replaceAll( "<[^>]*>", "" )
				.replace( "&nbsp;", " " ).replace( "&lt;", "<" ).replace( "&gt;", ">" )
				.replace( "&quot;", "\"" );
		StringBuffer f_sbText = new StringBuffer();
		Matcher f_oMatcher = Pattern.compile( "&#(\\d+);" ).matcher( f_sText );

		while( f_oMatcher.find() )
			f_oMatcher.appendReplacement( f_sbText, Matcher.quoteReplacement( String.valueOf( (char) Integer.parseInt( f_oMatcher.group( 1 ) ) ) ) );
		f_oMatcher.appendTail( f_sbText );

		return f_sbText.toString().replace( "&amp;", "&" ).trim();
	}

	/**
	 * Returns this proxy's ClearQuest integration executable, starting it the first time.
	 */
	public synchronized IntegrationEXEWrapper getCQIntExeWrapper()
	{
		if( m_oCQIntExe == null )
			m_oCQIntExe = new IntegrationEXEWrapper();

		return m_oCQIntExe;
	}

	private static final String[] s_asItemKinds = { "Package", "Document", "View", "Requirement" };

	/**
	 * Returns the data of the project open in the RPX application with the GUID.
	 */
	private RqsProject getData( String p_sProjectGUID ) throws Exception
	{
		return RqsProject.load( new Project( m_oRPX.getProject( p_sProjectGUID, 3 ) ).getRQSFilepath() );
	}

	/**
	 * Returns the items of a package as the XML that the package explorer reads: a ParentPackage (Name, Key,
	 * Count of the items listed) holding Package (Count: its own items of the weight), Document (isOffline,
	 * isDocEdit), View (Type, Visibility) and Requirement elements (Tag, HasChildren; requirements without a
	 * parent only). The weight adds up the kinds listed: 1 packages, 2 documents, 4 views, 8 requirements.
	 */
	public String getPackageData( String p_sProjectGUID, int p_iPackageKey, int p_iWeight ) throws Exception
	{
		RqsProject f_oData = getData( p_sProjectGUID );
		String f_sKey = String.valueOf( p_iPackageKey );
		Hashtable f_htPackage = f_oData.findPart( "Package", "key", f_sKey );
		StringBuffer f_sbItems = new StringBuffer();

		if( f_htPackage == null )
			throw new ComException( "Cannot find requested collection member: Package " + f_sKey + ".", SOURCE );

		int f_iCount = getItems( f_oData, f_sKey, p_iWeight, f_sbItems );
		return "<ParentPackage" + attr( "Name", f_htPackage.get( "name" ) ) + attr( "Key", f_sKey ) + attr( "Count", f_iCount ) + ">"
				+ f_sbItems + "</ParentPackage>";
	}

	/**
	 * Searches the project's requirements for the text of the clauses in their name or text (ignoring case),
	 * and answers the XML of getPackageData: a ParentPackage named by the text (key 0) holding the requirements
	 * found. The goodness (how closely to match) is not looked at: every hit counts.
	 */
	public String getSearchResultsData( String p_sProjectGUID, int p_iGoodness, String p_sSearchClauses ) throws Exception
	{
		RqsProject f_oData = getData( p_sProjectGUID );
		Vector f_vReqs = f_oData.getParts( "Requirement" );
		StringBuffer f_sbItems = new StringBuffer();
		int f_iCount = 0;

		for( int f_i = 0; f_i < f_vReqs.size(); f_i++ )
		{
			Hashtable f_htReq = (Hashtable) f_vReqs.get( f_i );

			if( (f_htReq.get( "name" ) + "\n" + f_htReq.get( "text" )).toLowerCase().indexOf( p_sSearchClauses.toLowerCase() ) >= 0 )
			{
				f_iCount++;
				appendItem( f_oData, 3, f_htReq, 8, f_sbItems );
			}
		}
		return "<ParentPackage" + attr( "Name", p_sSearchClauses ) + attr( "Key", "0" ) + attr( "Count", f_iCount ) + ">"
				+ f_sbItems + "</ParentPackage>";
	}

	/**
	 * Counts the items of the weight in a package and, unless the buffer is null, appends their elements.
	 */
	private int getItems( RqsProject p_oData, String p_sPackageKey, int p_iWeight, StringBuffer p_sbXML )
	{
		int f_iCount = 0;

		for( int f_iKind = 0; f_iKind < s_asItemKinds.length; f_iKind++ )
		{
			Vector f_vParts = ((p_iWeight & (1 << f_iKind)) == 0) ? new Vector() : p_oData.getParts( s_asItemKinds[f_iKind] );

			for( int f_i = 0; f_i < f_vParts.size(); f_i++ )
			{
				Hashtable f_htPart = (Hashtable) f_vParts.get( f_i );

				if( !p_sPackageKey.equals( f_htPart.get( (f_iKind == 0) ? "parent" : "package" ) )
						|| ((f_iKind == 3) && (f_htPart.get( "parent" ) != null)) )
					continue;
				f_iCount++;
				if( p_sbXML != null )
					appendItem( p_oData, f_iKind, f_htPart, p_iWeight, p_sbXML );
			}
		}
		return f_iCount;
	}

	private void appendItem( RqsProject p_oData, int p_iKind, Hashtable p_htPart, int p_iWeight, StringBuffer p_sbXML )
	{
		String f_sKey = (String) p_htPart.get( "key" );

		p_sbXML.append( "<" + s_asItemKinds[p_iKind] ).append( attr( "Name", p_htPart.get( "name" ) ) ).append( attr( "Key", f_sKey ) );
		switch( p_iKind )
		{
			case 0:
				p_sbXML.append( attr( "Count", getItems( p_oData, f_sKey, p_iWeight, null ) ) );
				break;
			case 1:
				p_sbXML.append( attr( "isOffline", "Yes".equalsIgnoreCase( (String) p_htPart.get( "offline" ) ) ? 1 : 0 ) );
				p_sbXML.append( attr( "isDocEdit", "Yes".equalsIgnoreCase( (String) p_htPart.get( "edit" ) ) ? 1 : 0 ) );
				break;
			case 2:
				p_sbXML.append( attr( "Type", p_htPart.get( "type" ) ) ).append( attr( "Visibility", p_htPart.get( "visibility" ) ) );
				break;
			default:
				p_sbXML.append( attr( "Tag", p_htPart.get( "tag" ) ) );
				p_sbXML.append( attr( "HasChildren", (p_oData.findPart( "Requirement", "parent", f_sKey ) == null) ? 0 : 1 ) );
		}
		p_sbXML.append( "/>" );
	}

	/**
	 * Returns an XML attribute, or nothing when the value is null.
	 */
	private static String attr( String p_sName, Object p_oValue )
	{
		return (p_oValue == null) ? "" : " " + p_sName + "=\"" + String.valueOf( p_oValue ).replace( "&", "&amp;" )
				.replace( "<", "&lt;" ).replace( "\"", "&quot;" ) + "\"";
	}

	/**
	 * Returns the XML of a traceability matrix view (a [View.N] of Type 2) of an open project: its columns
	 * (the secondary query's requirements) and its rows (the primary query's) with, for each row, its
	 * relationship to each column, as the view's properties ("name=value;...": displayType both/to/from,
	 * showIndirect, showName, showText, showHierarchy, showDiscs) ask. Traces are the project's [Trace.N]
	 * records (From and To requirement keys, Suspect=Yes/No).
	 */
	public String getTraceMatrixData( String p_sProjectGUID, int p_iViewKey ) throws Exception
	{
		RqsProject f_oData = getData( p_sProjectGUID );
		Hashtable f_htView = f_oData.findPart( "View", "key", String.valueOf( p_iViewKey ) );

		if( (f_htView == null) || !"2".equals( f_htView.get( "type" ) ) )
			throw new ComException( "The view " + p_iViewKey + " is not a traceability matrix of the project " + f_oData.getValue( "Name" ) + ".", SOURCE );

		Hashtable f_htProps = new Hashtable();
		String[] f_asProps = ((String) f_htView.get( "properties" )).split( ";" );

		for( int f_i = 0; f_i < f_asProps.length; f_i++ )
		{
			int f_iEq = f_asProps[f_i].indexOf( '=' );

			if( f_iEq > 0 )
				f_htProps.put( f_asProps[f_i].substring( 0, f_iEq ), f_asProps[f_i].substring( f_iEq + 1 ) );
		}

		Vector f_vCols = getQueryReqs( f_oData, f_htView, "secondaryquery" );
		Vector f_vRows = getQueryReqs( f_oData, f_htView, "primaryquery" );
		String f_sProj = attr( "projPrefix", f_oData.getValue( "Prefix" ) ) + attr( "projGUID", f_oData.getValue( "GUID" ) );
		StringBuffer f_sb = new StringBuffer( "<traceMatrix" + attr( "colCount", f_vCols.size() ) + attr( "rowCount", f_vRows.size() ) );
		String[] f_asFlags = { "showName", "showText", "showHierarchy", "showDiscs" };

		for( int f_i = 0; f_i < f_asFlags.length; f_i++ )
			f_sb.append( attr( f_asFlags[f_i], "true".equals( f_htProps.get( f_asFlags[f_i] ) ) ) );

		f_sb.append( "><colReqs" + f_sProj + ">" );
		for( int f_i = 0; f_i < f_vCols.size(); f_i++ )
			f_sb.append( getReqXML( f_oData, (Hashtable) f_vCols.get( f_i ) ) ).append( "/>" );

		f_sb.append( "</colReqs><rowReqs" + f_sProj + ">" );
		for( int f_i = 0; f_i < f_vRows.size(); f_i++ )
		{
			Hashtable f_htRow = (Hashtable) f_vRows.get( f_i );

			f_sb.append( getReqXML( f_oData, f_htRow ) ).append( ">" );
			for( int f_j = 0; f_j < f_vCols.size(); f_j++ )
			{
				Hashtable f_htCol = (Hashtable) f_vCols.get( f_j );
				String f_sRel = getRelationship( f_oData, f_htRow, f_htCol, f_htProps );

				if( f_sRel != null )
					f_sb.append( "<rel" + attr( "relreqkey", f_htCol.get( "key" ) ) + f_sRel + "/>" );
			}
			f_sb.append( "</req>" );
		}
		return f_sb.append( "</rowReqs></traceMatrix>" ).toString();
	}

	/**
	 * Returns the requirements a view's query selects: those of the requirement type whose prefix is the
	 * query string, in file order, or, when the query has a key string, those of its keys in its order.
	 */
	private Vector getQueryReqs( RqsProject p_oData, Hashtable p_htView, String p_sQuery )
	{
		Hashtable f_htType = p_oData.findPart( "ReqType", "prefix", (String) p_htView.get( p_sQuery ) );
		String f_sKeys = (String) p_htView.get( p_sQuery + "keys" );
		Vector f_vReqs = p_oData.getParts( "Requirement" );
		Vector f_vSelected = new Vector();

		if( f_htType == null )
			throw new ComException( "The view query " + p_htView.get( p_sQuery ) + " names no requirement type.", SOURCE );

		if( (f_sKeys != null) && (f_sKeys.length() > 0) )
		{
			String[] f_asKeys = f_sKeys.split( "," );

			f_vReqs = new Vector();
			for( int f_i = 0; f_i < f_asKeys.length; f_i++ )
				f_vReqs.add( p_oData.findPart( "Requirement", "key", f_asKeys[f_i].trim() ) );
		}
		for( int f_i = 0; f_i < f_vReqs.size(); f_i++ )
		{
			Hashtable f_htReq = (Hashtable) f_vReqs.get( f_i );

			if( (f_htReq != null) && f_htType.get( "key" ).equals( f_htReq.get( "type" ) ) )
				f_vSelected.add( f_htReq );
		}
		return f_vSelected;
	}

	/**
	 * Returns the open req element of a requirement; its level is the number of its parents.
	 */
	private String getReqXML( RqsProject p_oData, Hashtable p_htReq )
	{
		int f_iLevel = 0;

		for( Hashtable f_htUp = p_htReq; f_htUp.get( "parent" ) != null; f_iLevel++ )
			f_htUp = p_oData.findPart( "Requirement", "key", (String) f_htUp.get( "parent" ) );

		return "<req" + attr( "key", p_htReq.get( "key" ) ) + attr( "tag", p_htReq.get( "tag" ) ) + attr( "taglvl", f_iLevel )
				+ attr( "name", p_htReq.get( "name" ) ) + attr( "text", p_htReq.get( "text" ) )
				+ attr( "hasDiscs", p_oData.findPart( "Discussion", "requirement", (String) p_htReq.get( "key" ) ) != null )
				+ attr( "hasRichText", "Yes".equalsIgnoreCase( (String) p_htReq.get( "richtext" ) ) );
	}

	/**
	 * Returns the type and suspect attributes of the row's relationship to the column, or null if none is shown:
	 * a direct trace, else (showIndirect) a trace through other requirements, else (showHierarchy) parent or child.
	 */
	private String getRelationship( RqsProject p_oData, Hashtable p_htRow, Hashtable p_htCol, Hashtable p_htProps )
	{
		String f_sRow = (String) p_htRow.get( "key" );
		String f_sCol = (String) p_htCol.get( "key" );
		boolean f_bTo = !"from".equals( p_htProps.get( "displayType" ) );
		boolean f_bFrom = !"to".equals( p_htProps.get( "displayType" ) );
		boolean f_bIndirect = "true".equals( p_htProps.get( "showIndirect" ) );
		boolean f_bHierarchy = "true".equals( p_htProps.get( "showHierarchy" ) );
		Vector f_vTraces = p_oData.getParts( "Trace" );

		for( int f_i = 0; f_i < f_vTraces.size(); f_i++ )
		{
			Hashtable f_htTrace = (Hashtable) f_vTraces.get( f_i );
			String f_sSuspect = attr( "suspect", "Yes".equalsIgnoreCase( (String) f_htTrace.get( "suspect" ) ) );

			if( f_bTo && f_sRow.equals( f_htTrace.get( "from" ) ) && f_sCol.equals( f_htTrace.get( "to" ) ) )
				return attr( "type", "TraceTo" ) + f_sSuspect;
			if( f_bFrom && f_sCol.equals( f_htTrace.get( "from" ) ) && f_sRow.equals( f_htTrace.get( "to" ) ) )
				return attr( "type", "TraceFrom" ) + f_sSuspect;
		}
		if( f_bIndirect && f_bTo && isTraced( f_vTraces, f_sRow, f_sCol, new Vector() ) )
			return attr( "type", "TraceToIndirect" ) + attr( "suspect", "false" );
		if( f_bIndirect && f_bFrom && isTraced( f_vTraces, f_sCol, f_sRow, new Vector() ) )
			return attr( "type", "TraceFromIndirect" ) + attr( "suspect", "false" );
		if( f_bHierarchy && f_sCol.equals( p_htRow.get( "parent" ) ) )
			return attr( "type", "Parent" ) + attr( "suspect", "false" );
		if( f_bHierarchy && f_sRow.equals( p_htCol.get( "parent" ) ) )
			return attr( "type", "Child" ) + attr( "suspect", "false" );
		return null;
	}

	/**
	 * True if the requirement traces to the other one, directly or through others.
	 */
	private boolean isTraced( Vector p_vTraces, String p_sFrom, String p_sTo, Vector p_vSeen )
	{
		p_vSeen.add( p_sFrom );
		for( int f_i = 0; f_i < p_vTraces.size(); f_i++ )
		{
			Hashtable f_htTrace = (Hashtable) p_vTraces.get( f_i );
			String f_sNext = (String) f_htTrace.get( "to" );

			if( p_sFrom.equals( f_htTrace.get( "from" ) ) && (p_sTo.equals( f_sNext )
					|| (!p_vSeen.contains( f_sNext ) && isTraced( p_vTraces, f_sNext, p_sTo, p_vSeen ))) )
				return true;
		}
		return false;
	}

	private void log( String p_sEvent )
	{
		if( m_bEventLog )
			System.out.println( SOURCE + ": " + p_sEvent );
	}
}
