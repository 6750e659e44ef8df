/*
 * Runs a rewards screen that shows six purchasable features, a reward balance and four ways to
 * earn balance: a rewarded ad, a timed gift, a rating bonus and app installs. onCreateView binds
 * the views, builds reusable dialogs and wires each button. onViewCreated then fills the feature
 * rows from MainActivity.appState, and onResume sets the context field before it refreshes the
 * balance. Balance, gift amount, reward times, the rating flag and the claimed packages live in
 * separate SharedPreferences files, read by the helpers here and by listener classes that receive
 * this fragment. Methods that read the context field need onResume to have run first.
 */
package app.booster.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.app.gfxtool.pubg.MainActivity;
import com.rs.app.gfxtool.pubg.R;

import app.util.TimeUtils;
import app.rewards.list.AppInfo;
import app.rewards.list.AppListAdapter;
import app.rewards.list.RewardListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every bound view, dialog and timer is a public field, so listener classes that are handed this
 * fragment can reach them directly.
 */
public class PremiumFragment extends Fragment {

    /**
     * Shows the balance as " $<amount> ", and is written only through updateBalanceText in this
     * class.
     */
    public TextView balanceTxt;
    /**
     * Static, so every instance shares one candidate app list and the list outlives the fragment.
     * Nothing here assigns it. A null or empty list makes the install reward show the inactive
     * notice.
     */
    public static ArrayList<AppInfo> appList;

    /**
     * Each feature row has cost, status and time labels, a last-date row that appears once the
     * status is Unlocked, and a purchase button. The same six-field pattern repeats for the next
     * four features.
     */
    public TextView ramOptimizerCostTxt;
    public TextView ramOptimizerStatusTxt;
    public TextView ramOptimizerTimeTxt;
    public TextView ramOptimizerLastDateTxt;
    public LinearLayout ramOptimizerLastDateLayout;
    public Button ramOptimizerPurchaseBtn;

    public TextView batteryOptimizerCostTxt;
    public TextView batteryOptimizerStatusTxt;
    public TextView batteryOptimizerTimeTxt;
    public TextView batteryOptimizerLastDateTxt;
    public LinearLayout batteryOptimizerLastDateLayout;
    public Button batteryOptimizerPurchaseBtn;

    public TextView cpuCoolerCostTxt;
    public TextView cpuCoolerStatusTxt;
    public TextView cpuCoolerTimeTxt;
    public TextView cpuCoolerLastDateTxt;
    public LinearLayout cpuCoolerLastDateLayout;
    public Button cpuCoolerPurchaseBtn;

    public TextView rememberSettingsCostTxt;
    public TextView rememberSettingsStatusTxt;
    public TextView rememberSettingsTimeTxt;
    public TextView rememberSettingsLastDateTxt;
    public LinearLayout rememberSettingsLastDateLayout;
    public Button rememberSettingsPurchaseBtn;

    public TextView removeAdsCostTxt;
    public TextView removeAdsStatusTxt;
    public TextView removeAdsTimeTxt;
    public TextView removeAdsLastDateTxt;
    public LinearLayout removeAdsLastDateLayout;
    public Button removeAdsPurchaseBtn;

    /**
     * The Unlock All row has no last-date views. updateUnlockStatus only changes its cost, status
     * and time labels and hides its button once it is applied.
     */
    public TextView unlockAllCostTxt;
    public TextView unlockAllStatusTxt;
    public TextView unlockAllTimeTxt;
    public Button unlockAllPurchaseBtn;

    /**
     * Each layout is inflated once in onCreateView with no parent and then reused. The same view
     * objects, and any listeners set on their buttons, carry over from one showing to the next.
     */
    public View appsLayout, timerLayout, notActiveLayout, giftClaimedLayout, reasonLayout;
    public AlertDialog.Builder appsDialogBuilder, timerDialogBuilder, giftClaimedDialogBuilder, notActiveDialogBuilder, reasonDialogBuilder;
    /**
     * Built once per view creation and shown again from the same instance, except appsDialog,
     * which the install handler rebuilds each time it has apps to list.
     */
    public AlertDialog giftClaimedDialog, notActiveDialog, reasonDialog, appsDialog, timerDialog;
    public ProgressDialog progressDialog;
    public RecyclerView appsRecyclerView; // Recyclerview for list of apps
    public AppListAdapter appAdapter = null; // Apps array list adapter!
    /**
     * Holds the gift countdown in a public field, so StopTimerClickListener can reach it through
     * the fragment it is given. Each new countdown replaces it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set in onResume, not in onCreateView. updateBalanceText, getBalance, setBalance,
     * getGiftAmount and filterInstalledApps all read it, so they need onResume to have run first.
     */
    public Context context;

    public interface PremiumCallback {
    }

