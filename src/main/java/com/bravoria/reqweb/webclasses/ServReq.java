package com.bravoria.reqweb.webclasses;

/**
 * Servlet helper for requirements.
 */
public class ServReq extends ServReqWebServlet
{
}
