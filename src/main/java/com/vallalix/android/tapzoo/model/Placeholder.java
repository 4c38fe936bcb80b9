/*
 * Declares an empty package-private class with no members.
 */
package com.vallalix.android.tapzoo.model;

class Placeholder {

}
