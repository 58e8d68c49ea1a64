/*
 * Hands out the shared map helper held by AMapMapHelper as a GDMapController, building one with or
 * without a fragment when needed, and keeps the cast result in instance3.
 */
package com.elvalin.youandme.lib.util.location;

import com.elvalin.youandme.fragment.main.GDMapFragment;

public class GDMapController extends AMapMapHelper {
  private static GDMapController instance3;

  public GDMapController(GDMapFragment fragment) {
    super(fragment);
  }

  /**
   * Calls the inherited getInstance first; if the shared slot then holds null or another helper
   * type, it is replaced with a fragmentless GDMapController, so the cast below cannot fail.
   */
  public synchronized static GDMapController getInstance3() {
    getInstance(null);
    if (!(instance instanceof GDMapController)) {
      instance = new GDMapController(null);
    }
    instance3 = (GDMapController) instance;
    return instance3;

  }

  /**
   * Same steps as getInstance3, but frg reaches the constructor only when a new GDMapController is
   * built here.
   */
  public synchronized static GDMapController getInstanceWithFragment(GDMapFragment frg) {
    getInstance(frg);
    if (!(instance instanceof GDMapController)) {
      instance = new GDMapController(frg);
    }
    instance3 = (GDMapController) instance;
    return instance3;

  }


}
