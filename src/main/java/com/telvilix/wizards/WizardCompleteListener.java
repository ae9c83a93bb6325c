package com.telvilix.wizards;

import org.json.JSONObject;

public interface WizardCompleteListener {

    /**
     * The user left the wizard with Cancel.
     */
    public void wizardCanceled();

    /**
     * The user finished the last step.
     * @param json the data that the steps collected
     */
    public void wizardComplete(JSONObject json);

}
