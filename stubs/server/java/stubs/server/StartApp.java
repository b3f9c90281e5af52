package stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.legado.app.help.http.HttpHelperKt;
import io.legado.app.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start, with Robolectric as the host: starts the stand-in server, launches the launcher
 * activity, lets the loads finish (the open-screen ad shows first), then does each step of -Dtaps
 * (comma separated: a visible text to tap, "back", "scroll" to scroll the visible list down, or
 * "wait" to let 8 seconds pass, e.g. for the ad's countdown). After each step it saves
 * target/screens/NN.png (the screen at 480x800) and prints the visible texts.
 * Run: mvn -B -q test -Dtest=StartApp -Dtaps="wait,女生,古言,凤栖、梧桐 (桃夭)"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            stack.push(Robolectric.buildActivity(MainActivity.class).setup());
            for (int i = 0; i < 50 && texts(stack.peek().get().getWindow().getDecorView()).isEmpty(); i++) settle(stack.peek().get());
            step(0, "start");
            String taps = System.getProperty("taps", "");
            int n = 0;
            for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
                if (stack.isEmpty()) break;
                step(++n, tap.trim());
            }
        } finally {
            server.stop();
        }
    }

    private void step(int n, String action) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        Activity top = stack.peek().get();
        if (action.equals("back")) top.onBackPressed();
        else if (action.equals("scroll")) scroll(top.getWindow().getDecorView());
        else if (action.equals("wait")) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        else if (n > 0) tap(top, action);
        settle(top);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("opens " + next.getAction() + " " + next.getData());
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            stack.push(Robolectric.buildActivity(type, next).setup());
            settle(stack.peek().get());
        }
        if (stack.peek().get().isFinishing()) stack.pop().destroy();
        if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        if (stack.isEmpty()) {
            System.out.printf("%02d %s: the app closed%n", n, action);
            return;
        }
        Activity shown = stack.peek().get();
        View decor = shown.getWindow().getDecorView();
        screenshot(String.format("target/screens/%02d.png", n), decor);
        System.out.printf("%02d %s -> %s: %s%n", n, action, shown.getClass().getSimpleName(), String.join(" | ", texts(decor)));
    }

    /** Saves the screen laid out at 480x800, with each dialog's window centred on it over a dim, as the PNG path. */
    public static Bitmap screenshot(String path, View decor, View... dialogs) throws Exception {
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View dialog : dialogs) {
            canvas.drawColor(0x99000000);
            canvas.translate((480 - dialog.getWidth()) / 2f, (800 - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /** The texts on screen, in drawing order. */
    public static List<String> texts(View decor) {
        List<String> texts = new ArrayList<>();
        for (View v : visible(decor, new ArrayList<>())) {
            if (v instanceof TextView && ((TextView) v).length() > 0) texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /**
     * Runs the main looper and draws the activity's screen (which drives scrolls and animations)
     * until they, the app's HTTP calls and image loads have been quiet a while.
     */
    public static void settle(Activity activity) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int quiet = 0, i = 0; quiet < 10 && i < 500; i++) {
            Thread.sleep(20);
            boolean busy = !looper.isIdle() || HttpHelperKt.getOkHttpClient().dispatcher().runningCallsCount() > 0;
            looper.idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Taps the visible view showing text (or, failing that, text starting with it). */
    public static void tap(Activity activity, String text) {
        View found = null;
        for (View v : visible(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (!(v instanceof TextView)) continue;
            String shown = ((TextView) v).getText().toString();
            if (shown.equals(text)) {
                found = v;
                break;
            }
            if (found == null && shown.startsWith(text)) found = v;
        }
        if (found == null) throw new AssertionError("no visible text: " + text);
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        found.performClick();
    }

    private static void scroll(View decor) {
        for (View v : visible(decor, new ArrayList<>())) {
            if (v instanceof RecyclerView && v.canScrollVertically(1)) {
                v.scrollBy(0, v.getHeight());
                return;
            }
        }
    }

    /** The views on screen, in drawing order. */
    public static List<View> visible(View view, List<View> into) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return into;
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visible(group.getChildAt(i), into);
        }
        return into;
    }
}
