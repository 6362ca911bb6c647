/*
 * Runs the app's main site inside a WebView and sends each navigation according to subscription,
 * access and affiliate state. Site links stay in the view. Most other links are handed to external
 * apps through ACTION_VIEW. doUpdateVisitedHistory counts history updates and, through the hosting
 * MainActivity, loads and shows ads on a fixed rhythm. Three inner dialog classes show
 * subscription offers; Popup and PopUpFree both write the fragment's shared dialog, layouts, dots
 * and dotsLayout fields, so whichever was opened last owns them. File-chooser requests from the
 * page are held in callback fields until onActivityResult answers them, and language choices found
 * in URLs are saved to the "RemoveAds" preferences.
 */
package com.drasalor.powerfriendstabbed2511.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.drasalor.powerfriendstabbed2511.MainActivity;
import com.drasalor.powerfriendstabbed2511.R;
import com.drasalor.powerfriendstabbed2511.MyBounceInterpolator;

import org.jetbrains.annotations.NotNull;

public class HomeFragment extends Fragment {
    private final String TAG = "MainActivity";
    private PopUpFree.MyViewPagerAdapter myFreeViewPagerAdapter;
    private Popup.MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Slide layout ids for whichever popup last ran showDialog1; both pager adapters and both
     * addBottomDots methods index into it by page position, so it is replaced each time a popup
     * opens.
     */
    private int[] layouts;
    /**
     * Dot views rebuilt on every page change by addBottomDots, one per entry in layouts.
     */
    private TextView[] dots;
    private TextView text_indicator;
    /**
     * Container for the pager dots of the popup opened most recently; each showDialog1 overwrites
     * it with its own dialog's layout.
     */
    private LinearLayout dotsLayout;
    public FloatingActionButton premium_fab;

    /**
     * Set to true only by the free popup's start button; nothing in this class sets it back to
     * false.
     */
    public static Boolean ChangeURL = false;
    /**
     * Request code for the onShowFileChooser path, matched in onActivityResult on Lollipop and
     * later.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Request code for the legacy openFileChooser paths, matched in onActivityResult only below
     * Lollipop.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;

    /**
     * Selected plan in the subscription popup: 0 weekly, 1 monthly, 2 three-monthly. It lives on
     * the fragment, so a choice carries over the next time the popup opens.
     */
    public int WhichSub = 0;

    /**
     * Dialog shared by Popup and PopUpFree; each showDialog1 replaces it, and their click handlers
     * cancel whatever it holds at click time.
     */
    private Dialog dialog;
    /**
     * Separate dialog for the special offer, so opening it from Popup's close button does not
     * overwrite the dialog that button then cancels.
     */
    private Dialog dialog1;
    ViewPager viewPager;
    ViewPager freeViewPager;
    private WebView webmain;
    private ProgressBar progressBar;

    private RewardedAd rewardedAd;


    /**
     * Single-Uri callback from the legacy chooser hooks; answered once and then cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-Uri callback from onShowFileChooser; must be answered exactly once, with null when the
     * pick is abandoned.
     */
    public ValueCallback<Uri[]> uploadMessage;

    private Boolean ShowRewardedIntAd = true;
    /**
     * Last site URL that shouldOverrideUrlLoading let load inside the WebView.
     */
    public static String CurrentUri;
    private RewardedAd mRewardedAd;
    /**
     * Flips between 0 and 1 three seconds after each navigation to the chats page.
     */
    int ShowMSGAd = 0;
    /**
     * Navigation counter for ads, running 0 to 4 in doUpdateVisitedHistory before it is reset.
     */
    public int WHendMatchAd = 0;
    /**
     * Counts how many full rounds of the ad counter have passed; ads start only once this is at
     * least 1.
     */
    public int NoAdsUntil = 0;
    public int NoDoubleSkipInt = 0;

    /**
     * Last URL seen by shouldOverrideUrlLoading; AddOnSnap reopens it externally.
     */
    public String URLZwischenspeicherung;
    public String SavedUserURL = "https://app-site.example/user";
    private Boolean AffiliateFlow = false;
    /**
     * Takes AffiliateFlow's value when the fragment is constructed, so it starts as false; it does
     * not follow later changes.
     */
    public Boolean AlreadyChangedLanguage = AffiliateFlow;

    private static Activity thiscontexts;
    /**
     * Context of the container the view is inflated into; the dialogs, toasts, inflater and
     * preference helpers all use it, so they work only after onCreateView has run.
     */
    Context thiscontext;
    /**
     * Context of the inflated root view, used by AddOnSnap to start the external activity.
     */
    private Context ViewContext;

    /**
     * Builds the fragment with an empty arguments bundle; no arguments are read back in this
     * class.
     */
    public static HomeFragment newInstance() {
        Log.e("RemoveAds", " newInstance");
        Log.e("RemoveAds", "else (fragment != null)");
        HomeFragment fragment = new HomeFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
    }

