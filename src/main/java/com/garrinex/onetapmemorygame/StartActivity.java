/*
 * Runs the game's start screen: six tinted image buttons that open the other screens, an upgrade
 * overlay, a top-scores board and a Facebook share button. onCreate wires the overlay, the board,
 * the billing manager and the Facebook callbacks once. onResume loads options into the shared
 * OneTapMemoryGame.optionsManager before it tints the buttons, refreshes the scores and re-queries
 * purchases. Every button tap goes through doTapAction, which does nothing while the upgrade
 * overlay is visible; the overlay's upgrade button starts the in-app purchase flow. One
 * CallbackManager carries both login and share results, and pendingAction remembers a post that
 * must wait for a login, including across recreation.
 */
package com.garrinex.onetapmemorygame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.garrinex.onetapmemorygame.billingmodule.billing.BillingManager;
import com.garrinex.onetapmemorygame.billingmodule.billing.BillingProvider;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

public class StartActivity extends AppCompatActivity implements BillingProvider {

    /* ---- <In App Billing> ---- */
    private class UpdateListener implements BillingManager.BillingUpdatesListener {
        @Override
        public void onBillingClientSetupFinished() {
            onBillingManagerSetupFinished();
        }

        @Override
        public void onConsumeFinished(String token, @BillingClient.BillingResponse int result) {
            // Only logs here: the token and response code always, and an extra success line when
            // the result is OK.
            Log.d(TAG, "Consumption finished. Purchase token: " + token + ", result: " + result);

            if (result == BillingClient.BillingResponse.OK) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            }
            Log.d(TAG, "End consumption flow.");
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Walks every purchase the billing manager reports; the SKU matched is the same one
            // passed to initiatePurchaseFlow in dialogWindowUpgradeTapped.
            for (Purchase purchase : purchases) {
                switch (purchase.getSku()) {
                    case "full_game_upgrade":
                        // bought the premium upgrade!
                        break;
                }
            }
        }
    };

    @Override
    public boolean isPremiumPurchased() {
        return false;
    }

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    public void onBillingManagerSetupFinished() { //called after Billing Setup Finished for the app to react, eventually update UI, etc.
    }

    public UpdateListener getUpdateListener() {
        return mUpdateListener;
    }
    /* ---- </In App Billing> ---- */

    private TopScoresBoard mTopScoresBoard;
    private ImageView ivStartShareOnFacebook;
    private Button postStatusUpdate;
    private DialogWindowUpgrade dialogUpgrade;
    private ImageView ivDrawableInfo;
    /**
     * Created in onCreate and released in onDestroy; other code reaches it through
     * getBillingManager.
     */
    private BillingManager mBillingManager;
    private UpdateListener mUpdateListener;
    String TAG = "StartActivity";

    /**
     * Wraps the base context with ViewPump so the views this activity inflates pass through
     * ViewPump's inflation handling.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The upgrade overlay starts hidden; its visibility is also the flag doTapAction checks to
        // block the other buttons.
        dialogUpgrade = findViewById(R.id.dialogWindowUpgrade);
        dialogUpgrade.setVisibility(View.INVISIBLE);
        dialogUpgrade.setUpgradeWindowListener(new DialogWindowUpgrade.UpgradeWindowListener() {
            public void onUpgradeButtonTapped(DialogWindowUpgrade.DialogUpgradeWindowButton upgradeButton) {
                dialogWindowUpgradeTapped(upgradeButton);
            }
        });

        mTopScoresBoard = findViewById(R.id.topScoresBoard);

        ivDrawableInfo = findViewById(R.id.ivDrawableInfo);

        /* ---- <In App Billing> ---- */
        // Create the billing manager that handles the Google Play billing service connection
        mUpdateListener = new UpdateListener();
        // mUpdateListener is assigned first because getUpdateListener just returns that field.
        mBillingManager = new BillingManager(this, getUpdateListener());
        /* ---- </In App Billing> ---- */

        // Init Facebook stuff
        ivStartShareOnFacebook = findViewById(R.id.ivStartShareOnFacebook);
        ivStartShareOnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPostStatus();
            }
        });
        // Registers the login and share callbacks and restores any pending action from the saved
        // state.
        initFacebook(savedInstanceState);

    }

    protected void onResume() {
        super.onResume();

        // verify if the optionsManager is already instantiated, and if not, instantiate and load data
        if (OneTapMemoryGame.optionsManager == null) {
            OneTapMemoryGame.optionsManager = new OptionsManager();
        }
        // load runs on every resume, so option changes made in OptionsActivity apply on return; it
        // must come before initializeButtons, which reads scanColorIdle.
        OneTapMemoryGame.optionsManager.load();

        hideSystemUI();
        // Rebuilds the board's adapter from the current high-score list on every resume.
        mTopScoresBoard.showTopScores();

        // Refresh the purchased items status every time we return to this activity.
        if (mBillingManager != null && mBillingManager.getBillingClientResponseCode()
                == BillingClient.BillingResponse.OK) {
            // Skipped unless the billing client reports an OK response code, so a client that is
            // not set up is not queried.
            mBillingManager.queryPurchases();
        }

        // Buttons are re-tinted on every resume, so a changed idle scan color takes effect.
        initializeButtons();
    }

    @Override
    protected void onDestroy() {
        if (mBillingManager != null) {
            // Ends the billing connection before the activity itself is destroyed.
            mBillingManager.destroy();
        }

        super.onDestroy();
    }

    /**
     * Shows nothing unless optionsManager reports testing mode; optionsManager must already be
     * set, as onResume does.
     */
    void showDimensionsToast() {
        // testing info about dimensions
        if (OneTapMemoryGame.optionsManager.isTestingApp()) {
            String dimension = getResources().getString(R.string.density_id);
            Toast toast = Toast.makeText(this, "Dimen: " + dimension, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);

        // The hide flags are dropped when the user reveals the system bars, so they are set again
        // each time the window regains focus.
        if (hasFocus) {
            hideSystemUI();
        }
    }
    private void hideSystemUI() {

        //hide status bar
        View decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_IMMERSIVE keeps the bars hidden until the user swipes from an edge, and
        // the LAYOUT_ flags lay out content as if the bars were gone, so it does not shift when
        // they appear.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void showSystemUI() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Each tag here is a string that doTapAction switches on; the two sets of strings must match.
     */
    private void initializeButtons() {
        initButton(R.id.ivStartMenu, "menu");
        initButton(R.id.ivStartUpgrade, "upgrade");
        initButton(R.id.ivStartHighScores, "highScores");
        initButton(R.id.ivStartOptions, "options");
        initButton(R.id.ivStartAbout, "about");
        initButton(R.id.ivStartQuit, "quit");
    }

    private void initButton(int viewId, final String tag) {
        // get a reference to the menu button, so we can manipulate it in code
        ImageView button = findViewById(viewId);
        // set the ImageView's tag property so we know which menu item was clicked
        button.setTag(tag);

        //set tint to the button
        Drawable theDrawable = getResources().getDrawable(R.drawable.scanborder_transparent);
        // scanColorIdle is a color resource id: getColor turns it into the filter's added color,
        // while -1 - scanColorIdle, which equals ~scanColorIdle, the bitwise complement of the id,
        // is the multiply mask.
        int scanColorIdle = OneTapMemoryGame.optionsManager.scanColorIdle;
        theDrawable.setColorFilter(new LightingColorFilter(-1-scanColorIdle, getResources().getColor(scanColorIdle)));
        button.setImageDrawable(theDrawable);

        // set up the touch listener on it
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The tag captured when the button was set up, not the clicked view, decides the
                // action.
                doTapAction(tag);
            }
        });
    }

    private void doTapAction(String obj) {
        // While the upgrade overlay is showing, taps on the buttons beneath it are ignored.
        if (dialogUpgrade.getVisibility() == View.VISIBLE) return;

        switch (obj) {
            case "menu":
                startActivity(new Intent(StartActivity.this, MenuActivity.class));
                break;
            case "upgrade":
                dialogUpgrade.show();
                break;
            case "highScores":
                startActivity(new Intent(StartActivity.this, HighScoresActivity.class));
                break;
            case "options":
                startActivity(new Intent(StartActivity.this, OptionsActivity.class));
                break;
            case "about":
                startActivity(new Intent(StartActivity.this, AboutActivity.class));
                break;
            case "quit":
                // Closes only this activity.
                finish();
                break;
        }
    }

    private void dialogWindowUpgradeTapped(DialogWindowUpgrade.DialogUpgradeWindowButton upgradeButton) {
        switch (upgradeButton) {
            case UPGRADE:
                // Hides the overlay before the purchase starts so the buttons respond again
                // afterwards.
                dialogUpgrade.setVisibility(View.INVISIBLE);
                // This SKU must match the one onPurchasesUpdated checks for.
                mBillingManager.initiatePurchaseFlow("full_game_upgrade", BillingClient.SkuType.INAPP);
                break;
            case CLOSE:
                dialogUpgrade.setVisibility(View.INVISIBLE);
                break;
        }
    }


    /* ---- <Facebook Share> ---- */
    private enum PendingAction {
        NONE,
        POST_STATUS
    }
    /**
     * Bundle key under which the enum name of pendingAction is kept across recreation.
     */
    private final String PENDING_ACTION_KEY = "com.garrinex.onetapmemorygame:PendingAction";
    /**
     * Shared by the login and share callbacks; onActivityResult must forward every result to it,
     * or neither callback fires.
     */
    private CallbackManager callbackManager;
    /**
     * Records a post still waiting for a login; NONE means nothing is waiting.
     */
    private PendingAction pendingAction = PendingAction.NONE;

    /**
     * Set once in initFacebook; read by updateUI, onClickPostStatus and postStatusUpdate.
     */
    private boolean canDisplayShareDialog;
    private ShareDialog shareDialog;
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
        }

        @Override
        public void onSuccess(Sharer.Result result) {
        }
    };

    protected void initFacebook(Bundle savedInstanceState) {
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // After a login, any post that was waiting is carried out before the share
                        // button state refreshes.
                        handlePendingAction();
                        updateUI();
                    }

                    @Override
                    public void onCancel() {
                        // The alert shows only when a post was waiting, and clearing pendingAction
                        // stops a later login from posting it.
                        if (pendingAction != PendingAction.NONE) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }
                        updateUI();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Only authorization failures alert the user and drop the waiting post;
                        // other errors keep it for the next successful login.
                        if (pendingAction != PendingAction.NONE && exception instanceof FacebookAuthorizationException) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }
                        updateUI();
                    }

                    private void showAlert() {
                        new AlertDialog.Builder(StartActivity.this)
                                .setTitle(R.string.cancelled)
                                .setMessage(R.string.FBexception)
                                .setPositiveButton(R.string.ok, null)
                                .show();

                    }
                });

        // The share dialog uses the same callback manager, so its results also come back through
        // onActivityResult.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);

        if (savedInstanceState != null) {
            // Expects the name written by onSaveInstanceState; valueOf throws if the string is not
            // a PendingAction name.
            String name = savedInstanceState.getString(PENDING_ACTION_KEY);
            pendingAction = PendingAction.valueOf(name);
        }

        // Checked once here; the result decides whether posting needs a login.
        canDisplayShareDialog = ShareDialog.canShow(ShareLinkContent.class);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as the enum name so that initFacebook can turn it back with valueOf.
        outState.putString(PENDING_ACTION_KEY, pendingAction.name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands Facebook login and share-dialog results to their registered callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void updateUI() {
        // The share button is enabled when a token is active or the share dialog can show; with no
        // token but an available dialog it is still enabled.
        boolean enableButtons = AccessToken.isCurrentAccessTokenActive();

        boolean enableShareButton = enableButtons || canDisplayShareDialog;
        ivStartShareOnFacebook.setEnabled(enableShareButton);
    }

    private void handlePendingAction() {
        // Only the last branch of postStatusUpdate puts POST_STATUS back, so a post that could not
        // go out waits for the next login success.
        PendingAction previouslyPendingAction = pendingAction;
        // These actions may re-set pendingAction if they are still pending, but we assume they
        // will succeed.
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case POST_STATUS:
                postStatusUpdate();
                break;
            default:
                break;
        }
    }

    private boolean hasPublishActionPermission() {
        // Short-circuits, so getCurrentAccessToken is read only when a token is active.
        return AccessToken.isCurrentAccessTokenActive() &&
                AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions");
    }

    private void publish(PendingAction action, boolean allowNoToken) {
        // Without an active token the action runs only when allowNoToken is true; otherwise
        // nothing happens and pendingAction keeps its value.
        if (AccessToken.isCurrentAccessTokenActive() || allowNoToken) {
            pendingAction = action;
            handlePendingAction();
        }
    }

    private void onClickPostStatus() {
        // When a share dialog is available, posting needs no login; without one, an active token
        // is required.
        publish(PendingAction.POST_STATUS, canDisplayShareDialog);
    }

    private void postStatusUpdate() {
        Profile profile = Profile.getCurrentProfile();
        // The shared content is a single link to the app's store page.
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.garrinex.onetapmemorygame"))
                .build();

        // Tries the share dialog first, then a direct ShareApi share, which needs a profile and
        // the publish_actions permission; if neither is possible, the post stays pending for the
        // next login.
        if (canDisplayShareDialog) {
            shareDialog.show(linkContent);

        } else if (profile != null && hasPublishActionPermission()) {
            ShareApi.share(linkContent, shareCallback);

        } else {
            pendingAction = PendingAction.POST_STATUS;
        }
    }
    /* ---- </Facebook Share> ---- */

}
