/*
 * Static helpers act on an XPage fragment's views as a user would. After each action they idle the
 * Robolectric main looper, so posted work, toasts and dialogs exist before the caller asserts
 * anything. The await method handles replies from background threads by alternating short sleeps
 * with looper idles until a condition holds. The dialog helpers always read ShadowDialog's latest
 * dialog, so they only ever see the most recently shown one.
 */
package com.telvenix.quest.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.xuexiang.xpage.base.XPageFragment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Driving pages the way a user does: typing, clicking, waiting for replies, answering dialogs. */
final class Ui {
    private Ui() {
    }

    /**
     * Throws ClassCastException if the view with this id is not an EditText. The looper is not
     * idled here, because setText already runs any text listeners synchronously.
     */
    static void type(XPageFragment page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    static void click(XPageFragment page, int id) {
        page.findViewById(id).performClick();
        // Runs the handlers the click posted, so its results are visible when the method returns.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view showing text inside root. */
    static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match only. It throws IndexOutOfBoundsException if no view under root
        // shows the text.
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each wait, so a condition that already holds costs
        // nothing. At most 500 rounds of 20 ms make about 10 s of sleep, plus the time spent
        // idling the looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    static AlertDialog dialog() {
        // Returns null if no dialog has been shown. It throws ClassCastException if the latest
        // dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message() {
        // String.valueOf turns a missing message into the text "null" rather than throwing.
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** Clicks the view and waits for the dialog that answers; returns its message. */
    static String clickForDialog(XPageFragment page, int id) throws InterruptedException {
        // The dialog is compared by identity, so a dialog shown before the click cannot be taken
        // for the answer.
        Dialog before = ShadowDialog.getLatestDialog();
        click(page, id);
        await(() -> ShadowDialog.getLatestDialog() != before);
        return message();
    }

    /** Ticks label in the latest choice dialog, presses its button, then 是 in the prompt that follows. */
    static void choose(String label) {
        AlertDialog d = dialog();
        ListView list = d.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Checks the item whose toString equals label and unchecks every other item, so
            // exactly one item stays ticked when the label matches.
            list.setItemChecked(i, label.equals(list.getItemAtPosition(i).toString()));
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is read again after idling, so this presses the prompt that the first button
        // opened. If no new dialog appeared, it presses the choice dialog's own button again.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
