/*
 * Adds nothing to BeanTrace; every member it has is inherited.
 */
package com.bravoria.reqweb.webclasses;

public class BeanLockManager extends BeanTrace
{
}
