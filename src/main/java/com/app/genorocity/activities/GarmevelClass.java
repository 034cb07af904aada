/*
 * Declares an empty public class in the activities package, with no members.
 */
package com.app.genorocity.activities;

public class GarmevelClass {
}
