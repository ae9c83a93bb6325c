package com.telvilix.wizards.notifications;

import android.content.Context;

import com.telvilix.enums.EventType;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.notifications.steps.LockStatusStep;
import com.telvilix.wizards.notifications.steps.SceneTriggeredStep;

/**
 * Builds the wizard that asks which push notifications an item (a scene, a Z-Wave device) sends.
 */
public class NotificationWizardFactory {

    /**
     * @param deviceId the alarm system
     * @param type what kind of item the notifications are for
     * @param itemId the item's id (scene id, node id)
     * @return the wizard; it has no steps for a type that has nothing to ask
     */
    public static Wizard getWizardSteps(Context context, String deviceId, EventType type, int itemId) {
        Wizard wizard = new Wizard();
        if (type == EventType.SCENE) {
            wizard.addWizardStep(new SceneTriggeredStep(context, deviceId, itemId));
        } else if (type == EventType.ZWAVE) {
            // The node's stored lock statuses are in the wizard data, set by the caller.
            wizard.addWizardStep(new LockStatusStep(context));
        }
        return wizard;
    }

    private NotificationWizardFactory() { }
}
