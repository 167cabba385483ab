/*
 * Empty class with no fields or methods.
 */
package com.solbetor.finder.objects.response;

public class FieldObject {}
