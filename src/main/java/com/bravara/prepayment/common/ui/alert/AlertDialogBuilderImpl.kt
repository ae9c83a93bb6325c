/*
 * Collects dialog settings in nullable fields and builds an AppCompat AlertDialog from them only
 * when show is called. show builds the dialog, applies the positive button's enabled state, hooks
 * up branding and the show listener, and shows it. It then replaces the click handling of each
 * button that has an action. Button actions and the show listener receive an AlertDialog wrapper,
 * never the AppCompat dialog itself. show does not clear the fields, so calling it again builds a
 * new dialog from the same settings.
 */
package com.bravara.prepayment.common.ui.alert

import android.content.DialogInterface
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import com.bravara.prepayment.common.resources.StringLocalizer
import com.bravara.prepayment.common.resources.StringLocalizerImpl
import com.bravara.prepayment.common.ui.context.Context
import com.bravara.prepayment.common.ui.context.ContextImpl
import com.bravara.prepayment.common.ui.view.AndroidView
import com.bravara.prepayment.common.ui.view.View
import com.telvilix.branding.Branding

class AlertDialogBuilderImpl(
    private val localizer: StringLocalizer = StringLocalizerImpl()
) : AlertDialogBuilder {
    /**
     * Each field stays null until its setter runs, and show skips null fields, so unset properties
     * keep AppCompat's defaults.
     */
    private var titleResId: Int? = null
    private var iconResId: Int? = null
    private var message: String? = null
    private var positiveButtonTitleResId: Int? = null
    private var positiveButtonAction: DialogActionListener? = null
    private var positiveButtonEnabled: Boolean? = null
    private var neutralButtonTitleResId: Int? = null
    private var neutralButtonAction: DialogActionListener? = null
    private var negativeButtonTitleResId: Int? = null
    private var negativeButtonAction: DialogActionListener? = null
    private var isCancelable: Boolean? = null
    private var view: View? = null
    private var onShowListener: DialogActionListener? = null

    override fun setTitle(titleResId: Int): AlertDialogBuilderImpl {
        this.titleResId = titleResId
        return this
    }

    override fun setIcon(@DrawableRes iconResId: Int): AlertDialogBuilderImpl {
        this.iconResId = iconResId
        return this
    }

    override fun setMessage(messageResId: Int): AlertDialogBuilderImpl {
        // The text is resolved at once, and both setMessage overloads write the same field, so the
        // last call wins.
        this.message = localizer.localizeString(messageResId)
        return this
    }

    override fun setMessage(message: String): AlertDialogBuilder {
        this.message = message
        return this
    }

    override fun setPositiveButton(
        @StringRes titleResId: Int,
        onClick: DialogActionListener?
    ): AlertDialogBuilderImpl {
        this.positiveButtonTitleResId = titleResId
        // A null action keeps the button, but a click on it only dismisses the dialog.
        this.positiveButtonAction = onClick
        return this
    }

    override fun setPositiveButtonEnabled(enabled: Boolean): AlertDialogBuilderImpl {
        this.positiveButtonEnabled = enabled
        return this
    }

    override fun setNeutralButton(
        @StringRes titleResId: Int,
        onClick: DialogActionListener?
    ): AlertDialogBuilderImpl {
        this.neutralButtonTitleResId = titleResId
        this.neutralButtonAction = onClick
        return this
    }

    override fun setNegativeButton(
        @StringRes titleResId: Int,
        onClick: DialogActionListener?
    ): AlertDialogBuilderImpl {
        this.negativeButtonTitleResId = titleResId
        this.negativeButtonAction = onClick
        return this
    }

    override fun setOnShowListener(listener: DialogActionListener): AlertDialogBuilderImpl {
        this.onShowListener = listener
        return this
    }

    override fun setCancelable(cancelable: Boolean): AlertDialogBuilderImpl {
        this.isCancelable = cancelable
        return this
    }

    override fun setView(view: View): AlertDialogBuilderImpl {
        this.view = view
        return this
    }

    override fun show(context: Context) {
        // Any context that is not a ContextImpl makes show return silently without building a
        // dialog.
        val activity = (context as? ContextImpl)?.context ?: return

        AppCompatAlertDialog.Builder(activity).apply {
            iconResId?.let { this.setIcon(it) }
            titleResId?.let { this.setTitle(it) }
            message?.let { this.setMessage(it) }
            positiveButtonTitleResId?.let {
                // This listener runs only when positiveButtonAction is null, because a non-null
                // action replaces the button's click handler after show; with a null action it
                // just dismisses.
                this.setPositiveButton(it) { dialog, _ ->
                    onActionForDialog(
                        dialog = dialog,
                        actionType = ActionType.BUTTON,
                        action = positiveButtonAction
                    )
                }
            }
            negativeButtonTitleResId?.let {
                this.setNegativeButton(it) { dialog, _ ->
                    onActionForDialog(
                        dialog = dialog,
                        actionType = ActionType.BUTTON,
                        action = negativeButtonAction
                    )
                }
            }
            neutralButtonTitleResId?.let {
                this.setNeutralButton(it) { dialog, _ ->
                    onActionForDialog(
                        dialog = dialog,
                        actionType = ActionType.BUTTON,
                        action = neutralButtonAction
                    )
                }
            }
            isCancelable?.let { this.setCancelable(it) }
            (view as? AndroidView)?.let { this.setView(it.view) }
        }.create().apply {
            positiveButtonEnabled?.let {
                val isEnabled = it
                // The dialog buttons only exist once the dialog content has been created
                create()
                getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = isEnabled
            }
            // Branding is applied each time the dialog shows, before the caller's listener runs.
            // With no listener, the ON_SHOW call does nothing instead of dismissing.
            setOnShowListener {
                Branding.getInstance().applyBranding(this)
                onActionForDialog(
                    dialog = it,
                    actionType = ActionType.ON_SHOW,
                    action = onShowListener
                )
            }
            // Showing comes before the rewiring below. For each button with an action, the view's
            // click listener is replaced, so the builder-level listener never runs and the action
            // gets a new asAlertDialog wrapper on each click.
            show()
            // AppCompat dismisses on every button click: a button with an action keeps the dialog
            // open, and its action dismisses it when done.
            listOf(
                DialogInterface.BUTTON_POSITIVE to positiveButtonAction,
                DialogInterface.BUTTON_NEGATIVE to negativeButtonAction,
                DialogInterface.BUTTON_NEUTRAL to neutralButtonAction
            ).forEach { (which, action) ->
                action?.let { getButton(which)?.setOnClickListener { action.onAction(asAlertDialog()) } }
            }
        }
    }

    // Without an action, button clicks dismiss the dialog
    private fun onActionForDialog(
        dialog: DialogInterface,
        actionType: ActionType = ActionType.BUTTON,
        action: DialogActionListener?
    ) {
        // When action is set, onAction returns Unit, which is non-null, so the elvis branch is
        // skipped. Only a null action reaches that branch, and then only a BUTTON call dismisses.
        // Example: a negative button with no action is clicked, so the dialog is dismissed; no
        // show listener is set, so the ON_SHOW call does nothing. In every call from show, the
        // dialog passed in is the AppCompat dialog that show built.
        action?.onAction((dialog as AppCompatAlertDialog).asAlertDialog())
            ?: dialog.takeIf { actionType == ActionType.BUTTON }
                ?.dismiss()
    }

    /**
     * Separates the show callback from button clicks, so only clicks fall back to dismissing when
     * no action is set.
     */
    private enum class ActionType {
        ON_SHOW,
        BUTTON
    }
}
