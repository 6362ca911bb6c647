// Stand-in for the User Messaging Platform's form error: the stand-in's form always loads, so none is made.
package com.google.android.ump;

public class FormError {
}
