package com.lorvivik.connexoon.helper;

import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Effects;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;

import java.util.ArrayList;
import java.util.List;

public class EmailAlertHelper
{
    public static String TAG = "EmailAlertHelper";

    /**
     * @return True if at least 1 trigger created in this application, for a supported device,
     * has an email notification in its default trigger effect.
     */
    public static boolean isEmailAlertActive()
    {
        if(Connexoon.APP_TYPE == Connexoon.Type.ACCESS)
        {
            // There is no email alert on Access
            return false;
        }

        String appTag = Connexoon.getApplicationTagForTrigger();
        List<SetupTrigger> setupTriggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();

        // Without triggers, or without a configured email address, email alerts are reported as
        // inactive.
        if(setupTriggers != null && setupTriggers.size() != 0)
        {   // A trigger exists

            // Both effects are null exactly when the account has no email, so this pair acts as
            // the "has email" check.
            Effects dashTrigger = getDefaultTriggerWithDashboard(true);
            Effects defTrigger = getDefaultTriggerWithDashboard(false);

            if(dashTrigger != null && defTrigger != null)
            {   // the user has at least one email address.
                for(SetupTrigger setupTrigger : setupTriggers)
                {
                    // we are checking only trigger created on connexoon.
                    if(StringUtils.isEmpty(setupTrigger.getMetaData()) == false && setupTrigger.getMetaData().equalsIgnoreCase(appTag))
                    {
                        // Assumes every trigger has a condition block; a null one would throw
                        // here.
                        String deviceUrl = setupTrigger.getConditionBlock().getDeviceUrl();

                        if(deviceUrl == null)
                        {
                            continue;
                        }

                        Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
                        if(device != null && isDeviceSupported(device) && isEffectsPresent(setupTrigger))
                        {   // The trigger is associated with an active device and an effect is configured

                            // we are checking if there is an email notification in effects
                            Effects effect = getDefaultTriggerPresent(setupTrigger.getEffects());
                            if(effect != null && isMailTriggerPresent(effect))
                            {   // Email is present, we can return the correct result.
                                // The user has at least one email notification set up
                                return true;
                            }
                        }
                    }// else trigger is ignored
                }

                // No trigger with email address found
                // The user has no configured email notification set up
                return false;
            }
        }
        return false;
    }

