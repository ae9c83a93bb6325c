package com.telvilix.wizards;

import android.content.Context;

/**
 * One page of a {@link Wizard}: it shows itself (usually as a dialog), writes what the user picked into
 * {@link Wizard#getJsonData()} and moves the wizard on through {@link #mListener}.
 */
public abstract class WizardStep {

    protected final Context mContext;

    /** The wizard this step belongs to. */
    protected Wizard mListener;

    protected boolean mIsFirstStep;

    protected boolean mIsLastStep;

    public WizardStep(Context context) {
        mContext = context;
    }

    /** The wizard this step belongs to. */
    protected Wizard getWizard() {
        return mListener;
    }

    /** Shows the step. */
    public abstract void showStep();

    /** Takes the step off the screen. */
    public abstract void destroyStep();

    /** Writes the step's current choice into the wizard data. */
    protected void updateJsonData() {
    }
}
