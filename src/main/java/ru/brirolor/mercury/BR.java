package ru.brirolor.mercury;

/**
 * Data binding variable ids of the app's layouts, as the binding classes use them.
 */
public class BR {
  public static final int _all = 0;

  public static final int binding = 1;

  public static final int documentsBinding = 2;

  public static final int item = 3;

  public static final int parametersBinding = 4;

  public static final int parent = 5;

  public static final int vm = 6;
}
