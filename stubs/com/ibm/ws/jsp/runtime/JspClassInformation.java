/* Stand-in for WebSphere's JSP runtime (com.ibm.ws.jsp.runtime.JspClassInformation): the version
 * data that a precompiled page gives about itself. See README. */
package com.ibm.ws.jsp.runtime;

public interface JspClassInformation
{
	public String[] getDependants();

	public String getVersionInformation();

	public boolean isDebugClassFile();
}
