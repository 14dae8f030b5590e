/*
 * Declares an empty public class with no fields or methods.
 */
package com.torririx.einstein;

public class borrar{
}
