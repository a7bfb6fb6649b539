// Stand-in for the User Messaging Platform's FormError (not served by any registry here).
package com.google.android.ump;

/**
 * Lacks the library's error code and message.
 */
public class FormError {
}
