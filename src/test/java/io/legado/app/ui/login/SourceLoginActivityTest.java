/*
 * Checks SourceLoginActivity in both of its modes. Without loginUi it hosts WebViewLoginFragment,
 * and the done button stores the login page's cookie. With loginUi it shows a dialog form built
 * from the JSON field list, and the button stores the entered values and refills them on the next
 * open. Stored info is read back through a fresh BookSource with the same key, and recreation must
 * not duplicate the login fragment.
 */
package io.legado.app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import io.legado.app.R;
import io.legado.app.data.entities.BookSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StartApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SourceLoginActivityTest {
    private static final String KEY = "https://books.example/";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling after setup runs the posted work that adds the fragment or shows the dialog, before
     * the test looks for them.
     */
    private SourceLoginActivity open(String loginUi) {
        Intent intent = new Intent(app, SourceLoginActivity.class)
                .putExtra("key", KEY).putExtra("loginUrl", KEY + "login").putExtra("loginUi", loginUi);
        SourceLoginActivity activity = Robolectric.buildActivity(SourceLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A new BookSource built from the key alone reads what the activity stored, so login info is
     * kept by source key rather than on the activity's own object.
     */
    private String kept() {
        return new BookSource(KEY, null, null).getLoginInfo(app);
    }

    @Test
    public void withoutLoginUiShowsTheWebLoginAndKeepsItsCookie() throws Exception {
        SourceLoginActivity activity = open(null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof WebViewLoginFragment);
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(KEY + "login", shadowOf(web).getLastLoadedUrl());
        StartApp.screenshot("target/screens/login-web.png", activity.getWindow().getDecorView());

        // The cookie is set for the login URL, and tv_done stores it as a Cookie entry before
        // finishing.
        CookieManager.getInstance().setCookie(KEY + "login", "sid=42");
        activity.findViewById(R.id.tv_done).performClick();
        assertEquals("{\"Cookie\":\"sid=42\"}", kept());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginUiShowsTheFormAndKeepsWhatIsEntered() throws Exception {
        // Each entry gives a field name and a type: text becomes an EditText hinted with its name,
        // password adds the password input variation, and button becomes a Button labelled with
        // its name.
        String ui = "[{\"name\":\"用户名\",\"type\":\"text\"},{\"name\":\"密码\",\"type\":\"password\"},{\"name\":\"登录\",\"type\":\"button\"}]";
        SourceLoginActivity activity = open(ui);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SourceLoginDialog");
        // The form is the first child of the dialog's custom view frame; its children follow the
        // order of the JSON entries.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.getDialog().findViewById(R.id.custom)).getChildAt(0);
        EditText user = (EditText) form.getChildAt(0), password = (EditText) form.getChildAt(1);
        assertEquals("用户名", user.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        user.setText("reader");
        password.setText("secret");
        StartApp.screenshot("target/screens/login-dialog.png", activity.getWindow().getDecorView(), dialog.getDialog().getWindow().getDecorView());

        Button login = (Button) form.getChildAt(2);
        assertEquals("登录", login.getText().toString());
        login.performClick();
        assertEquals("{\"用户名\":\"reader\",\"密码\":\"secret\"}", kept());
        assertTrue(activity.isFinishing());

        // Opening again with the same loginUi refills both fields from the stored info.
        dialog = (DialogFragment) open(ui).getSupportFragmentManager().findFragmentByTag("SourceLoginDialog");
        form = (ViewGroup) ((ViewGroup) dialog.getDialog().findViewById(R.id.custom)).getChildAt(0);
        assertEquals("reader", ((EditText) form.getChildAt(0)).getText().toString());
        assertEquals("secret", ((EditText) form.getChildAt(1)).getText().toString());
    }

    @Test
    public void recreationKeepsOneLoginDialog() {
        // Recreating the activity restores the existing dialog fragment instead of adding a second
        // one, so exactly one fragment remains.
        Intent intent = new Intent(app, SourceLoginActivity.class).putExtra("key", KEY).putExtra("loginUi", "[{\"name\":\"用户名\"}]");
        SourceLoginActivity activity = Robolectric.buildActivity(SourceLoginActivity.class, intent).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
