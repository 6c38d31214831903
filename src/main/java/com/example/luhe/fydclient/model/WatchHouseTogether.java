/*
 * Declares an empty model class with no fields, constructors or methods of its own.
 */
package com.example.luhe.fydclient.model;

public class WatchHouseTogether {
}
