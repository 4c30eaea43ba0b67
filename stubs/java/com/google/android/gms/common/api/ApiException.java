// Stand-in for Google Play services' ApiException (com.google.android.gms:play-services-base): a failed call.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) { super(message); }
}
