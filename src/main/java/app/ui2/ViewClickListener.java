/*
 * Handles a view click in one of several ways, chosen by the kind given at construction, with the
 * target cast to the type that kind needs. The actions are: performing a preference click, routing
 * a dialog button press, running an action, collapsing a toolbar's expanded action view, clearing
 * a country search field, opening the country selection dialog, or invoking a navigation menu
 * item. A target of the wrong type for its kind throws ClassCastException.
 */
package app.ui2;

import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import com.hbb20.CountryCodeAdapter;
import com.hbb20.CountryCodePicker;

import dialog.DialogController;
import action.ClickAction;
import menu.ActionMenuItem;
import toolbar.ExpandedMenuHolder;
import navigation.MenuItemView;
import navigation.MenuPresenter;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;


    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        ActionMenuItem actionMenuItem = null;
        Message message = null;
        Object obj = this.target;
        // The kind picks which click action this listener performs on its target.
        switch (this.kind) {
            case 0:
                ((Preference) obj).performClick(view);
                return;
            case 1:
                DialogController dialogController = (DialogController) obj;
                if (view == dialogController.positiveView && (message = dialogController.positiveMessage) != null) {
                    // The stored message is copied with Message.obtain because sending hands the
                    // message off; the copy is sent, and the stored template stays available for
                    // later clicks.
                    message = Message.obtain(message);
                } else if (view == dialogController.negativeView && (message = dialogController.negativeMessage) != null) {
                    message = Message.obtain(message);
                } else if (view == dialogController.neutralView && (message = dialogController.neutralMessage) != null) {
                    message = Message.obtain(message);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // The dismiss message is sent whichever view was clicked, even when no message was
                // set for that button.
                dialogController.handler.obtainMessage(DialogController.MSG_DISMISS_DIALOG, dialogController.dialogRef).sendToTarget();
                return;
            case 2:
                ((ClickAction) obj).perform();
                return;
            case 3:
                ExpandedMenuHolder expandedMenuHolder = ((Toolbar) obj).mExpandedMenuPresenter;
                // The collapse happens only when the toolbar has an expanded item; otherwise the
                // click does nothing.
                if (expandedMenuHolder != null) {
                    actionMenuItem = expandedMenuHolder.expandedItem;
                }
                if (actionMenuItem != null) {
                    actionMenuItem.collapseActionView();
                    return;
                }
                return;
            case 4:
                ((CountryCodeAdapter) obj).editText_search.setText("");
                return;
            case 5:
                int i = CountryCodePicker.J0;
                CountryCodePicker countryCodePicker = (CountryCodePicker) obj;
                countryCodePicker.getClass();
                if (countryCodePicker.ccpClickable) {
                    // Passing the selected code makes the dialog start at the current country;
                    // passing null opens it with no initial selection.
                    if (countryCodePicker.ccpDialogInitialScrollToSelection) {
                        countryCodePicker.launchCountrySelectionDialog(countryCodePicker.getSelectedCountryNameCode());
                        return;
                    } else {
                        countryCodePicker.launchCountrySelectionDialog(null);
                        return;
                    }
                }
                return;
            default:
                ActionMenuItem itemData = ((MenuItemView) view).getItemData();
                MenuPresenter menuPresenter = (MenuPresenter) obj;
                // When performItemAction returns false, the item is marked checked; a true result
                // leaves the item as it is.
                if (!menuPresenter.builder.performItemAction(itemData, menuPresenter.menu, 0)) {
                    itemData.setChecked(true);
                    return;
                }
                return;
        }
    }
}