    public static int handleActivateAlertEmail(boolean activate)
    {
        // Access has no email alerts; returning 1 tells callers the change "succeeded" so the
        // dashboard can still be switched.
        if(Connexoon.APP_TYPE == Connexoon.Type.ACCESS)
        {
            // There is no email alert on Access
            // We return one trigger updated to allow dashboard change without trying anything else.
            return 1;
        }

        String appTag = Connexoon.getApplicationTagForTrigger();
        List<SetupTrigger> setupTriggers = new ArrayList<>();
        List<SetupTrigger> allTriggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
        if(allTriggers != null)
        {
            // Copies into a separate list so the triggers can be updated while iterating without
            // touching the manager's own list.
            setupTriggers.addAll(SetupTriggerManager.getInstance().getAllIfThenTriggers());
        }


        if(setupTriggers.size() == 0)
        {   // There is no trigger created on connexoon
            return 1;
        }

        Effects dashTrigger = getDefaultTriggerWithDashboard(true);
        Effects defTrigger = getDefaultTriggerWithDashboard(false);

        // Starts at 1, not 0, so the result is always at least 1 and counts updated triggers plus
        // one; callers cannot tell "nothing changed" from "one change" missing.
        int updated = 1;

        if(dashTrigger != null && defTrigger != null)
        {   // the user has at least one email address.
            for(SetupTrigger setupTrigger : setupTriggers)
            {
                // we are checking only trigger created on connexoon.
                if(!StringUtils.isEmpty(setupTrigger.getMetaData())
                            && setupTrigger.getMetaData().equalsIgnoreCase(appTag))
                {
                    boolean wasUpdated = false;

                    String deviceUrl = setupTrigger.getConditionBlock().getDeviceUrl();

                    if(deviceUrl == null)
                    {
                        continue;
                    }

                    Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);

                    if(device != null && isDeviceSupported(device))
                    {

                        if(isEffectsPresent(setupTrigger))
                        {   // the setup trigger has at least one effect
                            // we are checking if there is an email state in special effects
                            Effects effect = getDefaultTriggerPresent(setupTrigger.getEffects());
                            if(effect != null)
                            {   // there is a "default" effect configured
                                if(isMailTriggerPresent(effect))
                                {   // email ID are defined
                                    if(activate == false)
                                    {
                                        // User wants to de-activate email address,
                                        // and the trigger is configured as active
                                        List<Effects> effectsList = setupTrigger.getEffects();
                                        List<Effects> updatedEffects = new ArrayList<>();

                                        for(Effects effects : effectsList)
                                        {   // We are checking all the effect setup on this trigger,
                                            // we want to update the "DefaultTriggerEffect"because this is
                                            // the one settings the email address.
                                            if(effects.getType() == Effects.EffectType.DefaultTriggerEffect)
                                            {
                                                // A null result drops the default effect from the
                                                // trigger entirely, since removeMailEffects returns
                                                // null unless two or more notification types remain.
                                                Effects _updatedEffects = removeMailEffects(effects);
                                                if(_updatedEffects != null)
                                                {
                                                    updatedEffects.add(_updatedEffects);
                                                }
                                                wasUpdated = true;
                                                Log.d(TAG, " removed alert on "+setupTrigger.getLabel());
                                            }
                                            else
                                            {
                                                updatedEffects.add(effects);
                                            }
                                        }
                                        setupTrigger.setEffects(updatedEffects);
                                    }// trigger already configured, nothing to change
                                }
                                else
                                {   // Email ID are not defined
                                    if(activate)
                                    {   // User wants to set up the email address
                                        List<Effects> effectsList = setupTrigger.getEffects();
                                        List<Effects> updatedEffects = new ArrayList<>();

                                        for(Effects effects : effectsList)
                                        {
                                            // we are checking all the effect setup on this trigger,
                                            // we want to update the "DefaultTriggerEffect"because this is
                                            // the one settings the email address.
                                            if(effects.getType() == Effects.EffectType.DefaultTriggerEffect)
                                            {
                                                List<String> emails = AccountManager.getInstance().getEmails();
                                                // With no account emails the effect is kept
                                                // unchanged but the trigger is still marked as
                                                // updated and sent.
                                                if(emails != null && emails.size() != 0)
                                                {
                                                    effects.addNotificationType(Effects.NotificationType.EMAIL);
                                                    effects.setEmailIds(emails);
                                                }
                                                updatedEffects.add(effects);
                                            }
                                            else
                                            {
                                                updatedEffects.add(effects);
                                            }
                                        }
                                        setupTrigger.setEffects(updatedEffects);
                                        wasUpdated = true;
                                        Log.d(TAG, " added alert on "+setupTrigger.getLabel());
                                    }// trigger already configured, nothing to change
                                }
                            }
                            else
                            {   // There is no default trigger in this set of effects
                                if(activate)
                                {   // We will add a default trigger
                                    // The shared dashTrigger instance is added to every such
                                    // trigger, so all of them reference the same effect object.
                                    setupTrigger.addEffects(dashTrigger);
                                    wasUpdated = true;
                                    Log.d(TAG, " added alert on "+setupTrigger.getLabel());
                                }
                            }
                        }
                        else
                        {   // The setup trigger has no current effect
                            if(activate)
                            {
                                setupTrigger.addEffects(dashTrigger);
                                wasUpdated = true;
                                Log.d(TAG, " added alert on "+setupTrigger.getLabel());
                            }

                        }
                        if(wasUpdated)
                        {
                            updated++;
                            // Luminance and temperature conditions are not sent as string typed
                            if(device instanceof LuminanceSensor || device instanceof TemperatureSensor)
                            {
                                if(setupTrigger.getConditionBlock() != null)
                                {
                                    setupTrigger.getConditionBlock().isTypeString(false);
                                }
                            }

                            SetupTriggerManager.getInstance().updateSetupTrigger(setupTrigger);
                        }
                    }// Device not found
                }// This a trigger not made in this application
            }
        }
        return updated;
    }


    /**
     * Remove mail email to notification types and empty emails list
     * @param effects the default trigger effect
     * @return the updated effect, or null if fewer than two notification types remain
     */
    private static Effects removeMailEffects(Effects effects)
    {
        List<Effects.NotificationType> notificationTypeList = effects.getNotificationType();
        List<Effects.NotificationType> arrayList = new ArrayList<>(notificationTypeList.size());
        // Emails are cleared on the passed effect before the decision, so the input is modified
        // even when null is returned.
        effects.setEmailIds(null);
        for (Effects.NotificationType notType: notificationTypeList)
        {
            if (notType != Effects.NotificationType.EMAIL)
            {
                arrayList.add(notType);
            }
        }
        int NotificationListSize = arrayList.size();
        // Both branches return null, so a single remaining type, dashboard or not, removes the
        // effect.
        if (NotificationListSize==1)
        {   // There is only one notification type left
            Effects.NotificationType type = arrayList.get(0);
            if(type == Effects.NotificationType.DASHBOARD)
            {
                return null;
            }
            else
            {
                return null;
            }
        }
        else if (NotificationListSize==0)
        {   // Email was the only notification type
            return null;
        }
        else if(NotificationListSize>1)
        {
            effects.setNotificationType(arrayList);
            return effects;
        }
        return null;
    }

    /**
     * Check if there is an email notification configured in the current effect
     * @param setupTrigger the effect to check
     * @return true if an email notification type is present
     */
    private static boolean isMailTriggerPresent(Effects setupTrigger)
    {
        List<Effects.NotificationType> list = setupTrigger.getNotificationType();
        // Assumes the notification type list is non-null.
        for (Effects.NotificationType type : list)
        {
            if(type == Effects.NotificationType.EMAIL)
            {   // An email return true
                return true;
            }
        }
        // no email present on the current trigger.
        return false;
    }

    /**
     * Create default trigger with dashboard if demanded.
     * Can return null if email ID not present.
     * @param dashboardasWell true to add the dashboard notification
     * @return the default trigger effect, or null
     */
    private static Effects getDefaultTriggerWithDashboard(boolean dashboardasWell)
    {
        // Assumes getEmails never returns null here; a null list would throw.
        List<String> emails= AccountManager.getInstance().getEmails();
        // if there is no email configured, we return null.
        if(emails.size()==0)
        {
            return null;
        }
        // A new effect is built on every call, so the two calls in the callers give independent
        // objects.
        Effects defTrigger = new Effects(Effects.EffectType.DefaultTriggerEffect);
        if(dashboardasWell)
        {
            defTrigger.addNotificationType(Effects.NotificationType.DASHBOARD);
        }
        defTrigger.addNotificationType(Effects.NotificationType.EMAIL);
        defTrigger.setEmailIds(emails);
        return defTrigger;
    }

    /**
     * Check for an effect of type default trigger on the list.
     * @param list the effects to search
     * @return the first default trigger effect, or null
     */
    private static Effects getDefaultTriggerPresent(List<Effects> list)
    {
        for (Effects eff : list)
        {
            if(eff.getType() == Effects.EffectType.DefaultTriggerEffect)
            {
                return eff;
            }
        }
        return null;
    }

    private static boolean isEffectsPresent(SetupTrigger setupTrigger)
    {
        return setupTrigger.getEffects() != null && setupTrigger.getEffects().size() != 0;
    }

    /**
     * Check if the device type is supporting email alert
     * @param device the device to check
     * @return true if email alerts are supported
     */
    private static boolean isDeviceSupported(Device device)
    {
        // Temperature and luminance sensors support email alerts on every app type; contact
        // sensors only on the Window variants.
        if (device instanceof TemperatureSensor
                || device instanceof LuminanceSensor)
        {
            return true;
        }
        else if ((Connexoon.APP_TYPE == Connexoon.Type.WINDOW
                || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS)
                && device instanceof ContactSensor)
        {
            return true;
        }
        return false;
    }
}
