/* Stand-in for ReqPro's query engine (QueryDef): a query definition, the XML text that a view's query
 * holds, e.g. <QueryDef><ProjStructSpecifier GUID="{...}"/>...</QueryDef>; plain in-memory ReqPro; see README. */
package com.bravoria.reqpro.queryengine;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class QueryDef
{
	private ProjStructSpecifier m_oProjStructSpec;

	/**
	 * Reads a query definition; its ProjStructSpecifier element names the project whose requirements it queries.
	 */
	public QueryDef( String p_sQueryDef ) throws Exception
	{
		Element f_oRoot = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse( new InputSource( new StringReader( p_sQueryDef ) ) ).getDocumentElement();
		Element f_oSpec = (Element) f_oRoot.getElementsByTagName( "ProjStructSpecifier" ).item( 0 );

		m_oProjStructSpec = new ProjStructSpecifier( f_oSpec.getAttribute( "GUID" ) );
	}

	public ProjStructSpecifier getProjStructSpec()
	{
		return m_oProjStructSpec;
	}
}
