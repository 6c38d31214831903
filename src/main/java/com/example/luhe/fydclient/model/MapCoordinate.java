/*
 * Declares an empty Serializable class with no fields or methods.
 */
package com.example.luhe.fydclient.model;

import java.io.Serializable;

public class MapCoordinate implements Serializable {
}
