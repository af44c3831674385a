package com.pelralia.aucmanew;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Prefix matches APPLICATION_ID, not this class's package name.
     */
    public static final String JPUSH_MESSAGE = "com.pelralia.aucma.permission.JPUSH_MESSAGE";
  }
}
