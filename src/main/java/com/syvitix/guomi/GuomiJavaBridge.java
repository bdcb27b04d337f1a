/*
 * Declares an empty public class with no fields or methods.
 */
package com.syvitix.guomi;

public class GuomiJavaBridge {
}
