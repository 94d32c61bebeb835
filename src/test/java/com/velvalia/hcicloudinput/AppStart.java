/*
 * Launches the guide activity, then the input-method service, inside a Robolectric test. It types
 * the characters from the keys system property on the keyboard and reports what each screen shows,
 * as printed text and as a PNG. start drives the whole flow. show lays a view tree out at a fixed
 * 1080-pixel width, prints it through the recursive print and draws it into a bitmap. idle drains
 * the main looper so that posted work finishes between keys.
 */
package com.velvalia.hcicloudinput;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalia.hcicloudinput.service.HciCloudIME;
import com.velvalia.hcicloudinput.ui.activity.GuidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host: `mvn test -Dtest=AppStart -Dkeys=...` (see README). Prints what the
 * screen shows and writes a screenshot to target/screenshot-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // 1080 x 1920 px, the size the screenshots draw
public class AppStart {

    @Test
    public void start() throws Exception {
        // setupActivity takes the activity through create, start and resume, so its decor view has
        // content before it is printed.
        Activity launcher = Robolectric.setupActivity(GuidActivity.class);
        show("launcher", launcher.getWindow().getDecorView());

        // The keyboard bound to a text field, with the given keys typed into it.
        HciCloudIME ime = Robolectric.buildService(HciCloudIME.class).create().get();
        // The input view is built here without a window of its own; it is then placed below a text
        // field in a plain activity's layout, so the two are measured and drawn together.
        View input = ime.onCreateInputView();
        Activity host = Robolectric.setupActivity(Activity.class);
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        EditText field = new EditText(host);
        page.addView(field);
        page.addView(input);
        host.setContentView(page);
        // Focusing the field and passing the EditorInfo that onCreateInputConnection fills binds
        // the service to this field, so committed text lands in it.
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        // startInput runs before onStartInputView so that the connection is in place when the view
        // starts.
        ime.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
        idle();
        // With no keys property the loop runs zero times and only the untouched keyboard is shown.
        for (char c : System.getProperty("keys", "").toCharArray()) {
            // When the current keyboard has no key for the character, tapKey returns false and the
            // character goes to the service through onText instead.
            if (!ime.keyboardSwitcher.keyboardView.tapKey(c)) {
                ime.onText(String.valueOf(c));
            }
            // Idling after each character lets posted candidate work finish before the next key
            // arrives.
            idle();
        }
        System.out.println("== candidates: " + ime.keyboardSwitcher.candidateView.getCandidates());
        System.out.println("== the field shows: " + field.getText());
        show("keyboard", page);
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void show(String name, View root) throws Exception {
        System.out.println("== " + name + " shows:");
        print(root);
        // The width is always exactly 1080 px. The height is capped by the view's current height,
        // or by 1920 when the view has not been laid out yet and its height is 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Math.max(1, ...) keeps createBitmap from getting a zero height when nothing measured any
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The relative path resolves against the working directory, and the target directory must
        // already exist there.
        try (FileOutputStream out = new FileOutputStream("target/screenshot-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screenshot-" + name + ".png");
    }

    static void print(View view) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with non-empty text are printed, each on one line tagged with its
        // class's simple name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
