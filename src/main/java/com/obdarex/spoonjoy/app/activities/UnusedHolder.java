/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obdarex.spoonjoy.app.activities;

class UnusedHolder
{
}
