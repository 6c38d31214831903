/*
 * Declares an empty model class that carries no fields or methods.
 */
package com.example.luhe.fydclient.model;

public class AgentNews {
}
