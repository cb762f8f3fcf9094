package ru.brirolor.mercury;

public final class BuildConfig {
  public static final boolean RELEASE = Boolean.parseBoolean("true");

  public static final boolean STAGING = Boolean.parseBoolean("false");

  public static final String BUILD_TYPE = "release";
}
