/*
 * Shows a HelpTextDialog in a Robolectric activity and checks that each resource passed in reaches
 * its view. It also checks that the pen button hands the dialog's position to the callback and
 * closes the dialog.
 */
package com.lorvivik.connexoon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.connexoon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpTextDialogTest {

    @Test
    public void showsItsResourcesAndHandsThePenToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts at -1, so a callback that never fires cannot pass by chance against position 1.
        int[] edited = {-1};
        HelpTextDialog dialog = new HelpTextDialog(activity, 1, R.drawable.sl_icon_window_home,
                R.string.connexoon_help_favorite_title, R.string.connexoon_help_favorite_item0,
                R.string.connexoon_help_favoriteathome_desc, position -> edited[0] = position);
        dialog.show();

        assertEquals(activity.getString(R.string.connexoon_help_favorite_title), text(dialog, R.id.title));
        assertEquals(activity.getString(R.string.connexoon_help_favorite_item0), text(dialog, R.id.subtitle));
        assertEquals(activity.getString(R.string.connexoon_help_favoriteathome_desc), text(dialog, R.id.text));
        assertNotNull(((ImageView) dialog.findViewById(R.id.logo)).getDrawable());

        dialog.findViewById(R.id.pen_button).performClick();
        assertEquals(1, edited[0]);
        // Clicking the pen also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    private static String text(HelpTextDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
