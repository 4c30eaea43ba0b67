// Stand-in for the LINE SDK's Scope (com.linecorp.linesdk:linesdk).
package com.linecorp.linesdk;

public enum Scope { PROFILE, OPENID_CONNECT }
