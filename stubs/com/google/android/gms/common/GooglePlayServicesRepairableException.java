/* Stand-in for Google Play services' exception: Play services needs the user to repair it. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
