/*
 * Declares an empty public class, with no fields or methods.
 */
package com.example.baseapplib.debug;

public class LogCat {

}
