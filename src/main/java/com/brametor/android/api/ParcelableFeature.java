/*
 * Declares an empty class with no fields, methods or parcelling.
 */
package com.brametor.android.api;

public class ParcelableFeature 
{
}
