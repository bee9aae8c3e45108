package com.bravoria.reqweb.webclasses;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Handy functions for writing HTML, URLs, JavaScript, JSON and CSV text.
 * Images are found under the images/ folder of the web application.
 */
public class BeanHTMLUtils extends BeanTrace
{
	/* For keeping track of whether the bean is initialized */
	private boolean     m_bInitialized = false;


	public BeanHTMLUtils()
	{
		super();
	}

	public boolean getInitialized()
	{
		return m_bInitialized;
	}

	/**
	 * No resources are needed: the bean is marked initialized.
	 */
	public void initialize()
	{
		trace("BeanHTMLUtils.initialize");
		m_bInitialized = true;
	}

	/**
	 * Encodes the characters that have a meaning in HTML (&amp; &lt; &gt; " ').
	 * @param p_sText	the text (null gives "")
	 * @return the text to write into a page or an attribute value
	 */
	public String getHTMLEncode( String p_sText )
	{
		if (p_sText == null)
			return "";

		StringBuffer f_sb = new StringBuffer( p_sText.length() + 16 );
		for (int i = 0; i < p_sText.length(); i++)
		{
			char c = p_sText.charAt(i);
			switch (c)
			{
				case '&':	f_sb.append("&amp;"); break;
				case '<':	f_sb.append("&lt;"); break;
				case '>':	f_sb.append("&gt;"); break;
				case '"':	f_sb.append("&quot;"); break;
				case '\'':	f_sb.append("&#39;"); break;
				default:	f_sb.append(c);
			}
		}
		return f_sb.toString();
	}

	/**
	 * HTML-encodes plain text and turns its line ends into &lt;br&gt;.
	 */
	public String getHTMLEncodeNewlines( String p_sText )
	{
		// Encoding comes first so the inserted <br> is not itself encoded. "\r\n" is tried first,
		// so a CRLF gives one <br>, not two.
		return getHTMLEncode( p_sText ).replaceAll( "\r\n|\r|\n", "<br>" );
	}

	/**
	 * Makes a rich text (HTML) document of HTML-encoded text; runs of
	 * spaces are kept.
	 */
	public String getHtmlConvertToRichText( String p_sHTML )
	{
		// The input must be non-null. Replacement runs over pairs of spaces, so four spaces become
		// "&nbsp; &nbsp; ", and a browser keeps all four.
		return "<html><body>" + p_sHTML.replace( "  ", "&nbsp; " ) + "</body></html>";
	}

	/**
	 * Encodes text as a parameter value of a URL (UTF-8).
	 */
	public String getURLEncode( String p_sText )
	{
		try
		{
			// Every Java platform supports UTF-8, so the fallback of returning the text unencoded
			// is not reached. Spaces become '+'.
			return URLEncoder.encode( p_sText, "UTF-8" );
		}
		catch (UnsupportedEncodingException e)
		{
			trace("BeanHTMLUtils.getURLEncode: " + e);
			return p_sText;
		}
	}

	/**
	 * Encodes text for a JavaScript string literal.
	 * @param p_sText			the text
	 * @param p_bDoubleQuotes	true if the literal is in double quotes; otherwise it is in
	 * 							single quotes inside a (double quoted) HTML attribute, so
	 * 							a double quote is written as &amp;quot;
	 */
	public String getJavaScriptEncode( String p_sText, boolean p_bDoubleQuotes )
	{
		// The text must be non-null; unlike getHTMLEncode, null throws.
		StringBuffer f_sb = new StringBuffer( p_sText.length() + 16 );
		for (int i = 0; i < p_sText.length(); i++)
		{
			char c = p_sText.charAt(i);
			switch (c)
			{
				case '\\':	f_sb.append("\\\\"); break;
				case '\n':	f_sb.append("\\n"); break;
				case '\r':	f_sb.append("\\r"); break;
				case '\'':	f_sb.append(p_bDoubleQuotes ? "'" : "\\'"); break;
				// The HTML parser decodes &quot; before the script sees the single-quoted literal,
				// so the quote comes back without ending the attribute.
				case '"':	f_sb.append(p_bDoubleQuotes ? "\\\"" : "&quot;"); break;
				default:	f_sb.append(c);
			}
		}
		return f_sb.toString();
	}

	/**
	 * Encodes text for a JSON string value (in single or double quotes).
	 */
	public String getJSONEncode( String p_sText )
	{
		if (p_sText == null)
			return "";

		StringBuffer f_sb = new StringBuffer( p_sText.length() + 16 );
		for (int i = 0; i < p_sText.length(); i++)
		{
			char c = p_sText.charAt(i);
			switch (c)
			{
				case '\\':	f_sb.append("\\\\"); break;
				case '\'':	f_sb.append("\\'"); break;
				case '"':	f_sb.append("\\\""); break;
				case '\n':	f_sb.append("\\n"); break;
				case '\r':	f_sb.append("\\r"); break;
				case '\t':	f_sb.append("\\t"); break;
				default:
					if (c < ' ')
						f_sb.append(String.format("\\u%04x", (int)c));
					else
						f_sb.append(c);
			}
		}
		return f_sb.toString();
	}

