/*
 * Minimal holder of an integer id and a name, exposed as public fields read and written directly.
 */
package com.tortenia.ibosshj.model;

public class Book {
	public int id;
	public String name;
}
