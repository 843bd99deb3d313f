/*
 * Names two HTTP verbs, each holding its upper-case text.
 */
package com.taldania.open.api.sdk.enums;

import java.io.Serializable;

public enum HttpMethod implements Serializable{
	POST("POST"),
	GET("GET");
	
	private String val;
	HttpMethod(String val){
		this.val = val;
	}
}
