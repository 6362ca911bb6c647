/*
 * Runs the app's main screen: it hosts the fragment pager and the banner, drives Google Play
 * Billing for the subscriptions and a consumable view pack, shows AdMob and AppBrain interstitials
 * and rewarded ads, and schedules the upsell popups. onCreate reads cached state from the
 * SharedPreferences files "prefs", "consents" and "RemoveAds", starts consent, ads and billing,
 * then posts delayed tasks on six main-thread handlers that onDestroy clears. Subscription state
 * lives in the static isPurchased flag and the "isPurchased" preference; getPurchasedHistory and
 * purchaseUpdateListener rewrite both and show or hide the banner. Time-limited rewards are stored
 * as "dd/MM/yyyy/HH/mm" expiry strings keyed by product ID (0 premium, 1 ad-free, 3 free-view
 * refill), and CheckAccess compares them with the current time. The inner Popup, PopUpFree and
 * Popupoppertunity classes build dialogs that share outer fields (dialog, layouts, dotsLayout,
 * dots, WhichSub, PriceFB) and call back into the purchase methods.
 */
package com.drasalor.powerfriendstabbed2511;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appbrain.InterstitialBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.drasalor.powerfriendstabbed2511.ui.main.HomeFragment;
import com.drasalor.powerfriendstabbed2511.ui.main.SectionsPagerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//MainActivity of the whole App. It shows the Main Fragment with all users and toolbars etc. It inits the Ad views and handles Subscription changes.
//Checking the subscription state and most popups, the premium popup for example, are also here.
public class MainActivity extends AppCompatActivity implements OnUserEarnedRewardListener {

    /**
     * Holds the SectionsPagerAdapter. ShowRewardedAdGold asks this adapter for the current page
     * and casts it to HomeFragment, so those reward paths need a HomeFragment to be the current
     * page.
     */
    public ViewPager viewPager;
    /**
     * Static so other screens can read it without a reference to this activity. It is kept in step
     * with the "isPurchased" preference by the code that calls savePurchasedPref, and it gates the
     * popups, interstitials and dialogs in this class.
     */
    public static boolean isPurchased;
    /**
     * Counter label looked up from R.id.skips_txt each time it is written; subscribers get the
     * infinity text, SetCoins writes the coin total.
     */
    public TextView Skiptext;
    /**
     * popupViewPager belongs to Popup and freeViewPager to PopUpFree; each is looked up again from
     * its dialog every time that popup opens.
     */
    ViewPager popupViewPager;
    ViewPager freeViewPager;
    /**
     * Formatted price of the plan last chosen, copied from Pricew, Pricem or Priceq whenever a
     * plan is picked, and parsed into PriceFBD for the analytics event after a subscription
     * purchase.
     */
    public static String PriceFB;
    /**
     * Selected plan: 0 weekly, 1 monthly, 2 quarterly. As an int field it starts at 0, so the
     * subscription popup highlights the weekly plan until another plan button is tapped;
     * onPurchasesUpdated maps it to the product ID it logs.
     */
    public int WhichSub;
    /**
     * Product ID chosen from WhichSub in onPurchasesUpdated; when WhichSub is outside 0 to 2 it
     * keeps whatever it held before.
     */
    public String IDFB;
    public String NeUri;
    public double PriceFBD;
    int AdWatched = 2;

    /**
     * Price and currency strings written asynchronously by getPrices from the SkuDetails answer.
     * They stay null until the first answer arrives, and string concatenation then prints them as
     * "null" in the popups.
     */
    public static String Pricew,Pricem,Priceq,Currencyw,Currencyq,Currencym, LastURL, Priceqo, Pricemo,Intropm;
    public static String PriceTest, CurrencyTest;
    /**
     * True for the first timed popup and after a subscription is credited; the 90 s and 180 s
     * popups set it false.
     */
    public static boolean firstpopupad;
    /**
     * Created in initSubscription. Each purchase method checks isReady first, so a tap before the
     * connection finishes starts no flow at all.
     */
    private BillingClient billingClient;
    /**
     * Response code of the subscription feature check made in initSubscription; it is only logged.
     */
    private int isInAppSupported = 1;
    /**
     * True on a first launch (including after NotConnectMessage has set "firstStart" back to true)
     * and false otherwise; static so other screens can read it.
     */
    public static boolean OpenMain = true;



    /**
     * Every time when there are updates to user's purchases. Ex. after user completes payment, this method will be called.
     * If the response is OK, the purchase is handled, saved in the app's preferences and the user's request is granted.
     */

