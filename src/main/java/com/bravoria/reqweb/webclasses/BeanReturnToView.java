package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx.View;

/**
 * This class will take care of printing the Return To View and the
 * vertical line separators on the left hand side of the page
 */
public class BeanReturnToView extends BeanTrace
{
    private ServView m_oServView;
    private BeanResource  m_bnResource;
    private String m_sLinkText;
    private BeanHTMLUtils       m_bnHTMLUtils = new BeanHTMLUtils();
    private boolean m_bInitialized;


    public BeanReturnToView()
    {
        m_bInitialized = false;
    }

    // Use this to initialize this object
    // The InitView (or ServView) bean should have already been
    // initialized successfully.
    public void initialize( ServView p_oServView, BeanResource p_oResource )
    {

        // Only the first successful call takes effect until release(). If either bean is null or
        // not initialized, the references are kept but the bean stays uninitialized.
        if( !m_bInitialized )
        {
            m_oServView = p_oServView;
            m_bnResource = p_oResource;

            if( m_oServView != null &&
				m_bnResource != null )
            {
                if( m_oServView.getInitialized() && m_bnResource.getInitialized() )
                {
                    // Return to View link text
                    m_sLinkText = m_bnResource.resStr( 36099 );
                    m_bInitialized = true;
                }
            }
        }
    }

    public boolean getInitialized()
    {
        return m_bInitialized;
    }

    // Use the release method to nullify this object
    public void release()
    {
        // m_bnResource and m_sLinkText are kept. The next initialize overwrites them.
        m_oServView = null;
        m_bInitialized = false;
    }


    // Returns the HTML to print the vertical line separators as well as
    // the Return to View Link to ReqsViewOpen_Ctl.jsp.
    public String getHTMLReturnToViewCell()
    {
        View f_oView;
        int f_iViewKey = 0;

        // Requires a non-null ServView from initialize. No session view, or an unreadable key,
        // yields "" so that no cells are emitted.
        f_oView = m_oServView.getSessionView( m_oServView.t_oPageContext );

        if(  f_oView == null )
            return( "" );

        try
        {
            f_iViewKey = f_oView.getKey();
        }
        catch( Exception e )
        {
            trace( "BeanReturnToView: could not get view key: " + e );
            return( "" );
        }

        // Print the vertical lines
        StringBuffer f_sbReturnToView = new StringBuffer( 512 );

        // Emits three cells: two separator cells with a 1x22 shim and the link cell. target="_top"
        // loads the page into the whole window.
        f_sbReturnToView.append( "<td class=\"vseparator1\">") ;
        f_sbReturnToView.append( m_bnHTMLUtils.getHTMLImg( "shim.gif", "", "1", "22" ) );
        f_sbReturnToView.append( "</td>\r\n" );

        f_sbReturnToView.append( "<td class=\"vseparator2\">");
        f_sbReturnToView.append( m_bnHTMLUtils.getHTMLImg( "shim.gif", "", "1", "22" ) );
        f_sbReturnToView.append( "</td>\r\n" );

        // Print the Return to View link
        f_sbReturnToView.append( "<td valign=\"top\">&nbsp;<a href=\"");
        f_sbReturnToView.append( "ReqsViewOpen_Ctl.jsp?ViewKey=" );
        // A view key of 42 gives ReqsViewOpen_Ctl.jsp?ViewKey=42.
        f_sbReturnToView.append( Integer.toString( f_iViewKey ) );
        f_sbReturnToView.append( "\" target=\"_top\">");
        // The link text is used both as the icon's alt text and as the visible text. It is not
        // encoded here.
        f_sbReturnToView.append( m_bnHTMLUtils.getHTMLImg( "RW_icon_returntoview.gif", m_sLinkText ) );
        f_sbReturnToView.append( m_sLinkText );
        f_sbReturnToView.append( "</a>&nbsp;</td>\r\n" );

        return( f_sbReturnToView.toString() );
    }
}
