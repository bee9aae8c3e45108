/* Stand-in for WebSphere's JSP runtime (com.ibm.ws.jsp.runtime.WsSkipPageException): the skip-page
 * exception that WebSphere's runtime throws to end a page. See README. */
package com.ibm.ws.jsp.runtime;

import javax.servlet.jsp.SkipPageException;

public class WsSkipPageException extends SkipPageException
{
	public void printStackTraceIfTraceEnabled()
	{
		printStackTrace();
	}
}
