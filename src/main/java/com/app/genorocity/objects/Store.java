/*
 * Declares an empty class with no fields or methods.
 */
package com.app.genorocity.objects;

public class Store {
}
