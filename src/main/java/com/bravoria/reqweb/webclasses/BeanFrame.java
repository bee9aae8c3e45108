package com.bravoria.reqweb.webclasses;

import java.net.URLDecoder;

/**
 *	This class contains methods for generating HTML code
 *  to support the look and feel of frames for the RP PKE.
 */
public class BeanFrame extends BeanTrace {
	/**
	 *	This method keeps track of whether the object
	 *  has been initialized before trying to use it.
	 * @return boolean, whether the object has been initialized
	 */
	public boolean getInitialized() {
		// the PKE objects don't need to be initialized as there are no
		// private member variables -- the value will always be true.
		return true;
	}

	/**
	 *	No initialization is needed.
	 */
	public void initialize() {
	}

	/**
	 *	This method adds the beginning Frameset source code
	 * to a text document for the PKE.
	 * @return  String m_sHTMLSrc, with HTML source code for the Begin link button<br>
     *          i.e. "<frameset ...>"
	 */
	public String getHTMLBeginFramesetSrc() {
		// rows="55,*" defines two rows, 55 pixels and the remainder, so two frames follow before
		// getHTMLEndFramesetSrc.
		StringBuffer a_oBuffer = new StringBuffer( 256 );
        // <frameset rows="55,*" framespacing="0" border="0" frameborder="0" topmargin="0">
		a_oBuffer.append("<frameset rows=\"55,*\" framespacing=\"0\" border=\"0\" frameborder=\"0\" topmargin=\"0\">\r\n");
		return a_oBuffer.toString();

	}

	/**
	 *	This method generates an end frameset src.<br>
     *	i.e.		"</frameset>"<br>
	 * @return  String m_sHTMLSrc, with HTML source code
	 */
	public String getHTMLEndFramesetSrc() {
		return "</frameset>\r\n";
	}

	/**
	 *	This method generates an html frameset src.<br>
     *i.e. "<frame src="" name="" title="" scrolling=""  marginwidth="0"
     *     marginheight="0" topmargin="0" noresize>"
	 * @return  String m_sHTMLSrc, with HTML source code
	 */
	public String getHTMLFrameSrc(String a_sSrc, String a_sName, boolean a_bScrolling) {
		StringBuffer a_oBuffer = new StringBuffer( 256 );
        // <frame src="" name="" title="" scrolling="" marginwidth="0" marginheight="0" topmargin="0" noresize >
		a_oBuffer.append("<frame src=\"");
		// Values are escaped so that a quote cannot end the attribute. A null value is appended as
		// the text "null".
		a_oBuffer.append(escapeHtml(a_sSrc));
		a_oBuffer.append("\" name=\"");
		a_oBuffer.append(escapeHtml(a_sName));
		a_oBuffer.append("\" title=\"");
		a_oBuffer.append(escapeHtml(a_sName));
		a_oBuffer.append("\" scrolling=\"");
		a_oBuffer.append( (a_bScrolling) ? "auto" : "no");
		a_oBuffer.append("\" marginwidth=\"0\" marginheight=\"0\" topmargin=\"0\" noresize>\r\n");
		return a_oBuffer.toString();
	}

    /**
     *	This method generates an html frameset src for Gen Doc, for a Package Explorer window.
     *i.e. "<frame src="" name="" title="" scrolling=""  marginwidth="0"
     *     marginheight="0"  noresize>"
     * @return  String m_sHTMLSrc, with HTML source code
     */
    public String getHTMLFrameSrcForPkgExplorer( String a_sMainPage, String a_sMainName, boolean a_bMainScroll )
    {
        // The title defaults to "".
        return getHTMLFrameSrcForPkgExplorer(a_sMainPage, a_sMainName, a_bMainScroll, "");
    }

    /**
     *	This method generates an html frameset src for Gen Doc, for a Package Explorer window.
     *i.e. "<frame src="" name="" title="" scrolling=""  marginwidth="0"
     *     marginheight="0"  noresize>"
     * @return  String m_sHTMLSrc, with HTML source code
     */
    public String getHTMLFrameSrcForPkgExplorer( String a_sMainPage, String a_sMainName, boolean a_bMainScroll, String a_sTitle )
    {
        StringBuffer bufFrame = new StringBuffer( 512 );

        BeanHTMLUtils oUtils = new BeanHTMLUtils();

        // The main page is passed URL-encoded as a query parameter of Main_Frame.jsp.
        String sMainPage = oUtils.getURLEncode(a_sMainPage);

        // the main page is passed URL encoded as a query parameter of Main_Frame.jsp
        bufFrame.append( "<!-- linking to: " );
        // This is decoded only for the HTML comment. Escaping turns "-->" into "--&gt;", so the
        // comment cannot be closed early.
        bufFrame.append( escapeHtml(URLDecoder.decode(sMainPage)) );
        bufFrame.append( " -->\r\n" );
        bufFrame.append( "<frame src=\"Main_Frame.jsp?MainPage=" );
        bufFrame.append( sMainPage );
        bufFrame.append( "&MainName=" );
        bufFrame.append( oUtils.getURLEncode(a_sMainName) );
        bufFrame.append( "&MainScroll=" );
        bufFrame.append( (a_bMainScroll) ? "auto" : "no" );
        bufFrame.append( "\" title=\"" );
        bufFrame.append(escapeHtml(a_sTitle));
        bufFrame.append("\" scrolling=\"no\" marginwidth=\"0\" marginheight=\"0\" noresize>\r\n" );
        return bufFrame.toString();
    }

    /**
     * Replaces the five characters that are special in HTML text and attributes; for example, a"b
     * becomes a&quot;b. Null returns null.
     */
    private static String escapeHtml(String a_sText)
    {
        if (a_sText == null) {
            return null;
        }
        StringBuffer a_oBuf = new StringBuffer(a_sText.length() + 16);
        for (int i = 0; i < a_sText.length(); i++) {
            char c = a_sText.charAt(i);
            switch (c) {
                case '&': a_oBuf.append("&amp;"); break;
                case '<': a_oBuf.append("&lt;"); break;
                case '>': a_oBuf.append("&gt;"); break;
                case '"': a_oBuf.append("&quot;"); break;
                case '\'': a_oBuf.append("&#39;"); break;
                default: a_oBuf.append(c);
            }
        }
        return a_oBuf.toString();
    }


}
