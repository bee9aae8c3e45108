package com.bravoria.reqweb.webclasses;

/**
 * Marker for the ids of the JSP strings in the bundle RqWebJspStrRes
 * (read through BeanResource.resStr).
 */
public interface EnumJspStr
{
}
