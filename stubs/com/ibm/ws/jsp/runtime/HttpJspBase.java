/* Stand-in for WebSphere's JSP runtime base class (com.ibm.ws.jsp.runtime.HttpJspBase),
 * which the precompiled ProjAdminTool_Ctl.jsp extends; it is Jasper's base page as Jetty runs it. See README. */
package com.ibm.ws.jsp.runtime;

public abstract class HttpJspBase extends org.apache.jasper.runtime.HttpJspBase
{
}
