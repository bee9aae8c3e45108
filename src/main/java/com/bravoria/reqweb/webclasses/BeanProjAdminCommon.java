package com.bravoria.reqweb.webclasses;

/**
 * Helper functions that build HTML table and JSON fragments for the jsp pages.
 */

public class BeanProjAdminCommon
{

    //  Private member data

    /**
     *  An instance of BeanHTMLUtils for handy functions
     */
    private BeanHTMLUtils   m_bnHTMLUtils = new BeanHTMLUtils();



    //  Public member functions


    /**
     * Returns the HTML text for an encoded table cell with an optional id
     */
    public String getAdminTableCell( String p_sCDATA, String p_sID )
    {
        return getAdminTableCell( p_sCDATA, p_sID, null );
    }

    /**
     * Returns the HTML text for an encoded table cell with an optional id;
     * p_sAttribs is not used
     */
    public String getAdminTableCell( String p_sCDATA, String p_sID, String p_sAttribs )
    {
        // A blank or whitespace-only p_sID leaves out the id attribute. The id is written as
        // given, so it must already be valid inside a double-quoted attribute. Only the cell text
        // is encoded, and null text gives an empty cell.
        StringBuffer f_sb = new StringBuffer( 512 );

        f_sb.append( "<td" );

        if( (p_sID != null) && !p_sID.trim().equals("") )
        {
            f_sb.append( " id=\"" );

            f_sb.append( p_sID );

            f_sb.append( "\"" );
        }

        f_sb.append( ">" );

        if( (p_sCDATA == null) )
            p_sCDATA = "";

        f_sb.append( m_bnHTMLUtils.getHTMLEncode( p_sCDATA ) );

        f_sb.append( "</td>" );

        return( f_sb.toString() );
    }




    /**
     * Returns the HTML text for opening a table
     */
    public String getTableOpen( boolean p_bAdminTable )
    {
        return getTableOpen( p_bAdminTable, null );
    }

    /**
     * Returns the HTML text for opening a table with extra attributes
     */
    public String getTableOpen( boolean p_bAdminTable, String p_sAttribs )
    {
        StringBuffer    f_sb = new StringBuffer( 512 );

        // The trailing space lets the class and p_sAttribs follow directly. getTableOpen(true,
        // "id=\"t1\"") gives <table class="AdminTable" id="t1">, and getTableOpen(false, null)
        // gives <table >.
        f_sb.append( "<table " );

        if( p_bAdminTable )
        {
            f_sb.append( "class=\"AdminTable\" " );
        }

        if( (p_sAttribs != null) && !p_sAttribs.trim().equals("")  )
        {
            f_sb.append( p_sAttribs );
        }

        f_sb.append( ">" );

        return( f_sb.toString() );
    }


    /**
     * Returns the HTML text for closing the table
     * @return
     */
    public String getTableClose()
    {
        return( "</table>" );
    }



    /**
     * Returns the HTML text for an encoded table cell
     */
    public String getTableCell( String p_sCDATA, String p_sWidth, String p_sAttribs )
    {
        // p_sAttribs lands in p_sTotalClass, so it must be complete attribute text such as
        // class="x", not a bare class name.
        return getTableCell( p_sCDATA, false, null, true, p_sWidth, p_sAttribs);
    }


    /**
     * The width given here ends up in p_sWidth2, which is the value that is written out.
     */
    public String getTableCell( String p_sCDATA, boolean p_bSetHeader, String p_sWidth, boolean p_bAddEncoding )
    {
        return getTableCell( p_sCDATA, p_bSetHeader, null, p_bAddEncoding, p_sWidth, null );
    }




    /**
     * Returns the HTML text for a table cell; p_bSetHeader and p_sWidth are not used
     */
    public String getTableCell( String p_sCDATA, boolean p_bSetHeader, String p_sWidth, boolean p_bAddEncoding, String p_sWidth2, String p_sTotalClass )
    {
        StringBuffer f_sb = new StringBuffer( 512 );

        f_sb.append( "<td" );

        if( (p_sWidth2 != null) && !p_sWidth2.trim().equals("") )
        {
            f_sb.append( " width=\"" );

            f_sb.append( p_sWidth2 );

            f_sb.append( "\"" );
        }

        // This is appended raw after one space. Width "50" and class="total" give <td width="50"
        // class="total">.
        if( (p_sTotalClass != null) && !p_sTotalClass.trim().equals("") )
            f_sb.append( " "+p_sTotalClass );

        f_sb.append( ">" );

        // Without encoding the text is written as is, and null text becomes the literal "null".
        if( p_bAddEncoding )
            f_sb.append( m_bnHTMLUtils.getHTMLEncode( p_sCDATA ) );
        else
            f_sb.append( p_sCDATA );

        f_sb.append( "</td>" );

        return( f_sb.toString() );
    }