    private PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
            // Only an OK result with a non-null list grants anything. Each purchase goes through
            // handlePurchase first, which acknowledges it and, for the view pack, consumes it.
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for(Purchase purchase : purchases) {
                    Log.e("RemoveAds", "purchase Sku: "+purchase.getSkus());
                    // isViewProduct is set by BuySomeViews before it launches its flow, so it is
                    // what tells a view-pack purchase from a subscription here; handlePurchase
                    // consumes only when it receives "view".
                    String view = isViewProduct ? "view" : "noview";
                    handlePurchase(purchase, view);
                    Log.e("RemoveAds", " onPurchasesUpdated OK purchase= "+purchase+" purchase state: "+purchase.getPurchaseState());
                    // Pending purchases, allowed by enablePendingPurchases in initSubscription,
                    // also arrive here but are granted nothing until a later update reports them
                    // as PURCHASED.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {


                        // View pack: adds 50 to the stored CurrentViews, e.g. 3 becomes 53, and
                        // clears isViewProduct so the next purchase result is treated as a
                        // subscription again.
                        if(isViewProduct){
                            int Views = getSharedPreferences("RemoveAds", 0).getInt("CurrentViews", 0);
                            SharedPreferences.Editor editor = getSharedPreferences("RemoveAds", 0).edit();
                            editor.putInt("CurrentViews", Views+50);
                            editor.apply();
                            isViewProduct = false;
                            Toast.makeText(thiscontext, "Thank you very much for your Purchase! You successfully got 10 more Views!", Toast.LENGTH_LONG).show();
                        } else {
                            // Subscription branch: the preference is written first so
                            // getPurchasedPref sees the purchase on the next launch, then the
                            // static flag, banner, thank-you dialog and counter are updated in
                            // this session.
                            Log.d("MainActivity", "InElse PurchaseUpdateListener");
                            savePurchasedPref(true);
                            isPurchased = true;
                            mAdView.setVisibility(View.GONE);
                            showThankYouView();

                            Skiptext = findViewById(R.id.skips_txt);
                            Skiptext.setText("\uD83D\uDC40 ∞");

                            //Firebase Analytics Subscribe Analytics
                            if(WhichSub == 0){
                                // Maps WhichSub to the product ID sent to analytics: 0 weekly
                                // here, 1 monthly and 2 quarterly below. WhichSub was set by the
                                // removeAds method that launched this flow.
                                IDFB = "power.goldw22";
                            }
                            if(WhichSub == 1){
                                IDFB = "power.goldm";
                            }
                            if(WhichSub == 2){
                                IDFB = "power.goldq";
                            }
                            // PriceFB holds a formatted price string; a null or non-numeric value
                            // is caught and logged as 0.00 instead of throwing out of the
                            // listener.
                            try{
                                PriceFBD = Double.parseDouble(PriceFB);
                            } catch (NumberFormatException | NullPointerException e){
                                PriceFBD = 0.00;
                            }

                            // Sends the generic subscribe event first, then a plan-specific trial
                            // event chosen by WhichSub, then two events that are logged for every
                            // subscription.
                            logSubscribeEvent(IDFB, Currencyw, PriceFBD);
                            if(WhichSub == 0){
                                Bundle bundle2 = new Bundle();
                                bundle2.putString(FirebaseAnalytics.Param.ITEM_ID, IDFB);
                                mFirebaseAnalytics.logEvent("trial_started_weekly", null);
                            }
                            if(WhichSub == 1){
                                Bundle bundle2 = new Bundle();
                                bundle2.putString(FirebaseAnalytics.Param.ITEM_ID, IDFB);
                                mFirebaseAnalytics.logEvent("trial_started_monthly", null);
                            }
                            if(WhichSub == 2){
                                Bundle bundle2 = new Bundle();
                                bundle2.putString(FirebaseAnalytics.Param.ITEM_ID, IDFB);
                                mFirebaseAnalytics.logEvent("trial_started", null);
                            }
                            Bundle bundle2 = new Bundle();
                            bundle2.putString(FirebaseAnalytics.Param.ITEM_ID, IDFB);
                            mFirebaseAnalytics.logEvent("trial_started_geil3q", null);
                            // Popups still check isPurchased before opening, so setting this flag
                            // does not bring them back after the purchase.
                            firstpopupad = true;
                            Bundle bundle4 = new Bundle();
                            bundle4.putString(FirebaseAnalytics.Param.ITEM_ID, IDFB);
                            mFirebaseAnalytics.logEvent("trial_firstad", null);
                        }
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user canceling the purchase flow.
                Log.e("RemoveAds", " onPurchasesUpdated UserCancel");
            }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // An already owned subscription only updates the preference here; the static flag
                // and the banner follow when getPurchasedHistory runs or on the next launch
                // through getPurchasedPref.
                savePurchasedPref(true);
            } else {
                // Handle any other error codes.
                Log.e("RemoveAds", " onPurchasesUpdated else");
            }
        }
    };

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Banner loaded in onCreate for everyone; it is hidden for subscribers and during the ad-free
     * reward, and shown again when the purchase query finds no subscription.
     */
    public AdView mAdView;
    /**
     * AppBrain interstitial, rebuilt and preloaded by LoadAnAppBrainAd whenever no AdMob
     * interstitial is ready or an AdMob load fails.
     */
    private InterstitialBuilder interstitialBuilder;
    /**
     * Null until InterstitialAd.load succeeds and after a failed load; ShowAnAd tests it to pick
     * AdMob or the AppBrain fallback.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Rewarded ad used by ShowRewardedAdGold; null when loading has not finished or failed.
     */
    private RewardedAd mRewardedAd;
    /**
     * Rewarded interstitial loaded by LoadRewInt and shown by ShowRewInt.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;


    /**
     * thiscontext is the application context, used for toasts and analytics; thiscontext2 is this
     * activity, which dialogs and inflation need because they require a themed window context.
     */
    Context thiscontext,thiscontext2;
    private TextView text_indicator;
    private LinearLayout dotsLayout;
    /**
     * Dot views and slide layout IDs shared by Popup and PopUpFree; whichever popup opened last
     * sets them, and the adapters and dot code of both read them on every page change.
     */
    private TextView[] dots;
    private int[] layouts;
    public Integer showpad = 2;
    private final String TAG = MainActivity.class.getSimpleName();
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    /**
     * Set by CreatingReviewStuff; the delayed review task launches the flow only when reviewInfo
     * is non-null, which also guarantees manager has been created.
     */
    private ReviewManager manager;
    private ReviewInfo reviewInfo;
    public Integer firstexecution = 0;

    private Popup.MyViewPagerAdapter myViewPagerAdapter;
    private PopUpFree.MyViewPagerAdapter myFreeViewPagerAdapter;
    /**
     * dialog is shared by Popup and PopUpFree, so opening one replaces the reference the other's
     * buttons cancel; dialog1 belongs only to the special-offer popup.
     */
    private Dialog dialog;
    private Dialog dialog1;
    /**
     * All six handlers created in onCreate, kept so onDestroy can empty their queues.
     */
    private Handler[] handlers;

    /**
     * When true, closing the subscription popup opens the special-offer popup; when false the
     * offer is skipped once and the flag goes back to true.
     */
    public Boolean ShowSubOffer = true;
    /**
     * Marks that the next billing result belongs to the view pack; set by BuySomeViews and cleared
     * once that pack is credited.
     */
    public Boolean isViewProduct = false;

    /**
     * UMP state: consentInformation is fetched in onCreate and read by loadForm to decide whether
     * the form must be shown.
     */
    private ConsentForm consentForm;
    private ConsentInformation consentInformation;

    //Here Google Ump is initialized. Gives us the consent message and stuff like that.
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        SharedPreferences prefs;
        // Reads the flag written by the personalization button of ShowConsentsDialog.
        prefs = getSharedPreferences("consents", MODE_PRIVATE);
        boolean consentd = prefs.getBoolean("consentd", false);



        // The layout must be inflated before initSubscription, the banner and the pager look up
        // their views below.
        setContentView(R.layout.activity_main);
        thiscontext = getApplicationContext();
        thiscontext2 = this;

        // Restores the last page address saved by the five-second task below, with a fixed
        // registration address as default when nothing was saved yet.
        SharedPreferences prefs3 = getSharedPreferences("prefs", MODE_PRIVATE);
        LastURL = prefs3.getString("LastUri", "https://app.example/register");
        showpad = 2;
        SharedPreferences appPrefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // "firstStart" defaults to true, so on a fresh install the topic subscription runs once
        // and the flag is then cleared; NotConnectMessage sets it back to true so the next launch
        // repeats this branch.
        boolean firstStart = appPrefs.getBoolean("firstStart", true);
        Log.d("FirstStart", "is"+firstStart);
        if (firstStart) {
            OpenMain = true;
            // Subscribes this install to the Firebase Cloud Messaging topic "General" so messages
            // sent to that topic reach it.
            FirebaseMessaging.getInstance().subscribeToTopic("General");


            SharedPreferences.Editor editor = appPrefs.edit();
            editor.putBoolean("firstStart", false);
            editor.apply();
        } else {
            OpenMain = false;
        }

        //Warn the user if there is no internet connection
        internetIsConnected();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(thiscontext);

        // Set up the user consent to collect and use their data
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();



        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Asynchronous: the success lambda runs once the consent status is refreshed and only then
        // loads the form, and only if UMP reports one is available; the error lambda is empty, so
        // a failed update shows nothing.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // Load and show the consent form.
                    if (consentInformation.isConsentFormAvailable()){
                        loadForm();
                    }

                },
                requestConsentError -> {
                });

        // The cached flag lets the banner logic and the popups act before the asynchronous
        // purchase query in initSubscription answers.
        isPurchased = getPurchasedPref();

        Log.d("MainActivity", "IsPurchased = "+isPurchased);

        //Refill the free profile views once a day
        if(CheckRefillViews(3)){
            // Adds 100 free profile views, e.g. 5 becomes 105, then SaveCurrentDate(24, 3) moves
            // the next refill one day ahead, so this runs at most once per day across launches.
            int Views = getSharedPreferences("RemoveAds", 0).getInt("CurrentViews", 0);
            SharedPreferences.Editor editor = getSharedPreferences("RemoveAds", 0).edit();
            editor.putInt("CurrentViews", Views+100);
            editor.apply();
            SaveCurrentDate(24,3);
        }

        // Starts the Mobile Ads SDK; the completion callback only logs each adapter's description
        // and latency.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });

        //Billing setup
        initSubscription();

        // Pager adapter built with the support fragment manager so the fragments follow this
        // activity's lifecycle.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());

        // The banner request is made for every user; getPurchasedHistory and the purchase listener
        // decide afterwards whether it stays visible.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);

        if(isPurchased != true) {
            CheckAccess(1);
        }
        // Handlers created here bind to the main thread, so every runnable posted on them runs on
        // the UI thread and may touch views and show dialogs.
        final Handler handler = new Handler();
        final Handler handleruri = new Handler();
        final Handler handler2 = new Handler();
        final Handler handler3 = new Handler();
        final Handler handler4 = new Handler();
        final Handler handler5 = new Handler();
        handlers = new Handler[] {handler, handleruri, handler2, handler3, handler4, handler5};

        // After 540000 ms (nine minutes) the review info is requested; the launch task further
        // down is posted on the same handler with the same delay and depends on this request
        // having succeeded by then.
        handler.postDelayed(new Runnable() {
                @Override
            public void run() {
                    CreatingReviewStuff();
                    }
        }, 540000);

        // Prices are fetched 2000 ms after start, giving the billing connection started by
        // initSubscription time to come up before the query.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPrices();
            }
        }, 2000);

        //Save the last visited uri every 5 seconds
        handleruri.post(new Runnable() {
            @Override
            public void run() {
                // Writes HomeFragment.CurrentUri under the "LastUri" key that onCreate reads, then
                // reposts itself every 5000 ms until onDestroy clears handleruri.
                SharedPreferences.Editor editor = appPrefs.edit();
                editor.putString("LastUri", HomeFragment.CurrentUri);
                editor.apply();
                handleruri.postDelayed(this, 5000);
            }
        });


        // First upsell after 10000 ms: it opens only while the app is in the foreground, the user
        // has no subscription, and both 24-hour rewards (premium, ID 0, and ad-free, ID 1) have
        // expired according to CheckAccess.
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    if(!isPurchased) {
                        if((CheckAccess(0))){
                            if(CheckAccess(1)){
                                firstpopupad = true;
                                // getPrices is asynchronous, so the popup opened on the next line
                                // may still show the prices from the earlier fetch at 2000 ms.
                                MainActivity.this.getPrices();
                                new MainActivity.Popup().showDialog1(thiscontext2);
                            }
                        }
                    }
                } else {
                    Log.d("AppInBackground", "App Is In Background PoPUp Ad Is Not Going To Show");
                }


            }
        }, 10000 );


        // Second upsell after 90000 ms with the same foreground, subscription and reward checks;
        // firstpopupad is false from here on.
        handler4.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    if (!isPurchased) {
                        if ((CheckAccess(0))) {
                            if (CheckAccess(1)) {
                                firstpopupad = false;
                                MainActivity.this.getPrices();
                                new MainActivity.Popup().showDialog1(thiscontext2);
                            }
                        }
                    }
                } else {
                    Log.d("AppInBackground", "App Is In Background PoPUp Ad Is Not Going To Show");
                }


            }
        }, 90000);

        // Third and last upsell after 180000 ms, with the same checks as the two before it.
        handler5.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    if (!isPurchased) {
                        if ((CheckAccess(0))) {
                            if (CheckAccess(1)) {
                                firstpopupad = false;
                                MainActivity.this.getPrices();
                                new MainActivity.Popup().showDialog1(thiscontext2);
                            }
                        }
                    }
                } else {
                    Log.d("AppInBackground", "App Is In Background PoPUp Ad Is Not Going To Show");
                }


            }
        }, 180000);


        //After a while, launch the in-app review flow
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Launches the in-app review only if the request posted with the same delay has
                // already produced a ReviewInfo and the app is in the foreground; otherwise
                // nothing happens and nothing is retried.
                if (reviewInfo != null && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
                    flow.addOnCompleteListener(task2 -> {
                    });
                }
            }
        }, 540000);

        // Preloads the rewarded ad and the rewarded interstitial so ShowRewardedAdGold and
        // ShowRewInt find them ready later.
        LoadRewardedAdGold();
        LoadRewInt();
    }

    //The timed popups, the review and the last-uri saving end with the activity
    @Override
    protected void onDestroy() {
        // Removing every callback also stops the self-reposting last-address task, so no queued
        // runnable runs against this activity after it is destroyed.
        super.onDestroy();
        for (Handler handler : handlers) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    //Consent dialog for the ad personalization
    public void ShowConsentsDialog() {
        // The dialog cannot be dismissed by back or outside taps, so one of the two buttons must
        // be chosen; only the personalization button writes "consentd" as true.
        AlertDialog.Builder DoContinueAlert = new AlertDialog.Builder(this);
        DoContinueAlert.setCancelable(false);
        DoContinueAlert.setTitle("Privacy notice: Accept the consents");
        DoContinueAlert.setMessage("Powerfriends will collect personally unidentifiable information. By using this app, you give us the consents to transfer this data to our partners, like Firebase Analytics, the Facebook Ads SDK, Pollfish and personalized advertisments with MoPub, Facebook Audience Network, Google Admob Open Bidding Networks, StartApp and Google Admob. For more information go to app.example/datenschutz. By using the App you automatically give us this consent. However, you can choose if you want to experience personalized ads.");
        DoContinueAlert.setPositiveButton("Accept with Ads Personalization (GPDR)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SharedPreferences prefs;
                prefs = getSharedPreferences("consents", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("consentd", true);
                editor.apply();
                dialogInterface.cancel();
            }
        });
        DoContinueAlert.setNegativeButton("Accept without Ads Personalization (GPDR)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               dialogInterface.cancel();
            }
        });
        DoContinueAlert.show();
    }


    /**
     * Loads the UMP form and shows it only while the consent status is REQUIRED; when the shown
     * form closes, loadForm runs again, so a new form appears as long as consent stays required.
     * Load errors are ignored.
     */
    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                consentForm -> {
                    this.consentForm = consentForm;
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(
                                MainActivity.this,
                                loadAndShowError -> {
                                    // Handle dismissal by reloading form.
                                    loadForm();
                                });

                    }
                },
                (FormError formError) -> {
                }
        );
    }

    /**
     * Treats the device as offline only when neither the mobile nor the Wi-Fi network reports
     * CONNECTED; any exception, such as a null NetworkInfo on a device lacking one of these
     * network types, goes to the catch and only shows a toast.
     */
    public void internetIsConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
                    && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
                NotConnectMessage();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Failed to check your Network connectivity. If you have problems, please contact us.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable offline warning; its single button only shows a toast asking for a
     * restart and leaves the activity running.
     */
    private void NotConnectMessage() {
        //Treat the next start as a first start again
        SharedPreferences.Editor editor = getSharedPreferences("prefs", MODE_PRIVATE).edit();
        editor.putBoolean("firstStart", true);
        editor.apply();
        AlertDialog.Builder DoContinueAlert = new AlertDialog.Builder(this);
        DoContinueAlert.setTitle("You're not connected to the internet!");
        DoContinueAlert.setCancelable(false);
        DoContinueAlert.setMessage("To run Meetr, you need to be connected to the internet. Please check your network and try again then.");
        DoContinueAlert.setNegativeButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(thiscontext, "Please restart the App and try again.", Toast.LENGTH_LONG).show();
            }
        });
        DoContinueAlert.show();
    }

    /**
     * Ad prompt for foreground, non-subscribed users whose ad-free reward (ID 1) has expired; any
     * exception while building the dialog ends in a generic error toast.
     */
    private void AdIsComingMsg() {
        try {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && !isPurchased) {
                if (CheckAccess(1)) {
                    AlertDialog.Builder DoContinueAlert = new AlertDialog.Builder(this);
                    DoContinueAlert.setCancelable(false);
                    DoContinueAlert.setTitle("Please watch an ad \uD83D\uDE03");
                    DoContinueAlert.setMessage("Please watch an ad \uD83D\uDE0A You can also watch a short ad video and remove all ads for 24 hours! \uD83D\uDD25\uD83D\uDE09");
                    // Show an Ad re-checks the foreground state because the dialog can stay open
                    // while the app moves to the background.
                    DoContinueAlert.setPositiveButton("Show an Ad", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                ShowAnAd();
                            } else {
                                Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show");
                            }
                        }
                    });
                    // Plays the rewarded ad with reward "Ads", which ShowRewardedAdGold turns into
                    // 24 ad-free hours under product ID 1.
                    DoContinueAlert.setNeutralButton("Remove Ads for 24h", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                dialogInterface.cancel();
                                ShowRewardedAdGold("Ads");
                            }
                        }
                    });
                    DoContinueAlert.show();
                } else {
                    Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show");
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Replaces interstitialBuilder with a newly created AppBrain interstitial and preloads it for
     * this activity.
     */
    public void LoadAnAppBrainAd(){
        interstitialBuilder = InterstitialBuilder.create()
                .preload(this);
    }


    /**
     * Shows a ready AdMob interstitial, else builds and shows an AppBrain one on the spot;
     * subscribers and background state get nothing shown.
     */
    public void ShowAnAd(){
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if(!isPurchased) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(this);
                } else {
                    LoadAnAppBrainAd();
                    interstitialBuilder.show(MainActivity.this);
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        }


        // Whatever was shown above, the next AdMob interstitial starts loading here; success
        // stores it and shows a subscription toast, failure clears the reference and preloads
        // AppBrain for the next call.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getString(R.string.ad_interstitial), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Toast.makeText(thiscontext, "Subscribe to Meetr+ to remove Ads! 3 Days FREE!", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("MainActivity", loadAdError.toString());
                        mInterstitialAd = null;
                        LoadAnAppBrainAd();
                    }
                });
    }

    /**
     * Same load as the end of ShowAnAd but without the toast; a failed load leaves mInterstitialAd
     * null and preloads AppBrain instead.
     */
    public void LoadanAdmobAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getString(R.string.ad_interstitial), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                        Log.d("MainActivity", loadAdError.toString());
                        LoadAnAppBrainAd();
                    }
                });
    }

    //Requests the review info for the in-app review flow
    private void CreatingReviewStuff() {
        // The ReviewManager is created only here, so it stays null until this task runs; a failed
        // request leaves reviewInfo null, which the launch task checks.
        manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        });
    }

    public void initSubscription() {
        // The remove-ad button calls removeAds, which buys the weekly plan without setting
        // WhichSub or PriceFB.
        findViewById(R.id.btn_remove_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAds();
            }
        });

        // Every purchase result of this client goes to purchaseUpdateListener; this Billing
        // library version requires enablePendingPurchases before build.
        billingClient= BillingClient.newBuilder(this)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases()
                .build();
        isInAppSupported = billingClient.isFeatureSupported(BillingClient.SkuType.SUBS).getResponseCode();
        Log.e("RemoveAds", "isInAppSupported="+ isInAppSupported);
        // The connection is asynchronous; purchase state is refreshed only when setup answers OK,
        // and a disconnect is only logged.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getPurchasedHistory();
                    Log.e("RemoveAds", "onBillingSetupFinished ResponseCode="+ billingResult.getResponseCode());
                    // "firstTime" defaults to false, so the second history query runs only when
                    // that flag was stored as true, and the flag is cleared afterwards.
                    if(getIsFirstTime()) {
                        getPurchasedHistory();
                        saveIsFirstTime(false);
                    }

                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.e("RemoveAds", "onBillingServiceDisconnected()");
            }
        });
    }

    /**
     * Acknowledges a PURCHASED purchase that is not yet acknowledged, since Google Play refunds
     * purchases left unacknowledged; the response goes to an empty listener. onPurchasesUpdated
     * passes "view" for the view pack and "noview" otherwise.
     */
    void handlePurchase(Purchase purchase, String Product) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                Log.e("RemoveAds", " !purchase.isAcknowledged() ");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
        //View packages are consumable, so they can be bought again
        if (Product == "view")
        { ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

            // The consume result is read but not acted on; once consumed, the same in-app product
            // can be bought again.
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    billingResult.getResponseCode();
                }
            };
            billingClient.consumeAsync(consumeParams, listener);
        }
}


    /**
     * Persists the subscription state under "isPurchased" in "RemoveAds"; it does not touch the
     * static flag, which callers set themselves.
     */
    public void savePurchasedPref(Boolean isPurchased) {
        SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isPurchased", isPurchased);
        editor.apply();
    }
    /**
     * Stores its argument under "firstTime", the flag initSubscription checks after setup.
     */
    public void saveIsFirstTime(Boolean isPurchased) {
        SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("firstTime", isPurchased);
        editor.apply();
    }
    /**
     * Returns false when the flag was never written.
     */
    public boolean getIsFirstTime() {
        SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
        return sharedPref.getBoolean("firstTime", false);
    }


    /**
     * Empty listener, so the outcome of an acknowledgement is not inspected.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    /**
     * Defaults to false, so a fresh install starts unsubscribed until billing reports otherwise.
     */
    private boolean getPurchasedPref() {
        SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
        return sharedPref.getBoolean("isPurchased", false);
    }

   /**
    * Adds CoinsPlus, which may be negative, to the stored "Coins" total and shows the result on
    * the counter; e.g. 5 stored plus 10 writes and shows 15.
    */
   public void SetCoins(Integer CoinsPlus){
        Integer OldCoins = GetCoins();
        Integer AllCoins = OldCoins + CoinsPlus;

       SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
       SharedPreferences.Editor editor = sharedPref.edit();
       editor.putInt("Coins", AllCoins);
       editor.apply();
       Skiptext = findViewById(R.id.skips_txt);

       Skiptext.setText("\uD83D\uDC40 "+GetCoins().toString());
    }

   //Check coins
    public Integer GetCoins(){
        // Returns 0 when no coins were ever stored.
        SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
        return sharedPref.getInt("Coins", 0);
    }

    //Check the purchase history of the user about a subscription. Necessary for the subscription.
    private void getPurchasedHistory() {
        // queryPurchasesAsync returns the subscriptions the account currently owns, so a lapsed
        // subscription drops out of the list and the empty-list branch clears the flag, the
        // preference and shows the banner.
        try {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener(){
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> listPurchase) {
                // A null or empty list counts as not subscribed.
                if (listPurchase == null || listPurchase.isEmpty()) {
                    Log.e("RemoveAds", " onPurchaseHistoryResponse Purchase list is empty ");
                    //No Purchases, therefore we save that he doesnt Purchase it
                    isPurchased = false;
                    savePurchasedPref(false);
                    mAdView.setVisibility(View.VISIBLE);
                } else {
                    // Every purchase in the loop overwrites the state, so with several purchases
                    // the last one in the list decides.
                    for (Purchase purchase : listPurchase) {
                        Log.e("RemoveAds", " onPurchaseHistoryResponse  for (Purchase purchase : listPurchase) ");
                        // Any of these subscription IDs, including the offer variants, counts as
                        // an active subscription.
                        if (purchase.getSkus().contains("power.gold")||purchase.getSkus().contains("power.goldm")||purchase.getSkus().contains("power.goldw")||purchase.getSkus().contains("power.goldq")||purchase.getSkus().contains("power.goldqoffer")||purchase.getSkus().contains("power.goldmoffer")||purchase.getSkus().contains("power.goldw22")||purchase.getSkus().contains("power.goldm22")||purchase.getSkus().contains("power.goldq22")) {
                            savePurchasedPref(true);

                            isPurchased = true;
                            mAdView.setVisibility(View.GONE);
                            Skiptext = findViewById(R.id.skips_txt);
                            Skiptext.setText("\uD83D\uDC40 ∞");
                        } else {
                            isPurchased = false;
                            savePurchasedPref(false);
                            mAdView.setVisibility(View.VISIBLE);
                            Log.e("RemoveAds", " onPurchaseHistoryResponse: NOSUB! ");

                        }
                    }
                }
                }
            });
        } catch(Exception e){
            // Only exceptions thrown while sending the query land here; results arrive later in
            // the listener above.
            Toast.makeText(this, "Failed to Purchase History. If you have problems with Meetr+, please contact us.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Queries SkuDetails for every subscription ID and stores the formatted prices and currency
     * codes in the static fields the popups read. The fields change only when the listener runs,
     * not when this method returns.
     */
    public void getPrices() {

        try {
            // IDs requested in one query; only some of them are stored by the listener.
            List<String> skuList = new ArrayList<>();
            skuList.add("power.gold");
            skuList.add("power.goldw");
            skuList.add("power.goldm");
            skuList.add("power.goldq");
            skuList.add("power.goldw22");
            skuList.add("power.goldm22");
            skuList.add("power.goldq22");
            skuList.add("power.goldqoffer");
            skuList.add("power.goldmoffer");

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {

                            // Each returned SkuDetails is logged, then matched against the IDs
                            // below.
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                String price = skuDetails.getPrice();
                                String descr = skuDetails.getDescription();
                                String code = skuDetails.getPriceCurrencyCode();
                                String title = skuDetails.getTitle();
                                String IntroPrice = skuDetails.getIntroductoryPrice();

                               Log.d("hererereeer- item     ", sku);
                                Log.d("hererereeer- price     ", price);
                                Log.d("hererereeer- descr     ", descr);
                                Log.d("hererereeer- code     ", code);
                                Log.d("hererereeer- title     ", title);


                                // power.gold fills PriceTest and CurrencyTest here and also
                                // Pricemo in the last branch of the separate chain below, so both
                                // hold the same price.
                                if ("power.gold".equals(sku)) {
                                    PriceTest = price;
                                    CurrencyTest = code;

                                }
                                // The weekly power.goldw22, monthly power.goldm (with its
                                // introductory price), quarterly power.goldq and the offer
                                // power.goldqoffer are stored; other returned IDs pass without
                                // effect.
                                if("power.goldw22".equals(sku)){
                                    Pricew = price;
                                    Currencyw = code;
                                }
                                else if ("power.goldm".equals(sku)) {
                                    Pricem = price;
                                    Currencym = code;
                                    Intropm = IntroPrice;
                                }
                                else if ("power.goldq".equals(sku)) {
                                    Priceq = price;
                                    Currencyq = code;
                                }

                                else if ("power.goldqoffer".equals(sku)) {
                                    Priceqo = price;
                                }

                                else if ("power.gold".equals(sku)) {
                                    Pricemo = price;
                                }





                            }
                        }
                    });}
        catch(Exception e){
            // Exceptions thrown while building or sending the query end in a toast; the listener
            // itself runs outside this try.
            Toast.makeText(this, "Failed to load Prices. If you have problems, please contact us.", Toast.LENGTH_SHORT)
                    .show();
        }
    }




    //Launch the billing flow/Purchase flow. Handle the outcome.
    public void removeAds() {
        // Nothing happens until the client is ready. Fetches the details of power.goldw22 and
        // opens the Play purchase sheet with the first result; the outcome arrives later in
        // purchaseUpdateListener, and the immediate response only drives the two toasts.
        if (billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add("power.goldw22");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    Log.e("RemoveAds", "onSkuDetailsResponse BillingResult= " + billingResult + "SkuDetails: " + (skuDetailsList != null && !skuDetailsList.isEmpty() ? String.valueOf(skuDetailsList.get(0)) : "none"));
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        BillingResult billingResult2 = billingClient.launchBillingFlow(MainActivity.this, flowParams);
                        int responseCode = billingResult2.getResponseCode();
                        Log.e("RemoveAds", "responseCode " + responseCode);
                        if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            Toast.makeText(MainActivity.this, "NO Internet Connection!", Toast.LENGTH_SHORT).show();
                        }
                        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            Toast.makeText(MainActivity.this, "You already Subscribed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    //Launch the billing flow/Purchase flow. Handle the outcome.
    public void removeAdsmonthly() {
        // WhichSub and PriceFB are set before the ready check, so they change even when no flow
        // starts; onPurchasesUpdated reads them to log the monthly plan.
        WhichSub = 1;
        PriceFB = Pricem;
        if (billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add("power.goldm");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    Log.e("RemoveAds", "onSkuDetailsResponse BillingResult= " + billingResult + "SkuDetails: " + (skuDetailsList != null && !skuDetailsList.isEmpty() ? String.valueOf(skuDetailsList.get(0)) : "none"));
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        BillingResult billingResult2 = billingClient.launchBillingFlow(MainActivity.this, flowParams);
                        int responseCode = billingResult2.getResponseCode();
                        Log.e("RemoveAds", "responseCode " + responseCode);
                        if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            Toast.makeText(MainActivity.this, "NO Internet Connection!", Toast.LENGTH_SHORT).show();
                        }
                        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            Toast.makeText(MainActivity.this, "You already Subscribed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }


    //Launch the billing flow/Purchase flow. Handle the outcome.
    public void removeAdsweekly() {
        // Unlike the monthly method, WhichSub and PriceFB change here only when the client is
        // ready.
        if (billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add("power.goldw22");
            WhichSub = 0;
            PriceFB = Pricew;
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    Log.e("RemoveAds", "onSkuDetailsResponse BillingResult= " + billingResult + "SkuDetails: " + (skuDetailsList != null && !skuDetailsList.isEmpty() ? String.valueOf(skuDetailsList.get(0)) : "none"));
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        BillingResult billingResult2 = billingClient.launchBillingFlow(MainActivity.this, flowParams);
                        int responseCode = billingResult2.getResponseCode();
                        Log.e("RemoveAds", "responseCode " + responseCode);
                        if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            Toast.makeText(MainActivity.this, "NO Internet Connection!", Toast.LENGTH_SHORT).show();
                        }
                        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            Toast.makeText(MainActivity.this, "You already Subscribed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
    //Launch the billing flow/Purchase flow. Handle the outcome.
    public void removeAdsquart() {
            WhichSub = 2;
        PriceFB = Priceq;
        if (billingClient.isReady()) {
                List<String> skuList = new ArrayList<>();
                skuList.add("power.goldq");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // The whole callback sits in a try: a null or empty result makes the log
                        // line throw at get(0), and the catch turns that into the purchase-flow
                        // toast.
                        try{
                            Log.e("RemoveAds", "onSkuDetailsResponse BillingResult= " + billingResult + "SkuDetails: " + String.valueOf(skuDetailsList.get(0)));
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetailsList.get(0))
                                        .build();
                                BillingResult billingResult2 = billingClient.launchBillingFlow(MainActivity.this, flowParams);
                                int responseCode = billingResult2.getResponseCode();
                                if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                                    Toast.makeText(MainActivity.this, "NO Internet Connection!", Toast.LENGTH_SHORT).show();
                                }
                                if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                                    Toast.makeText(MainActivity.this, "You already Subscribed!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch(Exception e){
                            Toast.makeText(MainActivity.this, "Failed to start purchase flow. If you have problems, please contact us.", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
            }
        }
    //Launch the billing flow/Purchase flow. Handle the outcome.
    public void removeAdsquarto() {
            // Buys the quarterly offer power.goldqoffer while WhichSub and PriceFB are set as for
            // the quarterly plan, so onPurchasesUpdated logs it under power.goldq with Priceq.
            WhichSub = 2;
            PriceFB = Priceq;

        if (billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add("power.goldqoffer");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        Log.e("RemoveAds", "onSkuDetailsResponse BillingResult= " + billingResult + "SkuDetails: " + (skuDetailsList != null && !skuDetailsList.isEmpty() ? String.valueOf(skuDetailsList.get(0)) : "none"));
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(0))
                                    .build();
                            BillingResult billingResult2 = billingClient.launchBillingFlow(MainActivity.this, flowParams);
                            int responseCode = billingResult2.getResponseCode();
                            Log.e("RemoveAds", "responseCode " + responseCode);
                            if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                                Toast.makeText(MainActivity.this, "NO Internet Connection!", Toast.LENGTH_SHORT).show();
                            }
                            if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                                Toast.makeText(MainActivity.this, "You already Subscribed!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            });
        }
    }
    //Launch the billing flow/Purchase flow. Handle the outcome.
    public void removeAdsmonthlyo() {
        // Buys power.gold, whose price the special-offer popup shows as Pricemo; WhichSub 2 makes
        // onPurchasesUpdated log it with the quarterly ID and Priceq.
        WhichSub = 2;
        PriceFB = Priceq;

        if (billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add("power.gold");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    Log.e("RemoveAds", "onSkuDetailsResponse BillingResult= " + billingResult + "SkuDetails: " + (skuDetailsList != null && !skuDetailsList.isEmpty() ? String.valueOf(skuDetailsList.get(0)) : "none"));
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        BillingResult billingResult2 = billingClient.launchBillingFlow(MainActivity.this, flowParams);
                        int responseCode = billingResult2.getResponseCode();
                        Log.e("RemoveAds", "responseCode " + responseCode);
                        if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            Toast.makeText(MainActivity.this, "NO Internet Connection!", Toast.LENGTH_SHORT).show();
                        }
                        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            Toast.makeText(MainActivity.this, "You already Subscribed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }


    /**
     * Shown from onPurchasesUpdated after a subscription is credited; the button only shows a
     * toast and the dialog closes on its own.
     */
    public void showThankYouView(){
        AlertDialog.Builder DoContinueAlert = new AlertDialog.Builder(this);
        DoContinueAlert.setTitle("Thanks for your purchase! \uD83E\uDD29");
        DoContinueAlert.setMessage("Your subscription is now ACTIVE! ❤\uD83D\uDD25 You now see unlimited users, use more filters, have removed ads and send unlimited messages! Brightfield says thanks!");
        DoContinueAlert.setNegativeButton("Love it! ❤", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(MainActivity.this, "I love it too! <3", Toast.LENGTH_SHORT).show();
            }
        });
        DoContinueAlert.show();
    }



    /**
     * Loads the rewarded ad into mRewardedAd, or clears it when loading fails.
     */
    public void LoadRewardedAdGold(){
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        mRewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        mRewardedAd = null;
                    }
                });
    }



    /**
     * Rewards depend on the string callers pass: "Premium" from ErrorToLessCoinsDialog and "Ads"
     * from AdIsComingMsg. Grants happen only in onUserEarnedReward, so closing the ad early grants
     * nothing.
     */
    public void ShowRewardedAdGold(String Reward){
        // Without a loaded ad, only "AddUser" is granted directly by the else branch; the other
        // rewards give nothing.
        if(mRewardedAd != null) {
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    if(Reward == "Premium"){
                        // Premium: 24 hours stored under product ID 0 (PurchaseDate), the gold
                        // button shown on the current HomeFragment, then the success dialog
                        // quoting the new expiry.
                        int premiumHours = 24;
                        // Reaches the fragment of the current page through the pager adapter; the
                        // cast fails if that page is not a HomeFragment.
                        HomeFragment Fragment2 = ((HomeFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem()));
                        Fragment2.ShowGoldFab();

                        SaveCurrentDate(premiumHours,0);
                        SetProduct(0);
                        SuccessPurchaseMessage(0);

                    } else if(Reward == "Ads"){
                        // Ads: 24 ad-free hours under product ID 1 (RemoveAdDate). CheckAccess(1)
                        // stays false until then, which keeps AdIsComingMsg and the timed popups
                        // from opening.
                        int Freesdays = 24;
                        SaveCurrentDate(Freesdays, 1);
                        SetProduct(1);
                        mAdView.setVisibility(View.GONE);
                        SuccessPurchaseMessage(1);
                    }
                    else if(Reward == "Skips"){
                        //No reward for skips
                    } else if (Reward == "AddUser"){
                        ((HomeFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).AddOnSnap();

                    }
                }
            });
        } else if (Reward == "AddUser"){
            ((HomeFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).AddOnSnap();
        }
    }


    /**
     * Returns true once the stored expiry for ProductID lies before now, i.e. the reward has run
     * out or was never stored, since the default is a fixed past date; an unparsable string
     * returns false. Example: a RemoveAdDate one day ahead gives false until that minute has
     * passed.
     */
    public Boolean CheckAccess(Integer ProductID){
        String NextDate = GetDate(ProductID);
        Boolean ReturnTrueFalse = false;

        try {
            // Same pattern SaveCurrentDate writes; both sides use the default time zone, so the
            // comparison is consistent on one device.
            Date nextdate = new SimpleDateFormat("dd/MM/yyyy/HH/mm").parse(NextDate);
            Date currentdate = new Date();
            if(nextdate.before(currentdate)){
                ReturnTrueFalse = true;
                return ReturnTrueFalse;
            }
            else{
                ReturnTrueFalse = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return ReturnTrueFalse;
        }
        return ReturnTrueFalse;
    }

    //If returns true, he can be credited
    public Boolean CheckRefillViews(Integer ProductID){
        // Same test as CheckAccess, called with ProductID 3 (FreeProfileViewDate) from onCreate;
        // true means the daily refill is due.
        String NextDate = GetDate(ProductID);
        Boolean ReturnTrueFalse = false;

        Log.e("ViewInfos", "InCheckRefill, NextDate is:"+ NextDate);
        try {
            Date nextdate = new SimpleDateFormat("dd/MM/yyyy/HH/mm").parse(NextDate);
            Date currentdate = new Date();
            if(nextdate.before(currentdate)){
                ReturnTrueFalse = true;
                return ReturnTrueFalse;
            }
            else{
                ReturnTrueFalse = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return ReturnTrueFalse;
        }
        return ReturnTrueFalse;
    }


    /**
     * Stores an expiry string in "dd/MM/yyyy/HH/mm" form under the key for ProductID: 0
     * PurchaseDate, 1 RemoveAdDate, 3 FreeProfileViewDate; any other ID stores nothing.
     */
    public void SaveCurrentDate(Integer AddHours, Integer ProductID){
        String Date_String = new SimpleDateFormat("dd/MM/yyyy/HH/mm", Locale.getDefault()).format(new Date());

        // Only 24 and 72 shift the date, by one or three calendar days through Calendar.add; any
        // other AddHours value stores the current minute, which CheckAccess treats as expired
        // almost at once.
        if(AddHours == 24){
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(simple.parse(Date_String));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cal.add(Calendar.DATE, 1);
            // Formatted again with the same pattern so CheckAccess can parse it and
            // SuccessPurchaseMessage can show it.
            SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy/HH/mm");
            Date dd = new Date(cal.getTimeInMillis());
            Date_String = sdf.format(dd);
        }
        if(AddHours == 72){
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(simple.parse(Date_String));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cal.add(Calendar.DATE, 3);
            SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy/HH/mm");
            Date dd = new Date(cal.getTimeInMillis());
            Date_String = sdf.format(dd);
        }

        if(ProductID == 0){
            SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("PurchaseDate", Date_String);
            editor.apply();
        }
        if(ProductID == 1){
            SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("RemoveAdDate", Date_String);
            editor.apply();
        }

        if(ProductID == 3){
            SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("FreeProfileViewDate", Date_String);
            editor.apply();
        }
    }

    /**
     * Records which reward was granted last (0 premium, 1 ad-free); GetProduct returns 0 when
     * nothing was stored.
     */
    public void SetProduct(Integer ProductID){
        SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("ProductID", ProductID);
        editor.apply();
    }


    public Integer GetProduct(){
        SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
        return sharedPref.getInt("ProductID", 0);
    }

    /**
     * Returns the stored expiry for IDs 0, 1 and 3; any other ID also reads FreeProfileViewDate. A
     * missing key yields the same fixed past default, which makes CheckAccess return true.
     */
    public String GetDate(Integer ProductID){
        if(ProductID == 0) {
            SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
            String FinishedDate = sharedPref.getString("PurchaseDate", "27/04/2005/18/58");
            return FinishedDate;
        }
        else{

            if(ProductID == 1){
                SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
                String FinishedDate = sharedPref.getString("RemoveAdDate", "27/04/2005/18/58");
                return FinishedDate;
            } else {

                if (ProductID == 3){
                    SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
                    String FinishedDate = sharedPref.getString("FreeProfileViewDate", "27/04/2005/18/58");
                    return FinishedDate;
                } else {

                    SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
                    String FinishedDate = sharedPref.getString("FreeProfileViewDate", "27/04/2005/18/58");
                    return FinishedDate;
                }

            }

        }

        }

    /**
     * True when at least one free profile view is left; zero or a negative count gives false.
     */
    public Boolean EnoughViews(){

        SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
        Integer CurrentViews = sharedPref.getInt("CurrentViews", 0);
        if(CurrentViews >= 1){
            Log.e("ViewInfos", "Enough Views" + CurrentViews);
            return true;
        } else {
            Log.e("ViewInfos", "Not enough Views" + CurrentViews);
            return false;
        }
    }

    /**
     * Adds a signed change to CurrentViews with no bounds, e.g. 1 plus -1 stores 0, after which
     * EnoughViews returns false.
     */
    public void HandleViews(Integer ViewChange){
        SharedPreferences sharedPref = getSharedPreferences("RemoveAds", 0);
        Integer CurrentViews = sharedPref.getInt("CurrentViews", 0);
        Integer NewViews = CurrentViews + ViewChange;

        SharedPreferences sp2 = getSharedPreferences("RemoveAds", 0);
        SharedPreferences.Editor editor = sp2.edit();
        editor.putInt("CurrentViews", NewViews);
        editor.apply();

    }

    /**
     * Uses the INAPP type, unlike the subscription methods. Nothing happens until the client is
     * ready.
     */
    public void BuySomeViews(){
        if (billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add("power.sendmsg5");
            // Set before the asynchronous query so the later purchase result is routed to the
            // view-pack branch and consumed.
            isViewProduct = true;
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    Log.e("RemoveAds", "onSkuDetailsResponse BillingResult= " + billingResult + "SkuDetails: " + (skuDetailsList != null && !skuDetailsList.isEmpty() ? String.valueOf(skuDetailsList.get(0)) : "none"));
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        BillingResult billingResult2 = billingClient.launchBillingFlow(MainActivity.this, flowParams);
                        int responseCode = billingResult2.getResponseCode();
                        Log.e("RemoveAds", "responseCode " + responseCode);
                        if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            Toast.makeText(MainActivity.this, "NO Internet Connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    //Helper method
    public void ErrorToLessCoinsDialog(){
        // Cancelable dialog; its positive button plays the rewarded ad with reward "Premium",
        // whose path in ShowRewardedAdGold grants 24 premium hours.
        AlertDialog.Builder DoContinueAlert = new AlertDialog.Builder(this);
        DoContinueAlert.setCancelable(true);
        DoContinueAlert.setTitle("You have to less coins! You want to watch an ad to get 10 Coins? \uD83D\uDE01☺");
        DoContinueAlert.setMessage("Watch an ad to get ten Coins! \uD83E\uDD11\uD83D\uDE09 By watching only 1 Ad you can already try Premium!");
        DoContinueAlert.setPositiveButton("Yes, earn 10 Coins!\uD83D\uDE0D", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ShowRewardedAdGold("Premium");
                dialogInterface.cancel();
            }
        });
        DoContinueAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        DoContinueAlert.show();
    }



    /**
     * Loads the rewarded interstitial into rewardedInterstitialAd; a failed load only logs and
     * keeps any earlier reference.
     */
    public void LoadRewInt(){
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        // Code to be executed when an ad finishes loading.
                        rewardedInterstitialAd = ad;
                        Log.e(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // Code to be executed when the ad request fails.
                        Log.e(TAG, "onAdFailedToLoad");
                    }
                });
    }

    /**
     * Shows the loaded ad with this activity as the reward listener, then starts loading the next
     * one straight away.
     */
    public void ShowRewInt() {
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.show(this, this);
            LoadRewInt();
        }
    }

    /**
     * Reward callback for ShowRewInt; it only logs, so that path grants no reward.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Log.i(TAG, "onUserEarnedReward");
    }


    /**
     * Confirmation for the two reward kinds, quoting the expiry string GetDate returns; IDs other
     * than 0 and 1 show nothing.
     */
    public void SuccessPurchaseMessage(Integer ProductID){
        if(ProductID == 0){
            Log.e(TAG, "In SuccessPurchaseMessage, Product ID = 0");
            String Date = GetDate(0);
            AlertDialog.Builder DoContinueAlert = new AlertDialog.Builder(this);
            DoContinueAlert.setCancelable(true);
            DoContinueAlert.setTitle("Your purchase was successful: 1 Day Premium!");
            DoContinueAlert.setMessage("Click on the new Golden Button to start using Premium! You have Premium til: "+Date);
            DoContinueAlert.setPositiveButton("Great!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            DoContinueAlert.show();
        }
        else if (ProductID == 1){
            Log.e(TAG, "In SuccessPurchaseMessage, Product ID = 1");
            String Date = GetDate(1);
            AlertDialog.Builder DoContinueAlert = new AlertDialog.Builder(this);
            DoContinueAlert.setCancelable(true);
            DoContinueAlert.setTitle("Your purchase was successful: 1 Day Ad FREE!");
            DoContinueAlert.setMessage("You now enjoy Meetr without Ads til "+Date);
            DoContinueAlert.setPositiveButton("Great!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            DoContinueAlert.show();
        }

    }



    /**
     * Public toggle for the banner: true shows it, false hides it.
     */
    public void SetBannerAdVisibility(Boolean BannerAdVisible){
        if(BannerAdVisible==true){
            mAdView.setVisibility(View.VISIBLE);
        }
        if(BannerAdVisible==false){
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Non-cancelable chooser: subscribe closes it and opens the subscription popup after a price
     * refresh, buy_views closes it and shows an interstitial. It is built on every call but shown
     * only to users without a subscription.
     */
    public void ShowNewAdDialoge(){
        final Dialog newaddialog = new Dialog(this);
        newaddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newaddialog.setContentView(R.layout.popup_addialog);
        newaddialog.setCancelable(false);
        newaddialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout buy_views = newaddialog.findViewById(R.id.buy_views);
        LinearLayout subscribe_meetr = newaddialog.findViewById(R.id.subscribe_meetr);
        LinearLayout rate_app = newaddialog.findViewById(R.id.rate_app);

        subscribe_meetr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newaddialog.cancel();
                if(isPurchased == false){
                    MainActivity.this.getPrices();
                    new MainActivity.Popup().showDialog1(thiscontext2);
                }
            }
        });

        buy_views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newaddialog.cancel();
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    ShowAnAd();
                }
            }
        });

        if(isPurchased != true) {
            newaddialog.show();
        }

    }

    /**
     * Offers three ways to more views: buy the view pack through BuySomeViews, rate the app, or
     * subscribe; shown only to users without a subscription.
     */
    public void ShowMoreViewsDialog(){
        final Dialog moreviews = new Dialog(this);
        moreviews.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moreviews.setContentView(R.layout.popup_moreviewsdialog);
        moreviews.setCancelable(true);
        moreviews.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout buy_views = moreviews.findViewById(R.id.buy_views);
        LinearLayout rate_app = moreviews.findViewById(R.id.rate_app);
        LinearLayout subscribe_meetr = moreviews.findViewById(R.id.subscribe_meetr);

        subscribe_meetr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreviews.cancel();
                if(isPurchased == false){
                    MainActivity.this.getPrices();
                    new MainActivity.Popup().showDialog1(thiscontext2);
                }
            }
        });

        buy_views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuySomeViews();
                moreviews.cancel();
            }
        });

        rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rating credits 50 views to CurrentViews before opening the Play Store page of
                // this package.
                moreviews.cancel();
                try{
                    int Views = getSharedPreferences("RemoveAds", 0).getInt("CurrentViews", 0);
                    SharedPreferences.Editor editor = getSharedPreferences("RemoveAds", 0).edit();
                    editor.putInt("CurrentViews", Views+50);
                    editor.apply();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.drasalor.powerfriendstabbed2511")));
                }
                catch(ActivityNotFoundException e)
                {
                    int Views = getSharedPreferences("RemoveAds", 0).getInt("CurrentViews", 0);
                    SharedPreferences.Editor editor = getSharedPreferences("RemoveAds", 0).edit();
                    editor.putInt("CurrentViews", Views+50);
                    editor.apply();
                }
            }
        });

        if(isPurchased != true) {
            moreviews.show();
        }

    }

    public void GetFreeFollowPremium(){

    }

    /**
     * Main subscription popup on the shared dialog field: three plan buttons set WhichSub, the
     * subscribe and trial buttons launch the matching purchase method, and a pager of five feature
     * slides shows position dots.
     */
    public class Popup {
        public void showDialog1(Context activity){
            // Called with thiscontext2, the activity, because a Dialog needs a window context.
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_subscription_old);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            popupViewPager = dialog.findViewById(R.id.view_pager);
            dotsLayout = dialog.findViewById(R.id.layoutDots);

            TextView weeklyprice = dialog.findViewById(R.id.weeklyprice);
            TextView monthlyprice = dialog.findViewById(R.id.monthlyprice);
            TextView threemonthlyprice = dialog.findViewById(R.id.threemonthlyprice);
            LinearLayout backBtn = dialog.findViewById(R.id.trygold_btn);
            LinearLayout trygold_btn2 = dialog.findViewById(R.id.trygold_btn2);
            LinearLayout start_trial = dialog.findViewById(R.id.start_trial);
            TextView usercoins = dialog.findViewById(R.id.user_coins);

            //Bounce the trial button every 6 seconds
            final Handler handler = new Handler();
                        // The bounce starts 500 ms after opening and repeats every 6000 ms; the
                        // dismiss listener empties this handler, so the loop stops when the dialog
                        // closes.
                        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation MyAnimation = AnimationUtils.loadAnimation(thiscontext2, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 20);
                    MyAnimation.setInterpolator(interpolator);
                    start_trial.startAnimation(MyAnimation);
                    handler.postDelayed(this, 6000);
                }
                }, 500);
            dialog.setOnDismissListener((dialogInterface) -> handler.removeCallbacksAndMessages(null));


            GetCoins();

            // Text is the currency code followed by the formatted price; before getPrices has
            // answered, both are null and the text reads "nullnull".
            weeklyprice.setText(Currencyw + Pricew);
            monthlyprice.setText(Currencym + Pricem);
            threemonthlyprice.setText(Currencyq+Priceq);

            LinearLayout WeeklyBTN = dialog.findViewById(R.id.WeeklyBTN);
            LinearLayout MonthlyBTN = dialog.findViewById(R.id.MonthlyBTN);
            LinearLayout ThreeMonthlyBTN = dialog.findViewById(R.id.ThreeMonthlyBTN);