    public PremiumFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_premium, container, false);

        // Every lookup assumes fragment_premium defines the id. A missing id returns null, and
        // wiring its listener below would then throw.
        balanceTxt = view.findViewById(R.id.balance_txt);

        ramOptimizerCostTxt = view.findViewById(R.id.ram_optimizer_cost_txt);
        ramOptimizerStatusTxt = view.findViewById(R.id.ram_optimizer_status_txt);
        ramOptimizerTimeTxt = view.findViewById(R.id.ram_optimizer_time_txt);
        ramOptimizerLastDateTxt = view.findViewById(R.id.ram_optimizer_last_date_txt);
        ramOptimizerLastDateLayout = view.findViewById(R.id.ram_optimizer_last_date_layout);
        ramOptimizerPurchaseBtn = view.findViewById(R.id.ram_optimizer_purchase_btn);

        batteryOptimizerCostTxt = view.findViewById(R.id.battery_optimizer_cost_txt);
        batteryOptimizerStatusTxt = view.findViewById(R.id.battery_optimizer_status_txt);
        batteryOptimizerTimeTxt = view.findViewById(R.id.battery_optimizer_time_txt);
        batteryOptimizerLastDateTxt = view.findViewById(R.id.battery_optimizer_last_date_txt);
        batteryOptimizerLastDateLayout = view.findViewById(R.id.battery_optimizer_last_date_layout);
        batteryOptimizerPurchaseBtn = view.findViewById(R.id.battery_optimizer_purchase_btn);

        cpuCoolerCostTxt = view.findViewById(R.id.cpu_cooler_cost_txt);
        cpuCoolerStatusTxt = view.findViewById(R.id.cpu_cooler_status_txt);
        cpuCoolerTimeTxt = view.findViewById(R.id.cpu_cooler_time_txt);
        cpuCoolerLastDateTxt = view.findViewById(R.id.cpu_cooler_last_date_txt);
        cpuCoolerLastDateLayout = view.findViewById(R.id.cpu_cooler_last_date_layout);
        cpuCoolerPurchaseBtn = view.findViewById(R.id.cpu_cooler_purchase_btn);

        rememberSettingsCostTxt = view.findViewById(R.id.remember_my_settings_cost_txt);
        rememberSettingsStatusTxt = view.findViewById(R.id.remember_my_settings_status_txt);
        rememberSettingsTimeTxt = view.findViewById(R.id.remember_my_settings_time_txt);
        rememberSettingsLastDateTxt = view.findViewById(R.id.remember_my_settings_last_date_txt);
        rememberSettingsLastDateLayout = view.findViewById(R.id.remember_my_settings_last_date_layout);
        rememberSettingsPurchaseBtn = view.findViewById(R.id.remember_my_settings_purchase_btn);

        removeAdsCostTxt = view.findViewById(R.id.remove_ads_cost_txt);
        removeAdsStatusTxt = view.findViewById(R.id.remove_ads_status_txt);
        removeAdsTimeTxt = view.findViewById(R.id.remove_ads_time_txt);
        removeAdsLastDateTxt = view.findViewById(R.id.remove_ads_last_date_txt);
        removeAdsLastDateLayout = view.findViewById(R.id.remove_ads_last_date_layout);
        removeAdsPurchaseBtn = view.findViewById(R.id.remove_ads_purchase_btn);

        unlockAllCostTxt = view.findViewById(R.id.unlock_all_cost_txt);
        unlockAllStatusTxt = view.findViewById(R.id.unlock_all_status_txt);
        unlockAllTimeTxt = view.findViewById(R.id.unlock_all_time_txt);
        unlockAllPurchaseBtn = view.findViewById(R.id.unlock_all_purchase_btn);

        // Dialog content views are inflated with a null parent, so they take no layout params from
        // a container and can go straight to AlertDialog.Builder.setView.
        timerLayout = getLayoutInflater().inflate(R.layout.remaining_gift_timer_layout, null, false);

        appsLayout = getLayoutInflater().inflate(R.layout.apps_layout, null, false);
        appsRecyclerView = appsLayout.findViewById(R.id.rv);
        // A vertical list that is not reversed. The adapter is attached later, each time the
        // install reward is opened.
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        appsDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MatrialAlertDialogRounded);
        if (appsLayout != null)
            appsDialogBuilder.setView(appsLayout);
        // This first appsDialog is replaced by a fresh one each time the install handler has a
        // non-empty list to show.
        appsDialog = appsDialogBuilder.create();

        timerDialogBuilder = new AlertDialog.Builder(getContext(), R.style.MatrialAlertDialogRounded);
        timerDialogBuilder.setView(timerLayout);
        timerDialog = timerDialogBuilder.create();

        giftClaimedLayout = getLayoutInflater().inflate(R.layout.gift_claimed_layout, null, false);
        giftClaimedDialogBuilder = new AlertDialog.Builder(getContext(), R.style.MatrialAlertDialogRounded);
        giftClaimedDialogBuilder.setView(giftClaimedLayout);
        giftClaimedDialog = giftClaimedDialogBuilder.create();

        notActiveLayout = getLayoutInflater().inflate(R.layout.sorry_not_active_dialog, null, false);
        notActiveDialogBuilder = new AlertDialog.Builder(getContext(), R.style.MatrialAlertDialogRounded);
        notActiveDialogBuilder.setView(notActiveLayout);
        notActiveDialog = notActiveDialogBuilder.create();

        reasonLayout = getLayoutInflater().inflate(R.layout.gift_reward_reason_layout, null, false);
        reasonDialogBuilder = new AlertDialog.Builder(getContext(), R.style.MatrialAlertDialogRounded);
        reasonDialogBuilder.setView(reasonLayout);
        reasonDialog = reasonDialogBuilder.create();

        progressDialog = new ProgressDialog(getActivity(),R.style.customDailogStyle);

        ramOptimizerPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RAM Optimizer always offers the fixed cost "1" and ignores
                // appState.ramOptimizer.cost. The first argument is a feature code passed through
                // to SpendRewardClickListener. The status picks purchase or extend wording.
                showPurchaseDialog(PremiumFragment.this, "0x07f", "\"RAM Optimizer\"", "1", MainActivity.appState.ramOptimizer.status);
            }
        });
        batteryOptimizerPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty appState cost falls back to the shown label with the dollar sign
                // stripped, so "$2" becomes "2". The dialog text then adds its own single "$".
                String cost = MainActivity.appState.batteryOptimizer.cost;
                if(cost.isEmpty())
                    cost = batteryOptimizerCostTxt.getText().toString().replace("$","");
                showPurchaseDialog(PremiumFragment.this, "0x05f", "\"Battery Optimizer\"", cost, MainActivity.appState.batteryOptimizer.status);
            }
        });
        cpuCoolerPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same fallback as the battery row: an empty appState cost is read from the label
                // without its "$".
                String cost = MainActivity.appState.cpuCooler.cost;
                if(cost.isEmpty())
                    cost = cpuCoolerCostTxt.getText().toString().replace("$","");
                showPurchaseDialog(PremiumFragment.this, "0x06f", "\"CPU Cooler\"", cost, MainActivity.appState.cpuCooler.status);
            }
        });
        rememberSettingsPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed cost "5". Only the battery and CPU buttons read their cost from appState.
                showPurchaseDialog(PremiumFragment.this, "0x08f", "\"Remember My Settings\"", "5", MainActivity.appState.rememberSettings.status);
            }
        });
        removeAdsPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPurchaseDialog(PremiumFragment.this, "0x09f", "\"Remove Ads\"", "199", MainActivity.appState.removeAds.status);
            }
        });

        unlockAllPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed cost "320". Once unlockAll.applied is true, updateUnlockStatus hides this
                // button along with every feature button.
                showPurchaseDialog(PremiumFragment.this, "0x10f", "\"Unlock All\"", "320", MainActivity.appState.unlockAll.status);
            }
        });

        view.findViewById(R.id.ads_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh builder on every tap, so each tap shows a new confirmation dialog.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MatrialAlertDialogRounded);

                // The caption is wrapped on both sides by the rewardTittle string resource.
                dialogBuilder.setTitle(new SpannableStringBuilder()
                        .append(getResources().getString(R.string.rewardTittle))
                        .append(" Rewarded Ad ")
                        .append(getResources().getString(R.string.rewardTittle)));

                // The ad flow itself is in RewardedAdClickListener, and NO closes through
                // RewardedAdDeclineListener.
                dialogBuilder.setMessage("Would you like to watch rewarded video ad. You will get rewarded at the end after complete wachting of a video ad");

                dialogBuilder.setPositiveButton("YES", new RewardedAdClickListener(PremiumFragment.this))
                        .setNegativeButton("NO", new RewardedAdDeclineListener(PremiumFragment.this));
                AlertDialog alert = dialogBuilder.create();
                alert.show();

                // AlertDialog.getButton returns null until the dialog has been shown, so the
                // colours are applied after show().
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_text_color));
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.app_text_color));
            }
        });
        view.findViewById(R.id.gift_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the open time under key "0" first, as onResume also does.
                storeRewardTime(0);
                // Key "1" holds the time the next gift unlocks, written by storeRewardTime(1) as
                // the claim time plus 20 minutes. The default 0 means no gift has been claimed
                // yet.
                long giftTime = context.getSharedPreferences("RewardTime", Context.MODE_PRIVATE).getLong(String.valueOf(1), 0);
                boolean inactiveFlag = false;
                String giftExpiryTimeString = "", giftExpiryDateString = "", giftLastTimeString = "", giftLastDateString = "", giftNowTimeString = "", giftNowDateString = "";

                long difference = 0;

                // A gift time of 0, or one that has already passed, leaves inactiveFlag true and
                // difference 0, and the code below treats that as claimable.
                if (giftTime > TimeUtils.now() && giftTime != 0) {
                    // The result of TimeUtils.shift splits the still-waiting case in two. If it is
                    // ahead of now, only the date and time strings are filled and difference stays
                    // 0. Otherwise difference becomes the milliseconds left.
                    if (TimeUtils.shift(giftTime, 20) > TimeUtils.now()) {
                        giftExpiryTimeString = DateFormat.format("hh:mm:ss", TimeUtils.shift(giftTime, 20)).toString();
                        giftExpiryDateString = DateFormat.format("dd/MM/yyyy", TimeUtils.shift(giftTime, 20)).toString();

                        giftLastTimeString = DateFormat.format("hh:mm:ss", giftTime).toString();
                        giftLastDateString = DateFormat.format("dd/MM/yyyy", giftTime).toString();

                        giftNowTimeString = DateFormat.format("hh:mm:ss", TimeUtils.now()).toString();
                        giftNowDateString = DateFormat.format("dd/MM/yyyy", TimeUtils.now()).toString();
                    } else {
                            // Always positive here, because giftTime is after now. For example, a
                            // gift unlocking at now + 600000 gives 600000 ms, which is ten
                            // minutes.
                            difference = giftTime - TimeUtils.now();
                    }
                } else {
                    inactiveFlag = true;
                }
                // A snapshot passed to ShowGiftDetailsListener. Its strings stay empty unless the
                // first waiting branch filled them.
                RewardInfo giftRewardInfo = new RewardInfo(inactiveFlag, giftExpiryTimeString, giftExpiryDateString, giftLastTimeString, giftLastDateString, giftNowTimeString, giftNowDateString, difference);
                // There are three outcomes. inactiveFlag true with difference 0 opens the claim
                // dialog. inactiveFlag false with difference 0 shows the not-active dialog with a
                // details button. A positive difference goes to the timer branch.
                if (!(inactiveFlag == false && difference != 0)) {
                    if (inactiveFlag == true && difference == 0) {
                        showGiftClaimedDialog();
                    } else {
                        // Not cancelable, so back presses and outside taps leave it open and only
                        // the listeners on its buttons can act.
                        notActiveDialog.setCancelable(false);
                        notActiveDialog.show();
                        // The listeners go onto the reused layout after each show, replacing those
                        // from earlier taps. The reason button gets this tap's RewardInfo.
                        notActiveLayout.findViewById(R.id.cancelBtn).setOnClickListener(new HideDialogClickListener(PremiumFragment.this));

                        notActiveLayout.findViewById(R.id.reaonBtn).setOnClickListener(new ShowGiftDetailsListener(PremiumFragment.this, giftRewardInfo));
                    }
                } else {
                    // Less than five seconds left counts as ready, so the claim dialog opens
                    // instead of a countdown that would end almost at once.
                    if (difference < 5000) {
                        showGiftClaimedDialog();
                    } else {
                        TextView timerTxt = timerLayout.findViewById(R.id.txt);
                        // The label names the amount the next claim pays, read from
                        // GiftAmountPref. An unrecognised stored value falls back to the plain
                        // wording.
                        if (getGiftAmount().trim().equals("0.20")) {
                            timerTxt.setText("Next reward will be ready in");
                        } else if (getGiftAmount().trim().equals("0.40")) {
                            timerTxt.setText("Next reward ($0.40) will be ready in");
                            timerTxt.setTextSize(17);
                        } else if (getGiftAmount().trim().equals("0.60")) {
                            timerTxt.setText("Next reward ($0.60) will be ready in");
                            timerTxt.setTextSize(17);
                        } else {
                            timerTxt.setText("Next reward will be ready in");
                        }

                        TextView timerCalTxt = timerLayout.findViewById(R.id.reward_txt);

                        View cancelBtn = timerLayout.findViewById(R.id.cancelBtn);
                        cancelBtn.setOnClickListener(new StopTimerClickListener(PremiumFragment.this));

                        timerDialog.show();

                        // CountdownView wraps reward_txt in the timer dialog. DateCountdownTimer
                        // gets the remaining milliseconds, a one-second interval, that wrapper and
                        // the formatter.
                        CountdownView countdownView = new CountdownView(PremiumFragment.this, timerCalTxt);
                        // mm:ss only reaches 59:59, and the stored gift wait is 20 minutes, so it
                        // fits. For example, 600000 ms prints as 10:00.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
                        // A length of time, not a clock time: read it in UTC so no zone offset is
                        // added.
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                        // Kept in the countDownTimer field, replacing any earlier timer, so that
                        // code holding the fragment can reach the running countdown.
                        countDownTimer = new DateCountdownTimer(PremiumFragment.this, difference, 1000, countdownView, dateFormat);
                        countDownTimer.start();
                    }
                }
            }
        });
        view.findViewById(R.id.rate_us_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A true "rate" flag, never set in this class, turns the rating bonus into an
                // inactive notice.
                boolean rate = getContext().getSharedPreferences("Rate_Us_Pref", Context.MODE_PRIVATE)
                        .getBoolean("rate", false);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MatrialAlertDialogRounded);

                if (rate == true) {
                    dialogBuilder.setTitle("Sorry, Rate-Us Currently Inactive!");
                    dialogBuilder.setMessage("Dear user Rate-Us Reward Bonus is currently inactive for this device please try other methods.");
                    dialogBuilder.setPositiveButton("OK", new RateInactiveOkListener(PremiumFragment.this));
                    AlertDialog alert = dialogBuilder.create();
                    alert.show();
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_text_color));
                } else {
                    dialogBuilder.setTitle(new SpannableStringBuilder()
                            .append(getResources().getString(R.string.rewardTittle))
                            .append(" 5-Stars Reward Bonus! ")
                            .append(getResources().getString(R.string.rewardTittle)));

                    dialogBuilder.setMessage("Give us five stars to get 10 dollars in my reward balance.");

                    View ratingView = getLayoutInflater().inflate(R.layout.rating_bar_layout, null, false);
                    RatingBar ratingBar = ratingView.findViewById(R.id.ratingBar);
                    // Half-star steps, so a value such as 4.5 can be chosen and passed to
                    // RatingChangeListener.
                    ratingBar.setStepSize(0.5F);
                    dialogBuilder.setView(ratingView);

                    // The dialog's only button is the positive one, labelled CANCEL.
                    dialogBuilder.setPositiveButton("CANCEL", new RatingCancelListener(PremiumFragment.this));
                    AlertDialog alert = dialogBuilder.create();
                    alert.show();

                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_text_color));

                    // for rating bar
                    RatingBar rb = alert.findViewById(R.id.ratingBar);
                    // Found through the dialog after show(), when its content view exists, and the
                    // listener receives the alert as well as the fragment.
                    rb.setOnRatingBarChangeListener(new RatingChangeListener(PremiumFragment.this, alert));
                }
            }

        });
        view.findViewById(R.id.install_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null list, an empty list and a list whose apps are all already recorded each
                // end in the inactive notice, with no apps dialog.
                if (appList != null) {
                    if (appList.size() > 0) {
                        ArrayList<AppInfo> filteredAppList = filterInstalledApps();
                        int size = 0;
                        if (filteredAppList.size() == 0) {
                            showInactiveDialog();
                        } else {
                            appAdapter = new AppListAdapter(context, filteredAppList, adapterListener);
                            appsRecyclerView.setAdapter(appAdapter);
                            // A view can have only one parent, and appsLayout may still be
                            // attached to the previous dialog. It is detached first, because
                            // setting it on a new dialog would otherwise throw when shown.
                            if (appsLayout.getParent() != null)
                                ((ViewGroup) appsLayout.getParent()).removeView(appsLayout);
                            appsDialogBuilder.setView(appsLayout);

                            // A new dialog each time, so it carries the new adapter and the
                            // freshly detached layout.
                            appsDialog = appsDialogBuilder.create();
                            size = filteredAppList.size();
                        }
                        // size stays 0 when the filtered list was empty, so the apps dialog is
                        // skipped after the inactive notice.
                        if (size != 0) {
                            appsDialog.setCancelable(false);
                            appsDialog.show();
                            // Set on the reused layout after each show, replacing the cancel
                            // listener from the previous opening.
                            appsLayout.findViewById(R.id.cancelBtn).setOnClickListener(new CancelClickListener(PremiumFragment.this));
                        }
                    } else {
                        showInactiveDialog();
                    }
                } else {
                    showInactiveDialog();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must be assigned before updateBalanceText and any click handler reads it.
        // storeRewardTime uses getContext() itself.
        context = getContext();
        // Each resume records the current time under key "0".
        storeRewardTime(0);
        updateBalanceText();

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so the rows can be filled from
        // MainActivity.appState.
        updateUnlockStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the adapter built with this fragment's context and
        // adapterListener.
        appAdapter = null;
    }

    /**
     * Each label takes its appState value only when that value is non-empty, so an empty field
     * keeps the layout's text. A status of exactly "Unlocked" also shows the last date and
     * relabels the purchase button "Extend Limit". The unlockAll block runs last and overwrites
     * all five feature rows.
     */
    public final void updateUnlockStatus() {
        if(!MainActivity.appState.ramOptimizer.cost.isEmpty())
            ramOptimizerCostTxt.setText(MainActivity.appState.ramOptimizer.cost);
        if(!MainActivity.appState.ramOptimizer.status.isEmpty())
            ramOptimizerStatusTxt.setText(MainActivity.appState.ramOptimizer.status);
        if(!MainActivity.appState.ramOptimizer.time.isEmpty())
            ramOptimizerTimeTxt.setText(MainActivity.appState.ramOptimizer.time);
        // equals is case-sensitive, so "unlocked" or "Locked" leave the date row and the button as
        // they were.
        if(MainActivity.appState.ramOptimizer.status.equals("Unlocked")) {
            ramOptimizerLastDateTxt.setText(MainActivity.appState.ramOptimizer.lastDate);
            ramOptimizerLastDateLayout.setVisibility(View.VISIBLE);
            ramOptimizerPurchaseBtn.setVisibility(View.VISIBLE);
            ramOptimizerPurchaseBtn.setText("Extend Limit");
        }

        if(!MainActivity.appState.batteryOptimizer.cost.isEmpty())
            batteryOptimizerCostTxt.setText(MainActivity.appState.batteryOptimizer.cost);
        if(!MainActivity.appState.batteryOptimizer.status.isEmpty())
            batteryOptimizerStatusTxt.setText(MainActivity.appState.batteryOptimizer.status);
        if(!MainActivity.appState.batteryOptimizer.time.isEmpty())
            batteryOptimizerTimeTxt.setText(MainActivity.appState.batteryOptimizer.time);
        if(MainActivity.appState.batteryOptimizer.status.equals("Unlocked")){
            batteryOptimizerLastDateTxt.setText(MainActivity.appState.batteryOptimizer.lastDate);
            batteryOptimizerLastDateLayout.setVisibility(View.VISIBLE);
            batteryOptimizerPurchaseBtn.setVisibility(View.VISIBLE);
            batteryOptimizerPurchaseBtn.setText("Extend Limit");
        }

        if(!MainActivity.appState.cpuCooler.cost.isEmpty())
            cpuCoolerCostTxt.setText(MainActivity.appState.cpuCooler.cost);
        if(!MainActivity.appState.cpuCooler.status.isEmpty())
            cpuCoolerStatusTxt.setText(MainActivity.appState.cpuCooler.status);
        if(!MainActivity.appState.cpuCooler.time.isEmpty())
            cpuCoolerTimeTxt.setText(MainActivity.appState.cpuCooler.time);
        if(MainActivity.appState.cpuCooler.status.equals("Unlocked")){
            cpuCoolerLastDateTxt.setText(MainActivity.appState.cpuCooler.lastDate);
            cpuCoolerLastDateLayout.setVisibility(View.VISIBLE);
            cpuCoolerPurchaseBtn.setVisibility(View.VISIBLE);
            cpuCoolerPurchaseBtn.setText("Extend Limit");
        }

        if(!MainActivity.appState.rememberSettings.cost.isEmpty())
            rememberSettingsCostTxt.setText(MainActivity.appState.rememberSettings.cost);
        if(!MainActivity.appState.rememberSettings.status.isEmpty())
            rememberSettingsStatusTxt.setText(MainActivity.appState.rememberSettings.status);
        if(!MainActivity.appState.rememberSettings.time.isEmpty())
            rememberSettingsTimeTxt.setText(MainActivity.appState.rememberSettings.time);
        if(MainActivity.appState.rememberSettings.status.equals("Unlocked")){
            rememberSettingsLastDateTxt.setText(MainActivity.appState.rememberSettings.lastDate);
            rememberSettingsLastDateLayout.setVisibility(View.VISIBLE);
            rememberSettingsPurchaseBtn.setVisibility(View.VISIBLE);
            rememberSettingsPurchaseBtn.setText("Extend Limit");
        }

        if(!MainActivity.appState.removeAds.cost.isEmpty())
            removeAdsCostTxt.setText(MainActivity.appState.removeAds.cost);
        if(!MainActivity.appState.removeAds.status.isEmpty())
            removeAdsStatusTxt.setText(MainActivity.appState.removeAds.status);
        if(!MainActivity.appState.removeAds.time.isEmpty())
            removeAdsTimeTxt.setText(MainActivity.appState.removeAds.time);
        if(MainActivity.appState.removeAds.status.equals("Unlocked")){
            removeAdsLastDateTxt.setText(MainActivity.appState.removeAds.lastDate);
            removeAdsLastDateLayout.setVisibility(View.VISIBLE);
            removeAdsPurchaseBtn.setVisibility(View.VISIBLE);
            removeAdsPurchaseBtn.setText("Extend Limit");
        }

        if(!MainActivity.appState.unlockAll.cost.isEmpty())
            unlockAllCostTxt.setText(MainActivity.appState.unlockAll.cost);
        if(!MainActivity.appState.unlockAll.status.isEmpty())
            unlockAllStatusTxt.setText(MainActivity.appState.unlockAll.status);
        if(!MainActivity.appState.unlockAll.time.isEmpty())
            unlockAllTimeTxt.setText(MainActivity.appState.unlockAll.time);

        // applied overrides each feature's own status because it runs after them. For example,
        // ramOptimizer.status "Locked" still ends up shown as Unlocked with Life Time, and all six
        // purchase buttons are hidden.
        if (MainActivity.appState.unlockAll.applied) {
            ramOptimizerStatusTxt.setText("Unlocked");
            batteryOptimizerStatusTxt.setText("Unlocked");
            cpuCoolerStatusTxt.setText("Unlocked");
            rememberSettingsStatusTxt.setText("Unlocked");
            removeAdsStatusTxt.setText("Unlocked");

            ramOptimizerTimeTxt.setText("Life Time");
            batteryOptimizerTimeTxt.setText("Life Time");
            cpuCoolerTimeTxt.setText("Life Time");
            rememberSettingsTimeTxt.setText("Life Time");
            removeAdsTimeTxt.setText("Life Time");

            ramOptimizerLastDateLayout.setVisibility(View.GONE);
            batteryOptimizerLastDateLayout.setVisibility(View.GONE);
            cpuCoolerLastDateLayout.setVisibility(View.GONE);
            rememberSettingsLastDateLayout.setVisibility(View.GONE);
            removeAdsLastDateLayout.setVisibility(View.GONE);

            ramOptimizerPurchaseBtn.setVisibility(View.GONE);
            batteryOptimizerPurchaseBtn.setVisibility(View.GONE);
            cpuCoolerPurchaseBtn.setVisibility(View.GONE);
            rememberSettingsPurchaseBtn.setVisibility(View.GONE);
            removeAdsPurchaseBtn.setVisibility(View.GONE);
            unlockAllPurchaseBtn.setVisibility(View.GONE);
        }
    }
    //method to update user balance
    public final void updateBalanceText() {
        // Defaults to 3 when no balance is stored, the same default as getBalance. Both use the
        // BalancePref file under the key "key".
        float balance = context.getSharedPreferences("BalancePref", Context.MODE_PRIVATE).getFloat("key", 3);
        // Formats to one decimal, then drops ".0". So 3.0 shows "3", 3.2 shows "3.2", and 4.04
        // rounds to "4.0" and shows "4". Locale.US keeps the decimal separator a dot, so the
        // replace still matches in locales that use a comma.
        String result = String.format(Locale.US, "%.1f", balance).replace(".0", "");
        balanceTxt.setText(" $" + result + " ");
    }

    /**
     * Shown whenever no install reward can be offered. Its OK button only cancels it.
     */
    public final void showInactiveDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.MatrialAlertDialogRounded);
        dialogBuilder.setTitle("Sorry, Install App Reward Inactive!");
        dialogBuilder.setMessage("Dear user Install App Reward is currently inactive for this device please try later or try other methods for rewarded balance.");
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = dialogBuilder.create();
        alert.show();
        // for text color
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_text_color));
    }

    //get method for current gift amount pref
    public final String getGiftAmount() {
        // Defaults to "0.20", so with nothing stored the cycle starts at the lowest amount.
        SharedPreferences sharedPreferences = context.getSharedPreferences("GiftAmountPref", Context.MODE_PRIVATE);
        return sharedPreferences.getString("gift", "0.20");
    }

    //set method for gift amount pref
    public final void setGiftAmount(String amount) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("GiftAmountPref", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("gift", amount).apply();
    }

    // methods for show and store time for reward sources
    public final void showGiftClaimedDialog() {
        // amount stays 0.20 for an unrecognised stored value. That value is shown as 0.20, and the
        // stored amount is left unchanged.
        TextView txt = giftClaimedLayout.findViewById(R.id.reward_txt);
        float amount = 0.20F;
        // the gift amount cycles 0.20 -> 0.40 -> 0.60 -> 0.20
        if (getGiftAmount().trim().equals("0.20")) {
            amount = 0.20F;
            txt.setText("0.20");
            // The stored amount advances when the dialog opens, before the user confirms. For
            // example, "0.40" shows 0.40, stores "0.60" and credits 0.40 on OK.
            setGiftAmount("0.40");
        } else if (getGiftAmount().trim().equals("0.40")) {
            amount = 0.40F;
            txt.setText("0.40");
            setGiftAmount("0.60");
        } else if (getGiftAmount().trim().equals("0.60")) {
            amount = 0.60F;
            txt.setText("0.60");
            setGiftAmount("0.20");
        } else {
            txt.setText("0.20");
        }

        giftClaimedDialog.show();
        // amount is reassigned above, so it is copied into a local the anonymous listener can
        // capture.
        float finalAmount = amount;
        // Set on the reused layout each time the dialog opens, replacing the previous listener and
        // the amount it captured.
        giftClaimedLayout.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credits the amount and refreshes the label, then starts the 20-minute wait with
                // storeRewardTime(1) before closing.
                float balance = getBalance(PremiumFragment.this);
                setBalance(PremiumFragment.this, balance + finalAmount);
                updateBalanceText();
                storeRewardTime(1);
                giftClaimedDialog.cancel();
            }
        });
    }

    /**
     * Source 0 records now. Source 1 records now plus 20 * 60 * 1000 = 1,200,000 ms as the next
     * gift time. Any other value writes nothing.
     */
    public final void storeRewardTime(int rewardSources) {
        // Uses getContext() rather than the context field, so it works before onResume, but it
        // needs the fragment to be attached.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("RewardTime", Context.MODE_PRIVATE);
        long now = TimeUtils.now();
        switch (rewardSources) {
            case 0:
                sharedPreferences.edit().putLong(String.valueOf(0), now).apply();
                break;
            case 1:
                // next gift becomes available 20 minutes from now
                sharedPreferences.edit().putLong(String.valueOf(1), now + (20 * 60 * 1000)).apply();
                break;
        }
    }

    /**
     * Static and takes the fragment so listener classes can call it. It reads fragment.context,
     * which onResume sets.
     */
    public static float getBalance(PremiumFragment fragment) {
        SharedPreferences sharedPreferences = fragment.context.getSharedPreferences("BalancePref", Context.MODE_PRIVATE);
        return sharedPreferences.getFloat("key", 3);
    }

    public static void setBalance(PremiumFragment fragment, float balance) {
        SharedPreferences sharedPreferences = fragment.context.getSharedPreferences("BalancePref", Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but the in-memory value updates at once, so an
        // immediate getBalance already sees the new balance.
        sharedPreferences.edit().putFloat("key", balance).apply();
    }

    /**
     * Credits 0.10 per app once ClaimClickListener has recorded the package (so filterInstalledApps
     * drops it from later lists) and removed its entry, then rebinds the rows. When the last row
     * goes, the dialog closes and the inactive notice appears.
     */
    public RewardListener adapterListener = new RewardListener() {
        @Override
        public void claimRewardOnInstall(int position, int total) {
            // Each claim reads and rewrites the stored balance. For example, 3.0 becomes 3.1 and
            // the label shows "3.1".
            float balance = getBalance(PremiumFragment.this);
            setBalance(PremiumFragment.this, balance + 0.10F);
            updateBalanceText();
            appAdapter.notifyDataSetChanged();
            // Read after the refresh, so it counts the rows left once the claimed entry is gone.
            int size = appAdapter.getItemCount();
            if (size == 0) {
                appsDialog.cancel();
                showInactiveDialog();
            }
        }
    };

    /**
     * Keeps the apps whose package is not recorded in Installed_Apps_Pref. A missing key yields
     * the "com.example" default, which matches only a package with exactly that name.
     */
    private ArrayList<AppInfo> filterInstalledApps() {
        ArrayList<AppInfo> filteredApps = new ArrayList<>();
        for (AppInfo appInfo : appList) {
            String packageName = appInfo.packageName;
            SharedPreferences sharedPreferences = context.getSharedPreferences("Installed_Apps_Pref", Context.MODE_PRIVATE);
            String stored = sharedPreferences.getString(packageName, "com.example");
            boolean equal = false;

            // An empty stored value leaves equal false, so the app stays in the list.
            if (!stored.isEmpty()) {
                // Only packageName is trimmed. A stored name must match the trimmed package name
                // exactly.
                equal = packageName.trim().equals(stored);
            }
            if (!equal) {
                filteredApps.add(appInfo);
            }
        }
        return filteredApps;
    }

    /**
     * A non-static inner class, so each instance is tied to a PremiumFragment. unavailable mirrors
     * inactiveFlag and remainingMillis mirrors the computed difference.
     */
    public class RewardInfo {
        public boolean unavailable;
        public String expiryTime, expiryDate, lastTime, lastDate, nowTime, nowDate;
        public long remainingMillis;

        public RewardInfo(boolean unavailable, String expiryTime, String expiryDate, String lastTime, String lastDate, String nowTime, String nowDate, long remaining) {
            this.unavailable = unavailable;
            this.expiryTime = expiryTime;
            this.expiryDate = expiryDate;
            this.lastTime = lastTime;
            this.lastDate = lastDate;
            this.nowTime = nowTime;
            this.nowDate = nowDate;
            this.remainingMillis = remaining;
        }
    }

    /**
     * A static helper that listener classes can call with the fragment. OK is handled by
     * NoInternetOkListener.
     */
    public static void showNoInternetDialog(PremiumFragment fragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(),R.style.MatrialAlertDialogRounded);
        builder.setIcon(R.drawable.ic_error);
        builder.setTitle("No Internet Connection!");
        builder.setMessage("Please check your internet connection and try again.");
        builder.setPositiveButton("OK", new NoInternetOkListener(fragment));
        AlertDialog alert = builder.create();
        alert.show();
        // for text color
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(fragment.getResources().getColor(R.color.app_text_color));
    }

    /**
     * Wraps the title in rewardTittle on both sides: a title "Bonus" becomes rewardTittle + "
     * Bonus " + rewardTittle.
     */
    public static void showRewardMessageDialog(PremiumFragment fragment, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), R.style.MatrialAlertDialogRounded);
        builder.setTitle(new SpannableStringBuilder()
                .append(fragment.getResources().getString(R.string.rewardTittle))
                .append(" " + title + " ")
                .append(fragment.getResources().getString(R.string.rewardTittle)));
        builder.setMessage(message);
        builder.setPositiveButton("OK", new RewardNoticeOkListener(fragment));
        AlertDialog alert = builder.create();
        alert.show();
        // for text color
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(fragment.getResources().getColor(R.color.app_text_color));
    }

    /**
     * Cost "0" gives a Free Reward title and "for free" wording. Any other cost uses the feature
     * name, which the callers pass already quoted, and a dollar amount. A status of exactly
     * "Locked" gets purchase wording, and anything else gets extend wording. For example, cost "2"
     * with status "Unlocked" asks to extend the limit for $2. YES passes the cost and the feature
     * code to SpendRewardClickListener.
     */
    public static void showPurchaseDialog(PremiumFragment fragment, String featureNo, String featureName, String cost, String status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), R.style.MatrialAlertDialogRounded);
        if (cost.equals("0")) {
            builder.setTitle(new SpannableStringBuilder()
                    .append(fragment.getResources().getString(R.string.rewardTittle))
                    .append(" Free Reward ")
                    .append(fragment.getResources().getString(R.string.rewardTittle)));
        } else {
            builder.setTitle(" " + featureName + " ");
        }
        if (status.equals("Locked")) {
            if (cost.equals("0")) {
                builder.setMessage("Are sure want to purchase " + featureName + " feature for free?");
            } else {
                builder.setMessage("Are sure want to purchase " + featureName + " feature for $" + cost
                        + " from my reward balance?");
            }
        } else if (cost.equals("0")) {
            builder.setMessage("Are sure want to extend " + featureName + " feature limit for free?");
        } else {
            builder.setMessage("Are sure want to extend " + featureName + " feature limit for $" + cost
                    + " from my reward balance?");
        }
        builder.setPositiveButton("YES", new SpendRewardClickListener(fragment, cost, featureNo))
                .setNegativeButton("NO", new PurchaseCancelListener(fragment));
        AlertDialog alert = builder.create();
        alert.show();
        // for text color
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(fragment.getResources().getColor(R.color.app_text_color));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(fragment.getResources().getColor(R.color.app_text_color));
    }
}