    /**
     * Returns the HTML text for the Table's header row column
     * @param p_sTitle
     * @return
     */
    public String getTableHeader( String p_sTitle )
    {
        return getTableHeader( p_sTitle, null, false );
    }

    /**
     * Returns the HTML text for the Table's header row column
     * @param p_sTitle
     * @return
     */
    public String getTableHeader( String p_sTitle, String p_sWidth )
    {
        return getTableHeader( p_sTitle, p_sWidth, true );
    }

    /**
     * Returns the HTML text for the Table's header row column
     * @param p_sTitle
     * @return
     */
    public String getTableHeader( String p_sTitle, String p_sWidth, boolean p_bSort )
    {
        StringBuffer f_sb = new StringBuffer( 512 );

        f_sb.append( "<th" );

        // Append the width attribute if we have one...
        if( (p_sWidth != null) && !p_sWidth.trim().equals("")  )
        {
            f_sb.append( " width=\"" );

            f_sb.append( p_sWidth );

            f_sb.append( "\"" );
        }

        f_sb.append( ">" );

        f_sb.append( "<div style=\"border: 2px #fff outset;color:inherit;float:left;text-align: left;width:100%;font-weight: bold; white-space: nowrap\">" );

        f_sb.append( m_bnHTMLUtils.getHTMLEncode( p_sTitle ) );



        f_sb.append( "</div>" );

        f_sb.append( "</th>" );

        return( f_sb.toString() );
    }



    /**
     * Returns the HTML text for a table row
     * @return
     */
    public String getTableRowOpen()
    {
        return getTableRowOpen( false );
    }



    /**
     * Returns the HTML text for a table row
     * @param p_bAttrsFollow - are there more attributes coming?
     * @return
     */
    public String getTableRowOpen( boolean p_bAttrsFollow )
    {
        // With p_bAttrsFollow set, this returns "<tr " with the tag still open. The caller must
        // append the attributes and the closing ">".
        StringBuffer    f_sb = new StringBuffer( 5 );

        f_sb.append( "<tr" );

        if( !p_bAttrsFollow )
        {
            f_sb.append( ">" );
        }
        else
        {
            f_sb.append( " " );
        }

        return( f_sb.toString() );
    }


    /**
     * Returns the HTML text for an admin table row
     * @return
     */
    public String getAdminTableRowOpen( String p_sRowType, int p_iKey, String attrs )
        throws Exception
    {
        StringBuffer f_sb = new StringBuffer( 512 );

        // The row type and attrs are inserted unencoded. The trailing space lets attrs follow
        // directly. ("Req", 12, null) gives <tr RWType="AdminRow" id="12" rwObjectType="Req" >.
        f_sb.append( "<tr RWType=\"AdminRow\"" + " id=\"" + p_iKey + "\"" + " rwObjectType=\"" + p_sRowType + "\" " );

        if( attrs != null )
        {
            f_sb.append( attrs );
        }

        f_sb.append( ">" );

        return( f_sb.toString() );
    }

    /**
     * Returns the HTML text for closing a table row
     * @return
     */
    public String getTableRowClose()
    {
        return( "</tr>" );
    }

    /**
     * Returns a JSON name/value pair followed by a comma
     */
    public String getJsonAttrPair( String p_sName, String p_sValue)
    {
        return getJsonAttrPair( p_sName, p_sValue, false, false );
    }

    /**
     * Returns a JSON name/value pair, opening the object if first and
     * closing it if last
     */
    public String getJsonAttrPair( String p_sName, String p_sValue, boolean p_bFirst, boolean p_bLast)
    {
        // Pairs use single quotes, so the result must be read as a JavaScript object literal. Only
        // the value is encoded. A one-pair object needs both flags set, giving {'a':'1'}.
        // Otherwise the first call gives {'a':'1', and the last gives 'b':'2'}.
        StringBuffer    f_sb = new StringBuffer( 512 );

        if( p_bFirst )
            f_sb.append( "{" );

        f_sb.append( "'" );

        f_sb.append( p_sName );

        f_sb.append( "':'" );

        f_sb.append( m_bnHTMLUtils.getJSONEncode( p_sValue ));

        f_sb.append( "'" );

        if( !p_bLast )
            f_sb.append( "," );
        else
            f_sb.append( "}" );


        return( f_sb.toString() );
    }
}
