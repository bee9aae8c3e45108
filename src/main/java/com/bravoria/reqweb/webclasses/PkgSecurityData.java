/*
 * Gathers, for each active group, the permission values of a package or of the root package into
 * four maps keyed by group key, plus a map of group names. loadPkgGroupSecPerms must run first,
 * since every getter returns null until then. The getters hand back the live TreeMaps, ordered by
 * ascending group key, so changes made by callers show up here.
 */
package com.bravoria.reqweb.webclasses;

import com.bravoria.reqpro.rpx._Group;
import com.bravoria.reqpro.rpx._Groups;
import com.bravoria.reqpro.rpx._Package;
import com.bravoria.reqpro.rpx._RootPackage;

import java.util.Map;
import java.util.TreeMap;

public class PkgSecurityData
{
  //stores the key of the package
  private int     m_iPkgID;
  /**
   * Each map is keyed by Integer group key and holds the entry taken from that group's permission
   * array.
   */
  private Map PkgPerms;
  private Map DocPerms;
  private Map ReqPerms;
  private Map ViewPerms;

  // Stores the Group keys and the group names
  private Map GroupNames;
 
  /**
   * Each call replaces all five maps, so data from an earlier package is dropped. When
   * soRootProject is non-null it supplies both the groups and the permissions, and soPackage is
   * ignored.
   */
  public synchronized void loadPkgGroupSecPerms(_Package soPackage,_RootPackage soRootProject) throws Exception
  {
    // Intialise the security permission arrays
    PkgPerms = new TreeMap();
    DocPerms = new TreeMap();
    ReqPerms = new TreeMap();
    ViewPerms = new TreeMap();
    GroupNames = new TreeMap();

    _Group soGroup = null;
    _Groups soGroups = null;

    if ( soRootProject != null )
    {
      soGroups = soRootProject.getProject().getGroups();
    }
    else 
    {
      soGroups = soPackage.getProject().getGroups();
    }

    Object []oGroupPkgPerms = null;
    // The groups collection is indexed from 1 to getCount inclusive.
    for( int iGroupIndex = 1;iGroupIndex <= soGroups.getCount();iGroupIndex++ )
    {
      soGroup = soGroups.getItem(new Integer(iGroupIndex),3);
      // Inactive groups get no entry in any map.
      if ( soGroup.IsActive() == true )
      {
        oGroupPkgPerms = null;
        if ( soRootProject != null )
        {
          oGroupPkgPerms =(Object[]) soRootProject.GetPermissions(soGroup.getKey());
        }
        else
        {
          oGroupPkgPerms = (Object[]) soPackage.GetPermissions(soGroup.getKey());
        }
       
        GroupNames.put(new Integer(soGroup.getKey()),soGroup.getName());
        // The permission array is read by position: 0 goes to package, 1 to requirement, 2 to
        // document and 3 to view. The requirement and document maps therefore take indexes 1 and
        // 2, the reverse of the order they are declared in.
        PkgPerms.put(new Integer(soGroup.getKey()),oGroupPkgPerms[0]);
        DocPerms.put(new Integer(soGroup.getKey()),oGroupPkgPerms[2]);
        ReqPerms.put(new Integer(soGroup.getKey()),oGroupPkgPerms[1]);
        ViewPerms.put(new Integer(soGroup.getKey()),oGroupPkgPerms[3]);

      }
    }

  }

  public Map getDocPermissions()
  {
    return (DocPerms);

  }

  public Map getPkgPermissions()
  {
    return (PkgPerms);

  }

  public Map getViewPermissions()
  {
    return (ViewPerms);

  }

  public Map getReqPermissions()
  {
    return (ReqPerms);

  }

  public Map getGroupNames()
  {
    return (GroupNames);

  }


}
