/*
 * Robolectric checks on two controls. MainMenuAdapter rows show a menu model's glyph with a
 * typeface set, plus its name. The selected row is coloured select_bg and the others
 * menu_selector. MyTextView draws a grey core at rest and a white core while pressed.
 */
package com.sellaria.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellaria.bbc.R;
import com.sellaria.model.MenuModel;
import com.sellaria.utils.MyTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    @Test
    public void menuRowsShowIconNameAndSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainMenuAdapter adapter = new MainMenuAdapter(Arrays.asList(
                new MenuModel("\ue600", "首页"), new MenuModel("\ue601", "购物车")), activity);
        FrameLayout parent = new FrameLayout(activity);
        int selected = activity.getResources().getColor(R.color.select_bg);
        int other = activity.getResources().getColor(R.color.menu_selector);

        View row = adapter.getView(1, null, parent);
        TextView icon = row.findViewById(R.id.main_menu_icon);
        TextView name = row.findViewById(R.id.main_menu_text);
        assertEquals("\ue601", icon.getText().toString());
        assertEquals("购物车", name.getText().toString());
        assertNotNull(icon.getTypeface());
        assertEquals(other, name.getCurrentTextColor());
        // Row 0 comes out selected before any setSelectItem call, so the adapter starts with
        // selection 0.
        assertEquals(selected, ((TextView) adapter.getView(0, null, parent).findViewById(R.id.main_menu_text)).getCurrentTextColor());

        adapter.setSelectItem(1);
        // Rebinding the recycled row must recolour the icon and name views taken from it earlier,
        // so getView must update convertView in place.
        adapter.getView(1, row, parent);
        assertEquals(selected, icon.getCurrentTextColor());
        assertEquals(selected, name.getCurrentTextColor());
    }

    /** The colour of the button's core, above its label. */
    private static int core(MyTextView view) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The point (50, 32) sits on the centre column, about a third of the way down the 100 by
        // 100 bitmap.
        return bitmap.getPixel(50, 32);
    }

    /**
     * Native graphics mode makes draw() paint real pixels for getPixel to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeButtonDrawsPressedAndIdle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyTextView button = new MyTextView(activity);
        // The view is never attached to a window, so it is laid out by hand to the bitmap's 100 by
        // 100 size.
        button.layout(0, 0, 100, 100);
        assertEquals(Color.GRAY, core(button));
        // not clickable: the press is still taken, so that its release follows
        assertTrue(button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0)));
        assertEquals(Color.WHITE, core(button));
        // ACTION_UP at the same point ends the press, and the core goes back to grey.
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(Color.GRAY, core(button));
    }
}
