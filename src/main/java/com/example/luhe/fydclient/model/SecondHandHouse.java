package com.example.luhe.fydclient.model;

/**
 * 二手房
 *
 */
public class SecondHandHouse {
	
}