	/**
	 * Gets a CSV field: quoted (quotes doubled) when it holds a comma, quote or line end.
	 * @param p_sValue		the field value
	 * @param p_bComma		true to append the field separator
	 * @param p_bNewLine	true to end the record after the field
	 */
	public String getCSVFieldEncode( String p_sValue, boolean p_bComma, boolean p_bNewLine )
	{
		// The value must be non-null. The field a"b,c comes out as "a""b,c".
		StringBuffer f_sb = new StringBuffer( p_sValue.length() + 8 );

		if (p_sValue.indexOf(',') != -1 || p_sValue.indexOf('"') != -1
				|| p_sValue.indexOf('\n') != -1 || p_sValue.indexOf('\r') != -1)
			f_sb.append('"').append(p_sValue.replace("\"", "\"\"")).append('"');
		else
			f_sb.append(p_sValue);

		if (p_bComma)
			f_sb.append(',');
		if (p_bNewLine)
			f_sb.append("\r\n");
		return f_sb.toString();
	}

	/**
	 * Shortens text to at most p_iMaxLength characters, ending it with "...".
	 */
	public String getEllipsis( String p_sText, int p_iMaxLength )
	{
		if (p_sText == null || p_sText.length() <= p_iMaxLength)
			return p_sText;
		// The result is exactly p_iMaxLength long: "abcdefghij" at 6 gives "abc...". A limit below
		// 3 throws when the text is longer than the limit.
		return p_sText.substring(0, p_iMaxLength - 3) + "...";
	}

	/**
	 * Gets an &lt;img&gt; tag for an image of the images/ folder.
	 * @param p_sImage	the image file name
	 * @param p_sAlt	the alternate text (also the tooltip)
	 */
	public String getHTMLImg( String p_sImage, String p_sAlt )
	{
		return getHTMLImg( p_sImage, p_sAlt, null, null, null, null );
	}

	public String getHTMLImg( String p_sImage, String p_sAlt, String p_sWidth, String p_sHeight )
	{
		return getHTMLImg( p_sImage, p_sAlt, p_sWidth, p_sHeight, null, null );
	}

	/**
	 * Gets an &lt;img&gt; tag for an image of the images/ folder; null attributes are left out.
	 * @param p_sImage	the image file name
	 * @param p_sAlt	the alternate text (also the tooltip)
	 * @param p_sWidth	the width
	 * @param p_sHeight	the height
	 * @param p_sBorder	the border ("0" if null)
	 * @param p_sAlign	the alignment, e.g. "top"
	 */
	public String getHTMLImg( String p_sImage, String p_sAlt, String p_sWidth, String p_sHeight,
							  String p_sBorder, String p_sAlign )
	{
		StringBuffer f_sb = new StringBuffer( 128 );
		// Only the alternate text is encoded. The image name and the other attributes are written
		// as given.
		String f_sAlt = getHTMLEncode( p_sAlt );

		f_sb.append("<img src=\"images/").append(p_sImage).append("\"");
		f_sb.append(" alt=\"").append(f_sAlt).append("\" title=\"").append(f_sAlt).append("\"");
		if (p_sWidth != null)
			f_sb.append(" width=\"").append(p_sWidth).append("\"");
		if (p_sHeight != null)
			f_sb.append(" height=\"").append(p_sHeight).append("\"");
		f_sb.append(" border=\"").append(p_sBorder == null ? "0" : p_sBorder).append("\"");
		if (p_sAlign != null)
			f_sb.append(" align=\"").append(p_sAlign).append("\"");
		f_sb.append(">");
		return f_sb.toString();
	}

	/**
	 * Gets the opening tag of a select list.
	 * @param p_sName			name and id of the list
	 * @param p_iSize			number of visible rows
	 * @param p_bMultiSelect	true to allow several selected items
	 * @param p_sAttributes		more attributes written as given (may be null)
	 */
	public String getHTMLHandlerSelectBegin( String p_sName, int p_iSize, boolean p_bMultiSelect, String p_sAttributes )
	{
		StringBuffer f_sb = new StringBuffer( 128 );

		// The same name is written as both name and id.
		f_sb.append("<select name=\"").append(p_sName).append("\" id=\"").append(p_sName).append("\"");
		f_sb.append(" size=\"").append(p_iSize).append("\"");
		if (p_bMultiSelect)
			f_sb.append(" multiple");
		// Blank attribute text is left out, so no stray space is written.
		if (p_sAttributes != null && !p_sAttributes.trim().equals(""))
			f_sb.append(" ").append(p_sAttributes);
		f_sb.append(">\r\n");
		return f_sb.toString();
	}

	/**
	 * Gets an option of a select list.
	 * @param p_sValue		the option value
	 * @param p_sText		the option text, already HTML (callers encode it)
	 * @param p_bSelected	true if the option is selected
	 */
	public String getHTMLSelectOption( String p_sValue, String p_sText, boolean p_bSelected )
	{
		// The value is written as given, so callers must encode it as they do the text.
		return "<option value=\"" + p_sValue + "\"" + (p_bSelected ? " selected" : "") + ">"
				+ p_sText + "</option>\r\n";
	}

	public String getHTMLSelectEnd()
	{
		return "</select>\r\n";
	}

	/**
	 * Gets the version of RequisitePro that the RPX application of the bean reports.
	 */
	public static String getReqProVersion( BeanRPX p_bnRPX )
	{
		return p_bnRPX.getRPXApplication().getVersion();
	}
}
