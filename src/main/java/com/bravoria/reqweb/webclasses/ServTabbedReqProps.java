package com.bravoria.reqweb.webclasses;

/**
 * Servlet helper of the tabbed requirement properties pages.
 */
public class ServTabbedReqProps extends ServReqWebServlet
{
}
