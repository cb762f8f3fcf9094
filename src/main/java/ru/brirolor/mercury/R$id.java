package ru.brirolor.mercury;

/**
 * These are numeric view resource ids. The values change whenever resources change, so code should
 * refer to them by name.
 */
public final class R$id {
  public static final int clEmptyContent = 2131296389;

  public static final int drawer = 2131296440;

  public static final int nvNavigation = 2131296612;

  public static final int rvPacks = 2131296757;

  public static final int srlRefresh = 2131296807;

  public static final int toolbar = 2131296867;

  public static final int tvEmptyMessage = 2131296884;

  public static final int tvEmptyTitle = 2131296885;

  public static final int vpTour = 2131296923;

  public static final int vpiIndicator = 2131296924;
}