    /**
     * Registers a back handler bound to this fragment's lifecycle. The callback is enabled from
     * the start, so while it is active a back press goes to the WebView history; when the view has
     * no history the press does nothing here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("RemoveAds", " onCreate Fragment");
        super.onCreate(savedInstanceState);
        getArguments();

        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                if (webmain.canGoBack()) {
                    webmain.goBack();
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /**
     * Inflates the layout, sets up the ad SDK and the WebView, picks the first page from purchase
     * state, and wires both floating buttons. The container must be non-null because its context
     * becomes thiscontext.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.e("RemoveAds", " onCreateView Fragment");
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        ViewContext = view.getContext();
        thiscontext = container.getContext();



        progressBar = view.findViewById(R.id.progressBar);
        // Starts the Mobile Ads SDK; the completion listener is empty, so nothing here waits for
        // setup to finish.
        MobileAds.initialize(thiscontext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        //------main injection URL--------------
        webmain = view.findViewById(R.id.mainwebview);

            // Start page choice: purchased users get the subscription page, otherwise OpenMain
            // chooses between the site root and the start page.
            if (MainActivity.isPurchased) {
                webmain.loadUrl("https://app-site.example/subscription-error/");
            } else if (!MainActivity.OpenMain){
                webmain.loadUrl("https://app-site.example");
            } else {
                webmain.loadUrl("https://app-site.example/start-1");

            }

            //------end--------------


            WebSettings webSettings = webmain.getSettings();
            // JavaScript and DOM storage are turned on for the site's scripts; the JS alert,
            // confirm and prompt calls are answered by the chrome client below.
            webSettings.setJavaScriptEnabled(true);
            //noinspection deprecation
            webSettings.setAllowFileAccess(true);
            // Links this WebView to the Mobile Ads SDK so web content shown in it can work with
            // the SDK.
            MobileAds.registerWebView(webmain);

            webSettings.setDomStorageEnabled(true);

            // Sets the application cache limit to 8 MiB (8 * 1024 * 1024 = 8388608 bytes) and
            // turns the cache on.
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            webSettings.setAppCacheEnabled(true);

            String appCachePath = thiscontext.getApplicationContext().getCacheDir().getAbsolutePath();


            webmain.setWebViewClient(new WebViewClient() {

                // Shows the progress bar while a page loads; onPageFinished hides it again.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(View.GONE);
                }

                // Returning false keeps the URL in the WebView and true means it was handled here,
                // usually by an external app. Branches are tried in order: purchased, then no
                // access for level 1, then affiliate flow, then the ad-supported rules. Every URL,
                // including external ones, is first stored and checked for a language change.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.e("AdsonMatch", "URI is:" + url);
                    URLZwischenspeicherung = url;
                    OnSetLanguage(url);


                    if (MainActivity.isPurchased) {
                        Log.e("AdsonMatch", "Premium URL");
                        if (url != null && url.endsWith("https://app-site.example/")) {
                            webmain.loadUrl("https://app-site.example/subscription-error/");
                            return false;
                        } else if (isAppSiteUrl(url)) {
                            CurrentUri = url;
                            return false;
                        } else {
                            // Non-site links open externally. If no app can handle the intent, the
                            // link is dropped, and true still stops the WebView from loading it.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                view.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No app opens this link, so it is dropped.
                            }
                            return true;
                        }
                    } else if (!((MainActivity) getActivity()).CheckAccess(1)) {
                        if (isAppSiteUrl(url)) {
                            Log.e("AdsonMatch", "Normal Drasalor URL");
                            CurrentUri = url;
                            return false;
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                view.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No app opens this link, so it is dropped.
                            }
                            return true;
                        }
                    } else if (AffiliateFlow) {
                        return false;
                    } else {
                        // Chats page: each visit schedules ShowMSGAd to flip after 3000 ms, so a
                        // value of 0 becomes 1 three seconds later and the next visit turns it
                        // back to 0.
                        if (url != null && url.startsWith("https://app-site.example/my-chats")) {
                            Log.e("AdsonMatch", "MessageURL");
                            if (ShowMSGAd == 1) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        ShowMSGAd = 0;
                                    }
                                }, 3000);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        ShowMSGAd = 1;
                                    }
                                }, 3000);
                            }
                            return false;
                        } else if (url != null && url.contains("page")) {
                            Log.e("AdsonMatch", "In the if Clause");
                            if(WHendMatchAd < 4) {
                                Log.e("AdsonMatch", "Succesfully Counted. Number now is: "+ WHendMatchAd);
                            }
                            return false;
                        } else if (url != null && url.contains("user")) {
                            return false;
                        } else if (isAppSiteUrl(url)) {
                            Log.e("AdsonMatch", "Normal Drasalor URL");
                            CurrentUri = url;
                            return false;
                        } else {
                            Log.e("AdsonMatch", "In else end");
                            // For this add-link prefix, a toast is shown and AddOnSnap opens the
                            // stored URL externally; true keeps it out of the WebView.
                            if (url != null && url.startsWith("https://www.snapchat.com/add/")) {
                                Toast.makeText(thiscontext, "Subscribe to Meetr+ to user Meetr without Ads!", Toast.LENGTH_LONG).show();
                                AddOnSnap();
                                return true;
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    view.getContext().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // No app opens this link, so it is dropped.
                                }
                                return true;
                            }
                        }
                    }
                }

                // Ad rhythm for unpurchased users, counted on every history update, reloads
                // included. Trace from 0: updates 1 to 4 raise the counter to 4, and update 3
                // (counter at 2) preloads an ad. Update 5 resets it and only raises NoAdsUntil to
                // 1. Update 8 preloads again and update 10 shows the first ad, then every fifth
                // update after that.
                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    if (!MainActivity.isPurchased) {
                        Log.e("AdsonMatch2", "In the if Clause");
                        if(WHendMatchAd >= 4) {
                            WHendMatchAd = 0;
                            // The first full round is skipped before ads start showing
                            if (NoAdsUntil >= 1) {
                                // Failures from the toast or ShowAnAd, for example when no
                                // activity is attached, are caught and ignored, so navigation
                                // continues.
                                try {
                                    Toast.makeText(thiscontext, "Probably an Ad will show.", Toast.LENGTH_SHORT).show();
                                    ((MainActivity) getActivity()).ShowAnAd();

                                } catch (Exception e) {
                                }
                            } else {
                                NoAdsUntil++;
                            }
                        } else {

                            // The preload runs while the counter is at 2, two updates before the
                            // show check, which gives the ad time to load.
                            if(WHendMatchAd == 2) {
                                ((MainActivity) getActivity()).LoadanAdmobAd();

                                Log.d("MainActivity", "Loadaing an ADmobAd HomeFragment");
                            }

                            WHendMatchAd++;
                            Log.e("AdsonMatch2", "Succesfully Counted. Number now is: "+ WHendMatchAd);
                        }
                    }
                }
            });

            // Answers page file pickers and replaces the default JS dialogs with app-styled
            // AlertDialogs.
            webmain.setWebChromeClient(new WebChromeClient() {
                // Legacy file chooser hook used by older WebView versions
                protected void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

                    // Stores the single-Uri callback and opens an image picker; its result comes
                    // back in onActivityResult under FILECHOOSER_RESULTCODE.
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");

                    startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

                }

                // Modern file chooser path. The returned boolean tells the WebView whether this
                // code will invoke the callback.
                @Override
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback,
                        FileChooserParams fileChooserParams) {
                    // A request still pending is answered with null first, so the page's earlier
                    // pick finishes before the new callback replaces it.
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }

                    uploadMessage = filePathCallback;

                    Intent intent = null;

                    // createIntent builds a picker intent that honours the page's accept types and
                    // multiple-selection flag.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        intent = fileChooserParams.createIntent();
                    }
                    try {
                        startActivityForResult(intent, REQUEST_SELECT_FILE);
                    } catch (ActivityNotFoundException e) {
                        // With no app able to pick a file, the callback is cleared and false is
                        // returned so the WebView cancels the request itself; clearing it stops
                        // onActivityResult from answering it later.
                        uploadMessage = null;
                        return false;
                    }
                    return true;
                }

                //Not needed, but may be used by some Androids.
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                    // Same legacy image-picker flow as above, for the signature that also takes a
                    // capture hint, which is ignored here.
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");

                    startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

                }

                // Oldest legacy signature with no accept type; it always asks for images.
                protected void openFileChooser(ValueCallback<Uri> uploadMsg) {

                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");

                    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                }

                // Shows the page's alert() text in an AlertDialog. The button and a dismiss both
                // confirm, so the script resumes whichever way the dialog closes; true tells the
                // WebView not to show its own dialog.
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    new AlertDialog.Builder(view.getContext())
                            .setTitle("\ud83d\udd14 Meetr Alert ")
                            .setMessage(message)
                            .setPositiveButton("Okay!", (dialog, which) -> result.confirm())
                            .setOnDismissListener((dialog) -> result.confirm())
                            .create()
                            .show();
                    return true;
                }

                // Shows confirm() text with yes and no buttons. Dismissing without a choice
                // cancels, so the script's confirm() returns false.
                @Override
                public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                    new AlertDialog.Builder(view.getContext())
                            .setTitle("Do you want to continue?")
                            .setMessage(message)
                            .setPositiveButton("YES \u2705", (dialog, which) -> result.confirm())
                            .setNegativeButton("No, Cancel \u274c", (dialog, which) -> result.cancel())
                            .setOnDismissListener((dialog) -> result.cancel())
                            .create()
                            .show();

                    return true;
                }

                // Shows prompt() with an edit field prefilled from defaultValue. Yes returns the
                // typed text; cancel or dismiss cancels the result, which the page sees as null.
                @Override
                public boolean onJsPrompt(WebView view,
                                          String url,
                                          String message,
                                          String defaultValue,
                                          JsPromptResult result) {

                    // Plain single-line text input for the prompt answer.
                    final EditText textField = new EditText(view.getContext());

                    textField.setInputType(InputType.TYPE_CLASS_TEXT);
                    textField.setText(defaultValue);

                    new AlertDialog.Builder(view.getContext())
                            .setTitle("\ud83d\udd14 Meetr Alert")
                            .setMessage(message)
                            .setView(textField)
                            .setPositiveButton("Yes \u2714", (dialog, which) -> result.confirm(textField.getText().toString()))
                            .setNegativeButton("Cancel \u274c", (dialog, which) -> result.cancel())
                            .setOnDismissListener((dialog) -> result.cancel())
                            .create()
                            .show();

                    return true;
                }
            });


        // Main button: reveals the premium button when CheckAccess(0) is false, then, for
        // unpurchased users, refreshes prices and opens the subscription popup. The listener runs
        // only on click, after premium_fab has been assigned below.
        FloatingActionButton fabMain = view.findViewById(R.id.fab);
        fabMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!((MainActivity) getActivity()).CheckAccess(0)) {
                    premium_fab.setVisibility(View.VISIBLE);
                }

                if (!MainActivity.isPurchased) {
                    // Clears the first-popup flag and asks for fresh prices before the popup
                    // opens; the popup copies MainActivity's static price fields when it is built.
                    MainActivity.firstpopupad = false;
                    ((MainActivity) getActivity()).getPrices();
                    new Popup().showDialog1(thiscontext);
                } else {
                    // This one apperas when the user has already subscribed
                    Toast.makeText(thiscontext, "You have already subscribed <3.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        premium_fab = view.findViewById(R.id.premium_fab);
        // Premium button loads the subscription page without a trailing slash and hides itself
        // once CheckAccess(0) passes.
        premium_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webmain.loadUrl("https://app-site.example/subscription-error");
                    if (((MainActivity) getActivity()).CheckAccess(0)) {
                        premium_fab.setVisibility(View.INVISIBLE);
                    }
            }
        });
        // Shown from the start only when access level 0 is not granted; otherwise its visibility
        // stays as the layout sets it.
        if(!((MainActivity) getActivity()).CheckAccess(0)) {
            premium_fab.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Subscription dialog whose text comes from the AppBrain remote setting "Btn_Msg1", falling
     * back to the built-in message when the setting is absent.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(thiscontext);
        builder.setTitle("Subscribe to Meetr+");
        builder.setMessage(AppBrain.getSettings().get("Btn_Msg1", "With Meetr+ you get lots of advantages like unlimited users, no ads, all filters & much more! Subscribe now for only 0,59\u20ac/week! (Price depends on your location! Go to https://app-site.example/subscribe to see all features and prices that apply.)"));
        builder.setNeutralButton("Subscribe now!", new DialogInterface.OnClickListener() {
            // Starts the ad-removal purchase in MainActivity and then closes this dialog.
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity) getActivity()).removeAds();
                dialog.cancel();
            }
        });
        // Opens a second dialog where push notifications are turned on or off by subscribing to or
        // leaving the Firebase topic "General".
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder interbuilder = new AlertDialog.Builder(thiscontext);
                interbuilder.setTitle("Push Notification Settings");
                interbuilder.setMessage("Here you can activate and deactivate receiving Push Notifications from Meetr.");
                interbuilder.setPositiveButton("Activate Notifications", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FirebaseMessaging.getInstance().subscribeToTopic("General");
                    }
                });
                interbuilder.setNegativeButton("Deactivate Notifications", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("General");
                    }
                });
                interbuilder.show();
            }
        });
        builder.show();
    }

    /**
     * Opens URLZwischenspeicherung externally when it starts with that host.
     * shouldOverrideUrlLoading has just stored the same URL, so this relaunches the link that was
     * intercepted.
     */
    public void AddOnSnap() {
        if (URLZwischenspeicherung.startsWith("https://www.snapchat.com")) {
            Intent SnapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URLZwischenspeicherung));
            ViewContext.startActivity(SnapIntent);
        }
    }

    /**
     * Sends the picker result to whichever callback is waiting. The branch depends on the SDK
     * level, not only on the code: from Lollipop on only REQUEST_SELECT_FILE is handled, and below
     * it only FILECHOOSER_RESULTCODE.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                // No pending callback, for example after the chooser was cleared, means there is
                // nothing to answer.
                if (uploadMessage == null) return;
                // parseResult turns a cancelled or empty result into null, which tells the page
                // that no file was picked.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) return;
                // Legacy path passes null when the pick failed or returned no intent, otherwise
                // the single picked Uri.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }


    private static boolean isAppSiteUrl(String url) {
        String base = "https://app-site.example";
        if (url == null || !url.startsWith(base)) return false;
        if (url.length() == base.length()) return true;
        char next = url.charAt(base.length());
        return next == '/' || next == '?' || next == '#';
    }

    /**
     * Loads a URL requested from outside; webmain is set only in onCreateView, so the view must
     * already exist.
     */
    public void setWebView(String Url) {
        Log.e("RemoveAds", " setWebView");
        webmain.loadUrl(Url);
    }

    public String OnSetLanguage(String url) {
        if (url != null && url.endsWith("https://app-site.example/hi/change-language")) {
            SetLanguagePref("hi");
            return "hi";
        } else if (url != null && url.endsWith("https://app-site.example/de/change-language")) {
            SetLanguagePref("de");
            return "de";
        } else if (url != null && url.startsWith("https://app-site.example/change-language")) {
            SetLanguagePref("en");
            return "en";
        } else if (url != null && url.endsWith("https://app-site.example/fr/change-language")) {
            SetLanguagePref("fr");
            return "fr";
        } else if (url != null && url.endsWith("https://app-site.example/tr/change-language")) {
            SetLanguagePref("tr");
            return "tr";
        } else if (url != null && url.endsWith("https://app-site.example/it/change-language")) {
            SetLanguagePref("it");
            return "it";
        } else if (url != null && url.endsWith("https://app-site.example/ja/change-language")) {
            SetLanguagePref("ja");
            return "ja";
        } else if (url != null && url.endsWith("https://app-site.example/ar/change-language")) {
            SetLanguagePref("ar");
            return "ar";
        } else if (url != null && url.endsWith("https://app-site.example/es/change-language")) {
            SetLanguagePref("es");
            return "es";
        } else if (url != null && url.endsWith("https://app-site.example/zh-CN/change-language")) {
            SetLanguagePref("zh-CN");
            return "zh-CN";
        } else {
            return "";
        }
    }

    public Boolean CheckLanguageAlready(String url) {
        if (url != null && url.startsWith("https://app-site.example/hi")) {
            SetLanguagePref("hi");
            return true;
        } else if (url != null && url.startsWith("https://app-site.example/de")) {
            SetLanguagePref("de");
            return true;
        } else if (url != null && url.startsWith("https://app-site.example/en")) {
            SetLanguagePref("en");
            return true;
        } else if (url != null && url.startsWith("https://app-site.example/fr")) {
            SetLanguagePref("fr");
            return true;
        } else if (url != null && url.startsWith("https://app-site.example/tr")) {
            SetLanguagePref("tr");
            return true;
        } else if (url != null && url.startsWith("https://app-site.example/it")) {
            SetLanguagePref("it");
            return true;
        } else if (url != null && url.startsWith("https://app-site.example/ja")) {
            SetLanguagePref("ja");
            return true;
        } else if (url != null && url.startsWith("https://app-site.example/ar")) {
            SetLanguagePref("ar");
            return true;
        } else if (url != null && url.startsWith("https://app-site.example/es")) {
            SetLanguagePref("es");
            return true;
        } else if (url != null && url.startsWith("https://app-site.example/zh-CN")) {
            SetLanguagePref("zh-CN");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the language code under "LanguagePref" in the private "RemoveAds" file; apply() saves
     * in the background, and the in-memory value changes right away.
     */
    public void SetLanguagePref(String Language) {

        final SharedPreferences LanguageCode = thiscontext.getSharedPreferences("RemoveAds", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = LanguageCode.edit();

        editor.putString("LanguagePref", Language);
        editor.apply();
    }

    /**
     * Reads the saved language code, defaulting to "en" when none was stored.
     */
    public String GetLanguagePref() {
        final SharedPreferences LanguageCode = thiscontext.getSharedPreferences("RemoveAds", Context.MODE_PRIVATE);
        return LanguageCode.getString("LanguagePref", "en");
    }


    /**
     * Makes the premium button visible; premium_fab exists only after onCreateView.
     */
    @SuppressLint("UseCompatLoadingForDrawables")

    public void ShowGoldFab() {
        premium_fab.setVisibility(View.VISIBLE);
    }

    /**
     * Offers a rewarded ad when coins run short; yes asks MainActivity to show one tagged
     * "Premium", and both buttons close the dialog.
     */
    public void ErrorToLessCoinsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(thiscontext);
        builder.setCancelable(true);
        builder.setTitle("You have to less coins! You want to watch an ad to get 10 Coins? \ud83d\ude01\u263a");
        builder.setMessage("Watch an ad to get ten Coins! \ud83e\udd11\ud83d\ude09 By watching only 1 Ad you can already try Premium!");
        builder.setPositiveButton("Yes, earn 10 Coins!\ud83d\ude0d", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity) getActivity()).ShowRewardedAdGold("Premium");
                dialog.cancel();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Paid subscription popup. As an inner class it reads and writes the fragment's fields,
     * including dialog, viewPager, dotsLayout, layouts, myViewPagerAdapter and WhichSub.
     */
    public class Popup {

        /**
         * Builds and shows the dialog: bounce loop on the trial button, prices, plan selection,
         * close and subscribe handlers, then the slide pager with its dots.
         */
        public void showDialog1(Context activity) {
            dialog = new Dialog(activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The window feature must be requested before setContentView, or the Dialog throws.
            dialog.setContentView(R.layout.popup_subscription_old);
            // Makes the background/corner's transparent
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            viewPager = dialog.findViewById(R.id.view_pager);
            dotsLayout = dialog.findViewById(R.id.layoutDots);

            TextView weeklyprice = dialog.findViewById(R.id.weeklyprice);
            TextView monthlyprice = dialog.findViewById(R.id.monthlyprice);
            TextView threemonthlyprice = dialog.findViewById(R.id.threemonthlyprice);
            LinearLayout trygoldBtn = dialog.findViewById(R.id.trygold_btn);
            LinearLayout trygoldBtn2 = dialog.findViewById(R.id.trygold_btn2);

            final LinearLayout start_trial = dialog.findViewById(R.id.start_trial);

            TextView coins = dialog.findViewById(R.id.user_coins);
            // The bounce first runs after 500 ms, then the runnable reschedules itself every 6000
            // ms until the dialog is dismissed.
            final   Handler handler = new Handler();
            // Loads the bounce animation, applies the custom interpolator, runs it on the trial
            // button and schedules the next run.
            final   Runnable runnable = new Runnable() {
                @SuppressLint("UseCompatLoadingForDrawables")
                @Override
                public void run() {
                    Animation myAnim = AnimationUtils.loadAnimation(thiscontext,R.anim.bounce);
                    // Use bounce interpolator with amplitude 0.1 and frequency 20
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 20);
                    myAnim.setInterpolator(interpolator);
                    start_trial.startAnimation(myAnim);
                    handler.postDelayed(this, 6000);
                }
            };

            // Use the handler to execute runnable task
            handler.postDelayed(runnable,500);
            // Dismissing removes the pending runnable and ends the loop; without this it would
            // keep animating the closed dialog's button every 6000 ms.
            dialog.setOnDismissListener((dialogInterface) -> handler.removeCallbacks(runnable));


            ((MainActivity) getActivity()).GetCoins();

            // Each label joins MainActivity's currency and price fields as they are when the
            // dialog opens; later price updates do not refresh an open dialog.
            weeklyprice.setText(MainActivity.Currencyw +MainActivity.Pricew);
            monthlyprice.setText(MainActivity.Currencym +MainActivity.Pricem);
            threemonthlyprice.setText(MainActivity.Currencyq +MainActivity.Priceq);


            LinearLayout WeeklyBTN = dialog.findViewById(R.id.WeeklyBTN);
            LinearLayout MonthlyBTN = dialog.findViewById(R.id.MonthlyBTN);
            LinearLayout ThreeMonthlyBTN = dialog.findViewById(R.id.ThreeMonthlyBTN);


            // Highlights the remembered plan in blue and greys the other two; any value other than
            // 0, 1 or 2 leaves the layout's colours.
            if (WhichSub == 0) {
                weeklyprice.setTextColor(Color.BLUE);
                monthlyprice.setTextColor(Color.GRAY);
                threemonthlyprice.setTextColor(Color.GRAY);
            }
            if (WhichSub == 1) {
                weeklyprice.setTextColor(Color.GRAY);
                monthlyprice.setTextColor(Color.BLUE);
                threemonthlyprice.setTextColor(Color.GRAY);
            }
            if (WhichSub == 2) {
                weeklyprice.setTextColor(Color.GRAY);
                monthlyprice.setTextColor(Color.GRAY);
                threemonthlyprice.setTextColor(Color.BLUE);
            }


            // Each plan button stores its index in WhichSub and repaints the three labels so only
            // the chosen one is blue.
            WeeklyBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        WhichSub = 0;
                        weeklyprice.setTextColor(Color.BLUE);
                        monthlyprice.setTextColor(Color.GRAY);
                    threemonthlyprice.setTextColor(Color.GRAY);
                }
            });

            MonthlyBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        WhichSub = 1;
                        weeklyprice.setTextColor(Color.GRAY);
                        monthlyprice.setTextColor(Color.BLUE);
                    threemonthlyprice.setTextColor(Color.GRAY);

                }
            });

            ThreeMonthlyBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    WhichSub = 2;
                    weeklyprice.setTextColor(Color.GRAY);
                    monthlyprice.setTextColor(Color.GRAY);
                    threemonthlyprice.setTextColor(Color.BLUE);

                }
            });

            TextView closeButton = dialog.findViewById(R.id.Closebtn);
            closeButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   // With ShowSubOffer true, closing opens the special
                                                   // offer first. With it false, the close only sets it
                                                   // to true, so the offer does not appear on this
                                                   // close.
                                                   if (((MainActivity) getActivity()).ShowSubOffer) {
                                                       new Popupoppertunity().OpenPopUpOppertunity(thiscontext);
                                                   } else {
                                                       ((MainActivity) getActivity()).ShowSubOffer = true;
                                                   }
                                                   // Cancels the subscription popup through the shared
                                                   // dialog field; the offer uses dialog1, so it stays
                                                   // open.
                                                   dialog.cancel();
                                               }
                                           }
            );

            // Starts the purchase matching WhichSub and closes the popup; a purchased user gets a
            // toast and the popup stays open.
            LinearLayout SubscribeButton = dialog.findViewById(R.id.subscribenow);
            SubscribeButton.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       if(!MainActivity.isPurchased) {
                                                           if (WhichSub == 0) {
                                                               ((MainActivity) getActivity()).removeAdsweekly();
                                                               dialog.cancel();
                                                           } else if (WhichSub == 1) {
                                                               ((MainActivity) getActivity()).removeAdsmonthly();
                                                               dialog.cancel();
                                                           }  else if (WhichSub == 2) {
                                                               ((MainActivity) getActivity()).removeAdsquart();
                                                               dialog.cancel();
                                                           } else {
                                                               Toast.makeText(thiscontext, "Please select a subscription before clicking on Subscribe!", Toast.LENGTH_SHORT).show();
                                                           }
                                                       } else {
                                                           Toast.makeText(thiscontext, "You have already subscribed <3.", Toast.LENGTH_SHORT).show();
                                                       }
                                                   }
                                               }
            );

            start_trial.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Same plan purchase as the subscribe button, but
                                                    // the dialog is closed before the plan branch runs.
                                                    if(!MainActivity.isPurchased) {
                                                        dialog.cancel();
                                                        if (WhichSub == 0) {
                                                            ((MainActivity) getActivity()).removeAdsweekly();
                                                            dialog.cancel();
                                                        } else if (WhichSub == 1) {
                                                            ((MainActivity) getActivity()).removeAdsmonthly();
                                                            dialog.cancel();
                                                        }  else if (WhichSub == 2) {
                                                            ((MainActivity) getActivity()).removeAdsquart();
                                                            dialog.cancel();
                                                        } else {
                                                            Toast.makeText(thiscontext, "Please select a subscription before clicking on Subscribe!", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        Toast.makeText(thiscontext, "You have already subscribed <3.", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
            );


            // layouts of all welcome sliders
            layouts = new int[]{
                    R.layout.feature_slide_3,
                    R.layout.feature_slide_4,
                    R.layout.feature_slide_1,
                    R.layout.feature_slide_5,
                    R.layout.feature_slide_2};


            // adding bottom dots
            addBottomDots(0);

            // Needs layouts filled first, since the adapter's count and the dots both read it;
            // addBottomDots(0) above draws the dots for page 0.
            myViewPagerAdapter = new MyViewPagerAdapter();
            viewPager.setAdapter(myViewPagerAdapter);
            viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

            myViewPagerAdapter = new MyViewPagerAdapter();
            viewPager.setAdapter(myViewPagerAdapter);
            viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

            dialog.show();

        }


        /**
         * Redraws the dots whenever a new page becomes selected; scroll progress and state changes
         * are ignored.
         */
        ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        };

        /**
         * Rebuilds all dots from scratch. Every dot takes the inactive colour stored at index
         * currentPage, and the current dot takes the active colour at the same index, so both
         * colour arrays need at least layouts.length entries (five here).
         */
        private void addBottomDots(int currentPage) {
            dots = new TextView[layouts.length];

            int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
            int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

            dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(thiscontext);
                dots[i].setText("\u25cf ");
                dots[i].setTextSize(15);
                dots[i].setTextColor(colorsInactive[currentPage]);
                dotsLayout.addView(dots[i]);
            }

            // The length check protects dots[currentPage] when layouts is empty.
            if (dots.length > 0)
                dots[currentPage].setTextColor(colorsActive[currentPage]);
        }

        /**
         * Returns the current pager index plus an offset with no bounds check: page 2 with i = 1
         * gives 3.
         */
        private int getItem(int i) {
            return viewPager.getCurrentItem() + i;
        }

        /**
         * Inflates one slide layout per position on demand. The page key is the view itself, which
         * is why isViewFromObject compares by identity.
         */
        public class MyViewPagerAdapter extends PagerAdapter {
            private LayoutInflater layoutInflater;

            public MyViewPagerAdapter() {
            }

            @NotNull
            @Override
            public Object instantiateItem(@NotNull ViewGroup container, int position) {

                // A new view is inflated each time a page is created; destroyItem removes it, so
                // pages are never reused.
                layoutInflater = (LayoutInflater) thiscontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(layouts[position], container, false);
                container.addView(view);

                return view;
            }

            @Override
            public int getCount() {
                return layouts.length;
            }

            @Override
            public boolean isViewFromObject(@NotNull View view, @NotNull Object obj) {
                return view == obj;
            }


            @Override
            public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
                View view = (View) object;
                container.removeView(view);
            }
        }
    }

    /**
     * Free-trial variant of the popup with its own layout and slide order. Its start button sets
     * ChangeURL instead of buying.
     */
    public class PopUpFree {

        /**
         * Builds the free popup the same way as Popup.showDialog1 and overwrites the same shared
         * dialog, dotsLayout and layouts fields.
         */
        public void showDialog1(Context activity) {
            dialog = new Dialog(activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_subscription_free);
            // Makes the background/corner's transparent
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            freeViewPager = dialog.findViewById(R.id.view_pager);
            dotsLayout = dialog.findViewById(R.id.layoutDots);
            TextView closeButton = dialog.findViewById(R.id.Closebtn);
            LinearLayout start_trial = dialog.findViewById(R.id.start_trial);

            // Same bounce loop as the paid popup: 500 ms to the first run, then every 6000 ms
            // until dismissal removes it.
            final   Handler handler = new Handler();
            final   Runnable runnable = new Runnable() {
                @SuppressLint("UseCompatLoadingForDrawables")
                @Override
                public void run() {
                    Animation myAnim = AnimationUtils.loadAnimation(thiscontext,R.anim.bounce);
                    // Use bounce interpolator with amplitude 0.1 and frequency 20
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 20);
                    myAnim.setInterpolator(interpolator);
                    start_trial.startAnimation(myAnim);
                    handler.postDelayed(this, 6000);
                }
            };

            // Use the handler to execute runnable task
            handler.postDelayed(runnable,500);
            dialog.setOnDismissListener((dialogInterface) -> handler.removeCallbacks(runnable));

            closeButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   dialog.cancel();
                                               }
                                           }
            );
            // For unpurchased users this only sets the static ChangeURL flag and closes the
            // dialog; no purchase starts here.
            start_trial.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       if(!MainActivity.isPurchased) {
                           ChangeURL = true;
                           dialog.cancel();
                       } else {
                           Toast.makeText(thiscontext, "You have already subscribed <3.", Toast.LENGTH_SHORT).show();
                       }
                   }
               }
            );


            // layouts of all welcome sliders
            layouts = new int[]{
                    R.layout.feature_slide_3,
                    R.layout.feature_slide_1,
                    R.layout.feature_slide_2,
                    R.layout.feature_slide_5,
                    R.layout.feature_slide_4};


            // adding bottom dots
            addBottomDots(0);

            // Uses PopUpFree's own adapter class, which reads the layouts array set just above.
            myFreeViewPagerAdapter = new MyViewPagerAdapter();
            freeViewPager.setAdapter(myFreeViewPagerAdapter);
            freeViewPager.addOnPageChangeListener(viewPagerPageChangeListener);

            myFreeViewPagerAdapter = new MyViewPagerAdapter();
            freeViewPager.setAdapter(myFreeViewPagerAdapter);
            freeViewPager.addOnPageChangeListener(viewPagerPageChangeListener);

            dialog.show();

        }


        /**
         * Redraws the free popup's dots when the selected page changes.
         */
        ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        };

        /**
         * Same dot rebuild as in Popup: both colour arrays are indexed by currentPage, so they
         * need an entry for every slide.
         */
        private void addBottomDots(int currentPage) {
            dots = new TextView[layouts.length];

            int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
            int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

            dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(thiscontext);
                dots[i].setText("\u25cf ");
                dots[i].setTextSize(15);
                dots[i].setTextColor(colorsInactive[currentPage]);
                dotsLayout.addView(dots[i]);
            }

            if (dots.length > 0)
                dots[currentPage].setTextColor(colorsActive[currentPage]);
        }

        /**
         * Offset from the free pager's current index, unchecked against the slide count.
         */
        private int getItem(int i) {
            return freeViewPager.getCurrentItem() + i;
        }

        /**
         * Same inflate-per-position adapter as Popup's, reading the shared layouts array at the
         * time each page is created.
         */
        public class MyViewPagerAdapter extends PagerAdapter {
            private LayoutInflater layoutInflater;

            public MyViewPagerAdapter() {
            }

            @NotNull
            @Override
            public Object instantiateItem(@NotNull ViewGroup container, int position) {

                layoutInflater = (LayoutInflater) thiscontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(layouts[position], container, false);
                container.addView(view);

                return view;
            }

            @Override
            public int getCount() {
                return layouts.length;
            }

            @Override
            public boolean isViewFromObject(@NotNull View view, @NotNull Object obj) {
                return view == obj;
            }


            @Override
            public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
                View view = (View) object;
                container.removeView(view);
            }
        }
    }

    /**
     * Special-offer dialog kept on dialog1, so it can open while the subscription popup's dialog
     * is still being cancelled.
     */
    public class Popupoppertunity {

        /**
         * Shows the offer price with the weekly price struck through beside it, and starts the
         * offer purchase on click.
         */
        public void OpenPopUpOppertunity(Context activity) {
            dialog1 = new Dialog(activity);

            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setCancelable(true);
            dialog1.setContentView(R.layout.popup_specialoffer);

            // Makes the background/corner's transparent
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout SubscribeNowbtn = dialog1.findViewById(R.id.start_trial);
            TextView subscrib = dialog1.findViewById(R.id.textView5);
            TextView price = dialog1.findViewById(R.id.textView4);

            TextView closebtn = dialog1.findViewById(R.id.closebtn);

            subscrib.setText(MainActivity.Pricemo);
            price.setText(MainActivity.Pricew);
            // setPaintFlags sets the view's paint flags to just the strike-through flag, replacing
            // any flags set before.
            price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            SubscribeNowbtn.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          // Purchased users get no response; the offer stays
                                                          // open until closed.
                                                          if (!MainActivity.isPurchased) {
                                                              ((MainActivity) getActivity()).removeAdsmonthlyo();
                                                              dialog1.cancel();
                                                          }
                                                      }
                                                  }
            );

            closebtn.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          dialog1.cancel();
                                                      }
                                                  }
            );

            dialog1.show();

        }
    }

    /**
     * Loads every requested URL in the same WebView and reports it handled.
     */
    private class xWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