//Highlight the currently selected subscription.
            if(WhichSub == 0){
                // PriceFB is synced with the highlighted plan so a purchase started without
                // tapping a plan still logs a matching price.
                PriceFB = Pricew;
                weeklyprice.setTextColor(Color.BLUE);
                monthlyprice.setTextColor(Color.GRAY);
                threemonthlyprice.setTextColor(Color.GRAY);
            }
            if(WhichSub == 1){
                PriceFB = Pricem;
                weeklyprice.setTextColor(Color.GRAY);
                monthlyprice.setTextColor(Color.BLUE);
                threemonthlyprice.setTextColor(Color.GRAY);
            }
            if(WhichSub == 2){
                PriceFB = Priceq;
                weeklyprice.setTextColor(Color.GRAY);
                monthlyprice.setTextColor(Color.GRAY);
                threemonthlyprice.setTextColor(Color.BLUE);
            }


            // Each plan button updates WhichSub and PriceFB together, so the later purchase and
            // its analytics agree, and recolors the three prices.
            WeeklyBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PriceFB = Pricew;
                    WhichSub = 0;
                    weeklyprice.setTextColor(Color.BLUE);
                    monthlyprice.setTextColor(Color.GRAY);
                    threemonthlyprice.setTextColor(Color.GRAY);
                }
            });

            MonthlyBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PriceFB = Pricem;
                    WhichSub = 1;
                    weeklyprice.setTextColor(Color.GRAY);
                    monthlyprice.setTextColor(Color.BLUE);
                    threemonthlyprice.setTextColor(Color.GRAY);
                }
            });


            ThreeMonthlyBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PriceFB = Priceq;
                    WhichSub = 2;
                    weeklyprice.setTextColor(Color.GRAY);
                    monthlyprice.setTextColor(Color.GRAY);
                    threemonthlyprice.setTextColor(Color.BLUE);
                }
            });

            TextView closeBtn = dialog.findViewById(R.id.Closebtn);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Shows the special-offer popup unless ShowSubOffer was false, in which
                        // case the flag is re-armed for the next close.
                        if (ShowSubOffer) {
                            new Popupoppertunity().OpenPopUpOppertunity(thiscontext2);
                        } else{
                            ShowSubOffer = true;
                        }
                    dialog.cancel();
                }
            });

            //Subscribe button
            LinearLayout ok_btn = dialog.findViewById(R.id.subscribenow);
            // Dispatches on WhichSub: 0 weekly, 1 monthly, 2 quarterly; any other value keeps the
            // dialog open with a hint toast.
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isPurchased != true) {
                        if(WhichSub == 0){
                            removeAdsweekly();
                            dialog.cancel();
                        }
                        else{
                            if(WhichSub == 1){
                                removeAdsmonthly();
                                dialog.cancel();
                            }
                            else{
                                if(WhichSub == 2){
                                    removeAdsquart();
                                    dialog.cancel();
                                }
                                else{
                                    Toast.makeText(thiscontext, "Please select a subscription before clicking on Subscribe!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(thiscontext, "You have already subscribed <3.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            start_trial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isPurchased != true) {
                        // Same dispatch as the subscribe button, but the dialog is closed first,
                        // even when WhichSub matches no plan.
                        dialog.cancel();
                        if(WhichSub == 0){
                            removeAdsweekly();
                            dialog.cancel();
                        }
                        else{
                            if(WhichSub == 1){
                                removeAdsmonthly();
                                dialog.cancel();
                            }
                            else{
                                if(WhichSub == 2){
                                    removeAdsquart();
                                    dialog.cancel();
                                }
                                else{
                                    Toast.makeText(thiscontext, "Please select a subscription before clicking on Subscribe!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(thiscontext, "You have already subscribed <3.", Toast.LENGTH_SHORT).show();
                    }

                }
            });



            // Slide order for this popup; the dots and the adapter both read this shared array, so
            // it must be set before either runs.
            layouts = new int[]{
                    R.layout.feature_slide_3,
                    R.layout.feature_slide_4,
                    R.layout.feature_slide_1,
                    R.layout.feature_slide_5,
                    R.layout.feature_slide_2};
            // adding bottom dots
            addBottomDots(0);

            // The page listener redraws the dots each time a slide is selected.
            myViewPagerAdapter = new Popup.MyViewPagerAdapter();
            popupViewPager.setAdapter(myViewPagerAdapter);
            popupViewPager.addOnPageChangeListener(viewPagerPageChangeListener);

            myViewPagerAdapter = new Popup.MyViewPagerAdapter();
            popupViewPager.setAdapter(myViewPagerAdapter);
            popupViewPager.addOnPageChangeListener(viewPagerPageChangeListener);

            dialog.show();
        }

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
         * Rebuilds the dot row: one dot per slide, all in the inactive color for currentPage, with
         * the current dot in the active color for that page. Both color arrays are indexed by
         * page, so they need at least layouts.length entries; e.g. on page 2 every dot uses
         * colorsInactive[2] and dot 2 uses colorsActive[2].
         */
        private void addBottomDots(int currentPage) {
            dots = new TextView[layouts.length];
            int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
            int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
            dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(thiscontext2);
                dots[i].setText("● ");
                dots[i].setTextSize(15);
                dots[i].setTextColor(colorsInactive[currentPage]);
                dotsLayout.addView(dots[i]);
            }
            if (dots.length > 0)
                dots[currentPage].setTextColor(colorsActive[currentPage]);
        }

        /**
         * Inflates each slide from layouts without attaching, then adds it to the container
         * itself; the returned view is the page key, so isViewFromObject compares identity and
         * destroyItem removes that same view.
         */
        public class MyViewPagerAdapter extends PagerAdapter {
            private LayoutInflater layoutInflater;

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                layoutInflater = (LayoutInflater) thiscontext2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(layouts[position], container, false);
                container.addView(view);
                return view;
            }

            @Override
            public int getCount() {
                return layouts.length;
            }

            @Override
            public boolean isViewFromObject(View v, Object obj) {
                return v == obj;
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                container.removeView(view);
            }
        }


        /**
         * Page index offset from the current page, e.g. current page 1 with i = 1 gives 2; the
         * result is not range-checked.
         */
        private int getItem(int i) {
            return popupViewPager.getCurrentItem() + i;
        }

    }





    /**
     * Special-offer dialog on dialog1: shows the power.gold price (Pricemo) beside the
     * struck-through weekly price and buys through removeAdsmonthlyo.
     */
    public class Popupoppertunity {
        public void OpenPopUpOppertunity(Context activity){
            dialog1 = new Dialog(activity);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setCancelable(true);
            dialog1.setContentView(R.layout.popup_specialoffer);
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            LinearLayout start_trial = dialog1.findViewById(R.id.start_trial);
            TextView textView5 = dialog1.findViewById(R.id.textView5);
            TextView textView4 = dialog1.findViewById(R.id.textView4);
            TextView closebtn = dialog1.findViewById(R.id.closebtn);

            textView5.setText(Pricemo);
            textView4.setText(Pricew);
            // setPaintFlags replaces all paint flags of this view with strike-through alone.
            textView4.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            start_trial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subscribers tapping the trial button get no response and the dialog stays
                    // open.
                    if(isPurchased != true) {
                        removeAdsmonthlyo();
                        dialog1.cancel();
                    }
                }
            });
            closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.cancel();
                }
            });
            dialog1.show();
        }
    }



    /**
     * Free-plan variant on the shared dialog field: closing it shows an interstitial, and its
     * trial button only reacts for subscribers, with a toast.
     */
    public class PopUpFree {
        public void showDialog1(Context activity){
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_subscription_free);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            freeViewPager = dialog.findViewById(R.id.view_pager);
            dotsLayout = dialog.findViewById(R.id.layoutDots);


            LinearLayout start_trial = dialog.findViewById(R.id.start_trial);

            //Bounce the trial button every 6 seconds
            final Handler handler = new Handler();
            // Same bounce loop as Popup: first run after 500 ms, then every 6000 ms until the
            // dismiss listener clears the handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation MyAnimation = AnimationUtils.loadAnimation(thiscontext2, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 20);
                    MyAnimation.setInterpolator(interpolator);
                    start_trial.startAnimation(MyAnimation);
                    handler.postDelayed(this, 6000);
                }
            }, 500);
            dialog.setOnDismissListener((dialogInterface) -> handler.removeCallbacksAndMessages(null));


            TextView closeBtn = dialog.findViewById(R.id.Closebtn);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // ShowAnAd itself skips subscribers and background state, so closing may show
                    // nothing.
                    ShowAnAd();
                }
            });

            start_trial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isPurchased) {
                        Toast.makeText(thiscontext, "You have already subscribed <3.", Toast.LENGTH_SHORT).show();
                    }

                }
            });



            // Same five slides as Popup in another order; writing the shared layouts array also
            // changes what an open Popup adapter reads.
            layouts = new int[]{
                    R.layout.feature_slide_3,
                    R.layout.feature_slide_1,
                    R.layout.feature_slide_2,
                    R.layout.feature_slide_5,
                    R.layout.feature_slide_4};
            // adding bottom dots
            addBottomDots(0);

            // The page listener redraws the dots each time a slide is selected.
            myFreeViewPagerAdapter = new MainActivity.PopUpFree.MyViewPagerAdapter();
            freeViewPager.setAdapter(myFreeViewPagerAdapter);
            freeViewPager.addOnPageChangeListener(viewPagerPageChangeListener);

            myFreeViewPagerAdapter = new MainActivity.PopUpFree.MyViewPagerAdapter();
            freeViewPager.setAdapter(myFreeViewPagerAdapter);
            freeViewPager.addOnPageChangeListener(viewPagerPageChangeListener);

            dialog.show();
        }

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
         * Same dot logic as in Popup, drawn into the shared dotsLayout and sized by the shared
         * layouts array.
         */
        private void addBottomDots(int currentPage) {
            dots = new TextView[layouts.length];
            int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
            int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
            dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(thiscontext2);
                dots[i].setText("● ");
                dots[i].setTextSize(15);
                dots[i].setTextColor(colorsInactive[currentPage]);
                dotsLayout.addView(dots[i]);
            }
            if (dots.length > 0)
                dots[currentPage].setTextColor(colorsActive[currentPage]);
        }

        /**
         * Same page handling as Popup's adapter: inflate without attaching, add to the container,
         * and use the view itself as the page key.
         */
        public class MyViewPagerAdapter extends PagerAdapter {
            private LayoutInflater layoutInflater;

            @NonNull
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                layoutInflater = (LayoutInflater) thiscontext2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(layouts[position], container, false);
                container.addView(view);
                return view;
            }

            @Override
            public int getCount() {
                return layouts.length;
            }

            @Override
            public boolean isViewFromObject(View v, @NonNull Object obj) {
                return v == obj;
            }


            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                View view = (View) object;
                container.removeView(view);
            }
        }


        /**
         * Page index offset from the current page of freeViewPager; the result is not
         * range-checked.
         */
        private int getItem(int i) {
            return freeViewPager.getCurrentItem() + i;
        }

    }


    public void ShowISOfferwall(){
    }

    /**
     * Sends the Firebase "subscribe" event with the passed product ID as TRANSACTION_ID plus
     * currency and numeric value, e.g. ("power.goldm", "EUR", 0.0) when the price string could not
     * be parsed.
     */
    public void logSubscribeEvent(String orderId, String currency, double price) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);
        mFirebaseAnalytics.logEvent("subscribe", bundle);
    }
}
