package com.bravoria.reqweb.webclasses;

// Node data of a package; the package explorer tag only declares it (packages are plain NodeData nodes of type 1)
public class NodeDataPkg 
{
}
