/*
 * Declares an empty final class that has no members.
 */
package com.pelsalia.activity;

public final class UnusedPlaceholder {
}
