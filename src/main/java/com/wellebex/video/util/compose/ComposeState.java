/*
 * Declares an empty class with no fields or methods.
 */
package com.wellebex.video.util.compose;

public class ComposeState {
}
