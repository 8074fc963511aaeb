/*
 * Declares Init, a public class with no declared fields or methods.
 */
package com.example.xm;

public class Init {
}
