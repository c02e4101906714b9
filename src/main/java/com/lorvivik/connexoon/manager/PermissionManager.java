/*
 * Checks and records Android runtime permission states. A lazily created singleton wraps the
 * activity's permission queries. It also saves a denied flag for each permission through
 * LocalPreferenceManager, under the permission name plus IS_DENIED.
 */
package com.lorvivik.connexoon.manager;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;

public class PermissionManager
{
  private static PermissionManager sInstance;

  private static final String IS_DENIED = ":isDenied:" + Connexoon.APP_NAME;


  public static PermissionManager getInstance()
  {
    if (sInstance == null)
    {
      sInstance = new PermissionManager();
    }
    return sInstance;
  }

  public boolean isPermissionPresent(final Activity act, final String permission)
  {
    // checkSelfPermission returns 0 when granted and -1 when denied, so any result other than -1
    // counts as present.
    return act.checkSelfPermission(permission) != -1;


  }

  public boolean shouldHandle(final Activity act, final String permission)
  {
    return act.shouldShowRequestPermissionRationale(permission);
  }

  public void setDenied(final String permission, final int denied)
  {
    LocalPreferenceManager.getInstance().saveCrypte(permission + IS_DENIED, denied + "");
  }

  public boolean isDenied(final String permission)
  {
    String isDenied =  LocalPreferenceManager.getInstance().getCrypte(permission + IS_DENIED);
    if (StringUtils.isEmpty(isDenied))
    {
      return false;
    }
    else
    {
      // True only when the stored int equals PERMISSION_DENIED (-1). For example, after
      // setDenied(p, 0) this reads as not denied, and a missing entry also gives false.
      return (Integer.parseInt(isDenied) == PackageManager.PERMISSION_DENIED);
    }
  }

}
