/*
 * Declares a main entry point whose body is empty, doing nothing.
 */
package com.android.ymyj.entity;

public class Snippet {
	public static void main(String[] args) {
		
	}
	    
}
