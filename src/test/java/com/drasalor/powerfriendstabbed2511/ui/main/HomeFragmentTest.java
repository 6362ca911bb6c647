package com.drasalor.powerfriendstabbed2511.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.widget.EditText;

import com.drasalor.powerfriendstabbed2511.AppTest;
import com.drasalor.powerfriendstabbed2511.MainActivity;
import com.drasalor.powerfriendstabbed2511.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class HomeFragmentTest extends AppTest {

    private boolean opens(String url) {
        return client().shouldOverrideUrlLoading(web(), url);
    }

    private static String opened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void siteLinksStayInTheViewAndOthersOpenInAnotherApp() throws Exception {
        start();
        HomeFragment.CurrentUri = null;
        // Other users: site pages become the current page, but page and user pages do not.
        assertFalse(opens("https://app-site.example/search"));
        assertEquals("https://app-site.example/search", HomeFragment.CurrentUri);
        assertFalse(opens("https://app-site.example/page/2"));
        assertFalse(opens("https://app-site.example/user/5"));
        assertEquals("https://app-site.example/search", HomeFragment.CurrentUri);
        assertTrue(opens("https://app-site.example.other/x"));
        assertEquals("https://app-site.example.other/x", opened());
        assertFalse(opens("https://app-site.example/my-chats"));
        idle(3);
        assertEquals(1, home().ShowMSGAd);
        assertFalse(opens("https://app-site.example/my-chats/4"));
        idle(3);
        assertEquals(0, home().ShowMSGAd);

        // Ad-free for a day: every site page becomes the current page.
        activity.SaveCurrentDate(24, 1);
        assertFalse(opens("https://app-site.example/page/2"));
        assertEquals("https://app-site.example/page/2", HomeFragment.CurrentUri);
        assertTrue(opens("https://other.example/"));
        assertEquals("https://other.example/", opened());

        // Subscribers: the site root goes to the subscription-error page.
        MainActivity.isPurchased = true;
        assertFalse(opens("https://app-site.example/"));
        assertEquals("https://app-site.example/subscription-error/", lastUrl());
        assertFalse(opens("https://app-site.example/user/5"));
        assertEquals("https://app-site.example/user/5", HomeFragment.CurrentUri);
        assertTrue(opens("https://other.example/"));
        assertEquals("https://other.example/", opened());

        // A link that no app opens is dropped, for subscribers, ad-free and free users alike.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(opens("mailto:someone@example.com"));
        MainActivity.isPurchased = false;
        assertTrue(opens("mailto:someone@example.com"));
        prefs("RemoveAds").edit().remove("RemoveAdDate").commit();
        assertTrue(opens("mailto:someone@example.com"));
    }

    @Test
    public void languageCodesComeFromTheSiteUrls() throws Exception {
        start();
        assertEquals("en", home().GetLanguagePref());
        opens("https://app-site.example/de/change-language");
        assertEquals("de", home().GetLanguagePref());
        assertEquals("", home().OnSetLanguage("https://app-site.example/de/change-language?x=1"));
        assertEquals("de", home().GetLanguagePref());
        assertEquals("en", home().OnSetLanguage("https://app-site.example/change-language?x=1"));
        assertEquals("zh-CN", home().OnSetLanguage("https://app-site.example/zh-CN/change-language"));
        assertTrue(home().CheckLanguageAlready("https://app-site.example/fr/search"));
        assertEquals("fr", home().GetLanguagePref());
        assertFalse(home().CheckLanguageAlready("https://other.example/de"));
        assertEquals("fr", home().GetLanguagePref());
    }

    // The WebView engine's part: the chooser's result becomes the page's list of files.
    private static void webViewEngine() {
        Object statics = Proxy.newProxyInstance(WebViewFactoryProvider.Statics.class.getClassLoader(),
                new Class<?>[]{WebViewFactoryProvider.Statics.class}, (proxy, method, args) ->
                        (int) args[0] == Activity.RESULT_OK && args[1] != null
                                ? new Uri[]{((Intent) args[1]).getData()} : null);
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance",
                Proxy.newProxyInstance(WebViewFactoryProvider.class.getClassLoader(),
                        new Class<?>[]{WebViewFactoryProvider.class}, (proxy, method, args) -> statics));
    }

    @Test
    public void pickedFilesAreHandedToThePage() throws Exception {
        webViewEngine();
        start();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> page = answers::add;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        assertTrue(chrome().onShowFileChooser(web(), page, params));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        Uri picked = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers.get(0));

        // A second request answers a pending one as cancelled; with no chooser app there is none to show.
        assertTrue(chrome().onShowFileChooser(web(), page, params));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(chrome().onShowFileChooser(web(), page, params));
        assertNull(answers.get(1));
        assertNull(home().uploadMessage);
    }

    @Test
    public void javaScriptAlertConfirmAndPromptShowDialogs() throws Exception {
        start();
        List<String> results = new ArrayList<>();
        JsResult alert = new JsResult(r -> results.add("alert " + r.getResult()));
        assertTrue(chrome().onJsAlert(web(), "https://app-site.example", "Saved", alert));
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("alert true", results.get(0));

        JsResult confirm = new JsResult(r -> results.add("confirm " + r.getResult()));
        assertTrue(chrome().onJsConfirm(web(), "https://app-site.example", "Delete?", confirm));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(confirm).wasCancelled());

        JsPromptResult prompt = new JsPromptResult(r -> results.add("prompt " + ((JsPromptResult) r).getStringResult()));
        assertTrue(chrome().onJsPrompt(web(), "https://app-site.example", "Name?", "Ann", prompt));
        EditText field = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Ann", field.getText().toString());
        field.setText("Bea");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(results.contains("prompt Bea"));
    }

    @Test
    public void backGoesBackInTheWebView() throws Exception {
        start();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, shadowOf(web()).getGoBackInvocations());
        home().setWebView("https://app-site.example/a");
        assertEquals("https://app-site.example/a", lastUrl());
        shadowOf(web()).pushEntryToHistory("https://app-site.example/start-1");
        shadowOf(web()).pushEntryToHistory("https://app-site.example/a");
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void premiumButtonShowsWhilePremiumIsActive() throws Exception {
        start();
        assertEquals(View.INVISIBLE, home().premium_fab.getVisibility());
        activity.SaveCurrentDate(24, 0);
        activity.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, home().premium_fab.getVisibility());
        home().premium_fab.performClick();
        assertEquals("https://app-site.example/subscription-error", lastUrl());
        assertEquals(View.VISIBLE, home().premium_fab.getVisibility());
        activity.getSharedPreferences("RemoveAds", 0).edit().remove("PurchaseDate").commit();
        home().premium_fab.performClick();
        assertEquals(View.INVISIBLE, home().premium_fab.getVisibility());

        client().onPageStarted(web(), "https://app-site.example/a", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        client().onPageFinished(web(), "https://app-site.example/a");
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }
}
