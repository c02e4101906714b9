/*
 * Keeps a local view of the library's interactive notifications, split into an all list and an
 * unread list, behind a lazily created singleton. initialize takes both list references from
 * InteractiveNotificationManager and replaces a null with an empty list. setComplete tells the
 * library a notification is complete and moves it from the unread list to the front of the all
 * list. clear sets both lists to null, so initialize has to run again before setComplete, which
 * reads the unread list without a null check.
 */
package com.lorvivik.connexoon.manager;

import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.InteractiveNotificationManager;
import com.drarefen.epos.models.InteractiveNotification;

import java.util.ArrayList;
import java.util.List;

public class LocalInteractiveNotificationManager implements EPOSManager
{

  public static final String TAG =
      LocalInteractiveNotificationManager.class.getSimpleName();

  private static LocalInteractiveNotificationManager sInstance;

  private List<InteractiveNotification> allNotifications =
      new ArrayList<>();
  private List<InteractiveNotification> unreadNotifications =
      new ArrayList<>();

  public static LocalInteractiveNotificationManager getInstance()
  {
    if (sInstance == null)
    {
      sInstance = new LocalInteractiveNotificationManager();
    }
    return sInstance;
  }

  public void initialize()
  {
    allNotifications = InteractiveNotificationManager.getInstance().getAllNotifications();
    unreadNotifications = InteractiveNotificationManager.getInstance().getUnreadNotifications();
    if (allNotifications == null)
    {
      allNotifications = new ArrayList<>();
    }
    if (unreadNotifications == null)
    {
      unreadNotifications = new ArrayList<>();
    }
  }

  public List<InteractiveNotification> getAllNotifications()
  {
    return allNotifications;
  }



  public List<InteractiveNotification> getUnreadNotifications()
  {
    return unreadNotifications;
  }

  /**
   * Returns 0 after clear instead of throwing, since clear leaves the list null.
   */
  public int getUnreadNotificationsSize()
  {
    int size = 0;
    if (unreadNotifications != null)
    {
      size = unreadNotifications.size();
    }
    return size;
  }

  public void setComplete(InteractiveNotification notif)
  {
    if(notif == null)
    {
      return;
    }
    // Notifications not in the unread list are ignored, so a second call for the same object does
    // nothing.
    if (unreadNotifications.contains(notif))
    {
      InteractiveNotificationManager.getInstance().setCompleteNotification(notif);
      unreadNotifications.remove(notif);
      // Inserted at index 0 so the newly completed notification heads the all list.
      allNotifications.add(0,notif);
    }
  }

  public void clear()
  {
    allNotifications = null;
    unreadNotifications = null;
  }
}
