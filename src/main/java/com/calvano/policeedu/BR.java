/*
 * Numeric ids for bindable variables; the mapper's InnerBrLookup maps them back to names.
 */
package com.calvano.policeedu;

public class BR {
  public static final int _all = 0;

  public static final int fragment = 1;

  public static final int item = 2;

  public static final int model = 3;

  public static final int viewModel = 4;
}
