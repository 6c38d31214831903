// Stand-in for the Baidu map SDK: something kept on the map (markers only, in this app); not the real SDK.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
