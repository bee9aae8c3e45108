/*
 * Defines package permission flags as distinct powers of two, so several combine into one bit
 * mask.
 */
package com.bravoria.reqweb.webclasses;

public interface EnumPkgPermissions { 
  /**
   * For example, read with update gives 1 | 2 = 3.
   */
  public final static int ePermissionRead = 1;
  public final static int ePermissionUpdate = 2;
  public final static int ePermissionCreate = 4;
  public final static int ePermissionDelete = 8;
  public final static int ePermissionInherit = 16;

}
