/*
 * Lets the user pick graphics options from six spinners and four check boxes, then writes them
 * into the game's folder under Android/data as UserCustom.ini and, when the game is installed, as
 * an Active.sav picked by the fps choice. onResume restores the choices from the "gfx_pref"
 * preferences and locks features that MainActivity.appState marks "Locked". The apply card's click
 * handler then either calls startApply or moves to the game-launch path. startApply gets a
 * writable Android/data directory, through a persisted folder grant on Android 10 and later or the
 * storage permission before that, and hands it to writeSettingsFiles, which does the file work on
 * a background thread.
 */
package app.booster.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import app.ads.AdCallback;
import app.ads.AdHost;
import app.ads.AdSelectListener;
import app.ads.GfxSettings;
import app.ads.ProfileLineFilter;
import app.ads.ProfileValues;

import com.appodeal.ads.Appodeal;
import com.rs.app.gfxtool.pubg.MainActivity;
import com.rs.app.gfxtool.pubg.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Lifecycle order matters here: onCreateView binds the views, onViewCreated wires the listeners
 * and sets the first card label, and onResume fills in saved values and lock states. The fields
 * applied and canOpenGame, shared by all listeners, decide what the next tap on the apply card
 * does.
 */
public class GfxSettingsFragment extends Fragment {


    /**
     * Each spinner shows a string array from resources, and onResume matches the saved strings
     * against that same array by index.
     */
    public AppCompatSpinner resolutionSpinner, styleSpinner, graphicsSpinner, shadowSpinner, fpsSpinner, graphicsApiSpinner;
    public SharedPreferences gfxPrefs;
    public CheckBox ramCheckBox, cpuCheckBox, batteryCheckBox, rememberCheckBox;
    /**
     * The first three are loaded from preferences in onResume. rememberSettings is also updated by
     * the remember check box listener and is what the apply card's click handler reads.
     */
    public boolean ramEnabled, cpuEnabled, batteryEnabled, rememberSettings;
    /**
     * This fragment only reads adHost: when it is non-null it is cast to MainActivity to show the
     * native ad in onResume and to remove it in onPause.
     */
    public AdHost adHost;
    /**
     * Cast to MainActivity to call selectTab(2) whenever a locked option is touched.
     */
    public AdCallback host;
    public View rootView;
    public CardView applyCard;
    public TextView applyText;
    /**
     * Filled in onResume and used by the listeners to switch the card between APPLY (purple_500
     * background) and OPEN GAME (purple_700 background). appTextColor and applyTextColor come from
     * the same color resource.
     */
    public int purpleColor, openGameCardColor, appTextColor, applyTextColor;
    /**
     * Set to true by a click on an unlocked optimizer box and reset to false in
     * writeSettingsFiles. While true, a tap on the card always calls startApply.
     */
    public boolean applied = false;
    /**
     * Starts true, so the first tap with "remember" off writes the settings. writeSettingsFiles
     * sets it to false, so later taps go to the game-launch path instead.
     */
    public boolean canOpenGame = true;
    /**
     * Incremented in showLoadingDialog just before a LaunchCountdown is started with this
     * fragment.
     */
    public int pendingCount = 0;
    public SharedPreferences switchPrefs;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static, and set again in onResume. The background write thread, the dialogs and the timers
     * use it for resources, assets, the content resolver and system services.
     */
    public static Activity mainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mainActivity = (MainActivity) getActivity();
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Only inflates the layout and binds views; the widgets get their values in onResume and their
     * listeners in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_gfx, container, false);
        resolutionSpinner = rootView.findViewById(R.id.resolution);
        styleSpinner = rootView.findViewById(R.id.style);
        graphicsSpinner = rootView.findViewById(R.id.graphics);
        shadowSpinner = rootView.findViewById(R.id.shadow);
        fpsSpinner = rootView.findViewById(R.id.fps);
        graphicsApiSpinner = rootView.findViewById(R.id.graphics_api);
        ramCheckBox = rootView.findViewById(R.id.ram_optimization);
        cpuCheckBox = rootView.findViewById(R.id.cpu_cooling);
        batteryCheckBox = rootView.findViewById(R.id.battery_optimization);
        rememberCheckBox = rootView.findViewById(R.id.remember_my_settings);
        applyCard = rootView.findViewById(R.id.applyBtn);
        applyText = rootView.findViewById(R.id.applyBtnTxt);

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        mainActivity = (MainActivity) getActivity();

        // Resources.getColor(int) is the older form that uses the activity's theme implicitly.
        purpleColor = mainActivity.getResources().getColor(R.color.purple_500);
        openGameCardColor = mainActivity.getResources().getColor(R.color.purple_700);
        appTextColor = mainActivity.getResources().getColor(R.color.app_text_color);
        applyTextColor = mainActivity.getResources().getColor(R.color.app_text_color);
        applyText.setTextColor(applyTextColor);

        // gfx_pref holds the saved choices, read below; switch_pref only receives the "on" flag
        // that writeSettingsFiles writes after an apply.
        gfxPrefs = getContext().getSharedPreferences("gfx_pref", Context.MODE_PRIVATE);
        switchPrefs = getContext().getSharedPreferences("switch_pref", Context.MODE_PRIVATE);

        // The saved string is looked up in the array the spinner shows, and its position becomes
        // the selection. With nothing saved, "690X540" is looked up instead. Passing false turns
        // off the selection animation.
        resolutionSpinner.setSelection(Arrays.asList(getActivity().getResources()
                .getStringArray(R.array.resolution)).indexOf(gfxPrefs.getString("resolution", "690X540")), false);

        styleSpinner.setSelection(Arrays.asList(getActivity().getResources()
                .getStringArray(R.array.style)).indexOf(gfxPrefs.getString("style", "Classic")), false);

        graphicsSpinner.setSelection(Arrays.asList(getActivity().getResources()
                .getStringArray(R.array.grapics)).indexOf(gfxPrefs.getString("graphics", "Select or Skip")), false);

        shadowSpinner.setSelection(Arrays.asList(getActivity().getResources()
                .getStringArray(R.array.shadow)).indexOf(gfxPrefs.getString("shadow", "Select or Skip")), false);

        fpsSpinner.setSelection(Arrays.asList(getActivity().getResources()
                .getStringArray(R.array.fps)).indexOf(gfxPrefs.getString("fps", "Select or Skip")), false);

        graphicsApiSpinner.setSelection(Arrays.asList(getActivity().getResources()
                .getStringArray(R.array.graphics_api)).indexOf(gfxPrefs.getString("graphics_api", "Select or Skip")), false);

        // Each flag falls back to false when gfx_pref has no entry, for example after
        // writeSettingsFiles cleared the file because "remember" was off.
        ramEnabled = gfxPrefs.getBoolean("ram", false);
        ramCheckBox.setChecked(ramEnabled);

        cpuEnabled = gfxPrefs.getBoolean("cpu", false);
        cpuCheckBox.setChecked(cpuEnabled);

        batteryEnabled = gfxPrefs.getBoolean("battery", false);
        batteryCheckBox.setChecked(batteryEnabled);

        // The saved remember flag is put on the box only when the feature's status, trimmed, is
        // not "Locked". Otherwise the box keeps its state, and the lock branch below unchecks it.
        rememberSettings = gfxPrefs.getBoolean("settings", false);
        if(!MainActivity.appState.rememberSettings.status.trim().equals("Locked")){
            rememberCheckBox.setChecked(rememberSettings);
        }

        // unlockAll.applied overrides every per-feature status: all four boxes get the unlock
        // emoji and the "Unlocked" tag. The click and check-change listeners decide lock state
        // only from these tags.
        if(MainActivity.appState.unlockAll.applied){
            ramCheckBox.setText("  Enable RAM Optimizer       " + getResources().getString(R.string.unlock_emoji));
            batteryCheckBox.setText("  Enable Battery Optimizer   " + getResources().getString(R.string.unlock_emoji));
            cpuCheckBox.setText("  Enable CPU Cooler              " + getResources().getString(R.string.unlock_emoji));
            rememberCheckBox.setText("  Remember my settings      " + getResources().getString(R.string.unlock_emoji));
            ramCheckBox.setTag("Unlocked");
            batteryCheckBox.setTag("Unlocked");
            cpuCheckBox.setTag("Unlocked");
            rememberCheckBox.setTag("Unlocked");
        }
        else {
            // For each feature, a "Locked" status gives the lock emoji and the "Locked" tag, and
            // unchecks the box even when preferences said it was checked. Any other status gives
            // the "Unlocked" tag.
            if(MainActivity.appState.ramOptimizer.status.equals("Locked")){
                ramCheckBox.setText("  Enable RAM Optimizer       " + getResources().getString(R.string.lock_emoji));
                ramCheckBox.setTag("Locked");
                ramCheckBox.setChecked(false);
            }
            else {
                ramCheckBox.setText("  Enable RAM Optimizer       " + getResources().getString(R.string.unlock_emoji));
                ramCheckBox.setTag("Unlocked");
            }
            if(MainActivity.appState.batteryOptimizer.status.equals("Locked")){
                batteryCheckBox.setText("  Enable Battery Optimizer   " + getResources().getString(R.string.lock_emoji));
                batteryCheckBox.setTag("Locked");
                batteryCheckBox.setChecked(false);
            }
            else {
                batteryCheckBox.setText("  Enable Battery Optimizer   " + getResources().getString(R.string.unlock_emoji));
                batteryCheckBox.setTag("Unlocked");
            }

            if(MainActivity.appState.cpuCooler.status.equals("Locked")){
                cpuCheckBox.setText("  Enable CPU Cooler              " + getResources().getString(R.string.lock_emoji));
                cpuCheckBox.setTag("Locked");
                cpuCheckBox.setChecked(false);
            }
            else {
                cpuCheckBox.setText("  Enable CPU Cooler              " + getResources().getString(R.string.unlock_emoji));
                cpuCheckBox.setTag("Unlocked");
            }
            if(MainActivity.appState.rememberSettings.status.equals("Locked")){
                rememberCheckBox.setText("  Remember my settings      " + getResources().getString(R.string.lock_emoji));
                rememberCheckBox.setTag("Locked");
                rememberCheckBox.setChecked(false);
            }
            else {
                rememberCheckBox.setText("  Remember my settings      " + getResources().getString(R.string.unlock_emoji));
                rememberCheckBox.setTag("Unlocked");
            }
        }

        // The ad is placed in the nativeAdHolder layout of this view; onPause undoes it.
        if(adHost != null){

            LinearLayout adHolderParent = rootView.findViewById(R.id.nativeAdHolder);
            ((MainActivity)adHost).showNativeAd(adHolderParent);

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes the ad views, hides the container and clears MainActivity's nativeAdHolder
        // reference, so a later onResume starts from an empty reference.
        if(adHost != null){
            LinearLayout adContainer = ((MainActivity)adHost).nativeAdHolder;
            if(adContainer!=null) {

                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
                ((MainActivity) adHost).nativeAdHolder = null;
            }
        }
    }

    /**
     * A single listener instance serves all six spinners for both item selection and touch events.
     * It is built around a GfxSettingsHost that wraps this fragment.
     */
    public AdSelectListener spinnerListener = new AdSelectListener(new GfxSettingsHost(this));

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog runs for a fixed 1.5 seconds that does not depend on any loading: ticks every
        // 500 ms do nothing, and onFinish dismisses it.
        final ProgressDialog pd = new ProgressDialog(mainActivity, R.style.customProgressDailogStyle);
        pd.setIndeterminate(false);
        pd.setMessage("Loading, please wait!");
        pd.setCancelable(false);
        pd.show();

        new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                pd.dismiss();


            }
        }.start();


        // Each spinner gets the shared listener twice, once for selection and once for touch.
        resolutionSpinner.setOnItemSelectedListener(spinnerListener);
        resolutionSpinner.setOnTouchListener(spinnerListener);

        styleSpinner.setOnItemSelectedListener(spinnerListener);
        styleSpinner.setOnTouchListener(spinnerListener);

        graphicsSpinner.setOnItemSelectedListener(spinnerListener);
        graphicsSpinner.setOnTouchListener(spinnerListener);

        shadowSpinner.setOnItemSelectedListener(spinnerListener);
        shadowSpinner.setOnTouchListener(spinnerListener);

        fpsSpinner.setOnItemSelectedListener(spinnerListener);
        fpsSpinner.setOnTouchListener(spinnerListener);

        graphicsApiSpinner.setOnItemSelectedListener(spinnerListener);
        graphicsApiSpinner.setOnTouchListener(spinnerListener);

        // The remember box gets no click listener here; it is handled by the check-change listener
        // below.
        ramCheckBox.setOnClickListener(ramClickListener);
        cpuCheckBox.setOnClickListener(cpuClickListener);
        batteryCheckBox.setOnClickListener(batteryClickListener);

        // When applied is still true, for example after the view is rebuilt following an optimizer
        // click, the card shows APPLY. Otherwise a saved remember flag switches it to OPEN GAME,
        // and without that flag the layout's own text stays.
        if(applied){
            applyText.setText("APPLY");
            applyText.setTextColor(applyTextColor);
            applyCard.setCardBackgroundColor(purpleColor);
        }
        else{
            // This runs before onResume has set the remember box, so the saved choice is read
            // from gfx_pref.
            if(getContext().getSharedPreferences("gfx_pref", Context.MODE_PRIVATE).getBoolean("settings", false)){
                applyText.setText("OPEN GAME");
                applyText.setTextColor(appTextColor);
                applyCard.setCardBackgroundColor(openGameCardColor);
            }
        }

        // On an unlocked box, rememberSettings follows the check state. On a locked box a check is
        // undone and the user is sent to tab 2. setChecked(false) calls this listener again with
        // isChecked false, which does nothing in the locked branch, so there is no loop.
        rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!rememberCheckBox.getTag().toString().equals("Locked")) {
                    rememberSettings = isChecked;
                } else {
                    if(isChecked){
                        rememberCheckBox.setChecked(false);
                        ((MainActivity)host).selectTab(2);
                    }
                }
            }
        });

        // When applied is true, both branches call startApply. Otherwise, with "remember" on, the
        // card switches to OPEN GAME and the launch dialog opens if the game is installed. With
        // "remember" off, startApply runs while canOpenGame is true; when it is false, the launch
        // path runs. Example with "remember" off: the first tap applies and sets canOpenGame to
        // false, and the second tap shows the loading dialog.
        applyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(rememberSettings) {
                    if (applied) {
                        startApply();
                    } else {
                        applyText.setText("OPEN GAME");
                        applyText.setTextColor(appTextColor);
                        applyCard.setCardBackgroundColor(openGameCardColor);
                        if(isGameInstalled()){
                            showLoadingDialog();

                        }else {
                            showGameNotFoundDialog();
                        }

                    }
                }
                else {

                    if(applied){
                        startApply();
                    }
                    else {
                        if(canOpenGame){
                            startApply();
                        }
                        else {
                            applyText.setText("OPEN GAME");
                            applyText.setTextColor(appTextColor);
                            applyCard.setCardBackgroundColor(openGameCardColor);
                            if(isGameInstalled()){
                                showLoadingDialog();

                            }else {
                                showGameNotFoundDialog();
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * By the time onClick runs, the click has already toggled the box. A "Locked" tag therefore
     * unchecks it again and opens tab 2. An unlocked click marks applied, so the next card tap
     * writes the settings.
     */
    public View.OnClickListener ramClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(ramCheckBox.getTag().toString().equals("Locked")) {
                ramCheckBox.setChecked(false);
                ((MainActivity) host).selectTab(2);
            }else {

                applied = true;
                applyText.setText("APPLY");
                applyText.setTextColor(applyTextColor);
                applyCard.setCardBackgroundColor(purpleColor);
            }
        }
    } ;

    /**
     * Same pattern as the RAM listener, for the battery box.
     */
    public View.OnClickListener batteryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(batteryCheckBox.getTag().toString().equals("Locked")) {
                batteryCheckBox.setChecked(false);
                ((MainActivity) host).selectTab(2);
            }else {
                applied = true;
                applyText.setText("APPLY");
                applyText.setTextColor(applyTextColor);
                applyCard.setCardBackgroundColor(purpleColor);
            }
        }
    } ;

    /**
     * Same pattern as the RAM listener, for the CPU box.
     */
    public View.OnClickListener cpuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(cpuCheckBox.getTag().toString().equals("Locked")) {
                cpuCheckBox.setChecked(false);
                ((MainActivity) host).selectTab(2);
            }else {
                applied = true;
                applyText.setText("APPLY");
                applyText.setTextColor(applyTextColor);
                applyCard.setCardBackgroundColor(purpleColor);
            }
        }
    } ;

    /**
     * The route depends on the Android version. On Android 10 and later it uses a persisted folder
     * grant. Before that it uses WRITE_EXTERNAL_STORAGE, asking for it first if needed. Each route
     * that can write shows the setup progress and calls writeSettingsFiles with a fresh
     * collectSettings().
     */
    public void startApply() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){


            List<UriPermission> permissionList = getActivity().getContentResolver().getPersistedUriPermissions();

            // With no grant yet, the folder dialog is shown. The picker callback only persists the
            // grant, so the user has to tap the card again to write.
            if(permissionList.size()==0){
                showUseFolderDialog();
            }
            else {

                // Only the first persisted grant is checked, and it must be exactly the
                // Android/data tree URI on the primary volume.
                String permissionUri = permissionList.get(0).getUri().toString();
                if(!permissionUri.trim().equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata")){
                    permissionList.clear();
                    showUseFolderDialog();
                }
                else {
                    // The progress dialog and the write start together; the dialog's timing is
                    // fixed and is not tied to the write thread.
                    showSetupProgress();
                    Uri given = permissionList.get(0).getUri();
                    DocumentFile dataDir;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        // Builds the document URI for the tree's own root, so dataDir stands for
                        // Android/data itself rather than a child of it.
                        dataDir = DocumentFile.fromTreeUri(getContext(), DocumentsContract.buildDocumentUriUsingTree(given, DocumentsContract.getTreeDocumentId(given)));
                    }
                    else
                        dataDir = null;
                    writeSettingsFiles(dataDir, collectSettings());
                }
            }

        }else if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


            // Request code 100 is matched in onRequestPermissionsResult, which repeats this
            // method's last branch once permission is granted.
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        } else {
            showSetupProgress();
            // The plain file path is wrapped in a DocumentFile so that writeSettingsFiles handles
            // both storage routes the same way.
            File permissionFile = new File(Environment.getExternalStorageDirectory(), "/Android/data");
            DocumentFile dataDir = DocumentFile.fromFile(permissionFile);
            writeSettingsFiles(dataDir, collectSettings());
        }

    }

    /**
     * Returns at once: preferences, folder lookup and file writes all run on a new thread. The UI
     * updates after start() run right away, so OPEN GAME shows before the files are written.
     */
    public final void writeSettingsFiles(DocumentFile data, GfxSettings settings) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // With "remember" checked, every choice is saved, each through its own editor and
                // apply(). Otherwise gfx_pref is emptied, so onResume falls back to its defaults.
                if(settings.rememberSettings){
                    gfxPrefs.edit().putString("resolution", settings.resolution).apply();
                    gfxPrefs.edit().putString("style", settings.style).apply();
                    gfxPrefs.edit().putString("graphics", settings.graphics).apply();
                    gfxPrefs.edit().putString("shadow", settings.shadow).apply();
                    gfxPrefs.edit().putString("fps", settings.fps).apply();
                    gfxPrefs.edit().putString("graphics_api", settings.graphicsApi).apply();
                    gfxPrefs.edit().putBoolean("ram", settings.ramOptimization).apply();
                    gfxPrefs.edit().putBoolean("cpu", settings.cpuCooling).apply();
                    gfxPrefs.edit().putBoolean("battery", settings.batteryOptimization).apply();
                    gfxPrefs.edit().putBoolean("settings", settings.rememberSettings).apply();
                }
                else {
                    gfxPrefs.edit().clear().apply();
                }

                // Get config file of game installed
                String[] pubgNames = "com.tencent.ig;com.pubg.krmobile;com.vng.pubgmobile;com.rekoo.pubgm;com.pubg.imobile".split(";");
                // This is also the first entry in the list above, and the package name that
                // isGameInstalled and the store link use.
                String defaultPubgPackage = "com.tencent.ig";

                // Find installed version of PUBG
                DocumentFile sub = null;
                // After this loop, sub holds the first lookup result that passed isDirectory(), or else the
                // result for the last name in the list, which may be null. Only a null result
                // falls through to the default name below. The order of the names therefore sets
                // which install wins when several pass the check.
                for (String pubgPackage : pubgNames) {
                    sub = data.findFile(pubgPackage.trim());
                    if(sub!=null){
                        if(sub.isDirectory()){
                            break;
                        }
                    }
                }

                // Only reached when the lookup for the last name returned null; the folder is then
                // created under data.
                if(sub==null){
                    sub = data.createDirectory(defaultPubgPackage);
                }

                // Find or create the game's config directory
                String appPath = "files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android";
                String[] dirs = appPath.split("/");

                // The path has seven segments ("files" through "Android"), walked one at a time.
                // Each one is looked up with findFile() and, if null, made with createDirectory(). When
                // the loop ends, sub points at the last segment, which is where UserCustom.ini is
                // handled below.
                for (String aDir : dirs) {
                    DocumentFile segmentDir = sub.findFile(aDir.trim());
                    if(segmentDir==null){
                        sub = sub.createDirectory(aDir.trim());
                    }
                    else {
                        sub = segmentDir;
                    }
                    // Write the active.sav
                    if(isGameInstalled()) {
                        if (aDir.trim().equals("Saved")) {
                            DocumentFile saveGamesDir = sub.findFile("SaveGames"); // find SaveGames folder
                            if (saveGamesDir == null) saveGamesDir = sub.createDirectory("SaveGames");
                            DocumentFile oldActiveSav = saveGamesDir.findFile("Active.sav"); // find Active.sav file
                            // An existing Active.sav goes through delete() before a new one is made
                            // with createFile(). The asset copy then targets only the new entry.
                            if (oldActiveSav != null) oldActiveSav.delete();


                            // Created with the "text/sav" MIME type; if createFile returns null,
                            // no .sav content is written.
                            DocumentFile activeSavefile = saveGamesDir.createFile("text/sav", "Active.sav");
                            AssetManager assetManager = mainActivity.getAssets();
                            if (activeSavefile != null) {
                                // The fps label picks the asset to copy. Four labels have their
                                // own case, and any other value, such as "Select or Skip", uses
                                // the same asset as "60fps".
                                switch (settings.fps) {

                                    case "30fps":
                                        try {
                                            InputStream in = assetManager.open("xyz13_4.sav");
                                            OutputStream out = mainActivity.getContentResolver().openOutputStream(activeSavefile.getUri());
                                            copyStream(in, out);
                                        } catch(IOException e) {
                                            e.printStackTrace();
                                        }
                                        break;

                                    case "40fps":
                                        try {
                                            InputStream in = assetManager.open("xyz14_5.sav");
                                            OutputStream out = mainActivity.getContentResolver().openOutputStream(activeSavefile.getUri());
                                            copyStream(in, out);
                                        } catch(IOException e) {
                                            e.printStackTrace();
                                        }
                                        break;

                                    case "60fps":
                                        try {
                                            InputStream in = assetManager.open("xyz16_7.sav");
                                            OutputStream out = mainActivity.getContentResolver().openOutputStream(activeSavefile.getUri());
                                            copyStream(in, out);
                                        } catch(IOException e) {
                                            e.printStackTrace();
                                        }
                                        break;

                                    case "90fps(if supported)":
                                        try {
                                            InputStream in = assetManager.open("xyz19_10.sav");
                                            OutputStream out = mainActivity.getContentResolver().openOutputStream(activeSavefile.getUri());
                                            copyStream(in, out);
                                        } catch(IOException e) {
                                            e.printStackTrace();
                                        }
                                        break;

                                    default:
                                        try {
                                            InputStream in = assetManager.open("xyz16_7.sav");
                                            OutputStream out = mainActivity.getContentResolver().openOutputStream(activeSavefile.getUri());
                                            copyStream(in, out);
                                        } catch(IOException e) {
                                            e.printStackTrace();
                                        }

                                }
                            }
                        }
                    }
                }

                // Delete an existing UserCustom.ini and write the settings to a new one

                DocumentFile oldConfigFile = sub.findFile("UserCustom.ini");
                if(oldConfigFile != null){
                    oldConfigFile.delete();
                }
                // The old UserCustom.ini is passed to delete() first, and the new file is then made
                // with createFile(). If that returns null, configFile.getUri() throws on this background thread.
                DocumentFile configFile = sub.createFile("text/ini", "UserCustom.ini");
                try {
                    final OutputStream outputStream = mainActivity.getContentResolver().openOutputStream(configFile.getUri());
                    // getBytes() with no argument encodes with the platform's default charset.
                    byte[] configBytes = buildConfigText(settings).getBytes();

                    try {
                        outputStream.write(configBytes);
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }


        }).start();

        // applied and canOpenGame both become false, so the next tap on the card takes the launch
        // path rather than writing again.
        applyCard.setCardBackgroundColor(openGameCardColor);
        applied = false;
        canOpenGame = false;
        applyText.setText("OPEN GAME");
        applyText.setTextColor(appTextColor);
        SharedPreferences.Editor ed = switchPrefs.edit();
        // Sets "on" in switch_pref, then invalidateOptionsMenu() asks the activity to rebuild its
        // options menu.
        ed.putBoolean("on", true);
        ed.apply();
        getActivity().invalidateOptionsMenu();
        // kill background processes of all other apps
        if(ramCheckBox.isChecked() || cpuCheckBox.isChecked() || batteryCheckBox.isChecked()){

            List<ApplicationInfo> packageList = mainActivity.getPackageManager().getInstalledApplications(0);
            if(packageList != null && !packageList.isEmpty()){
                for (ApplicationInfo applicationInfo : mainActivity.getPackageManager().getInstalledApplications(0)) {
                    if (!applicationInfo.packageName.equals("com.rs.app.gfxtool.pubg")) {
                        String packageName = applicationInfo.packageName;
                        ActivityManager activityManager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
                        activityManager.killBackgroundProcesses(packageName);
                    }
                }
            }
        }

        // Unless ads are disabled, a rewarded video is requested four seconds after applying;
        // onTick is empty.
        if(!MainActivity.adsDisabled) {
            new CountDownTimer(4000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // not used
                }

                public void onFinish() {
                    Appodeal.show(mainActivity, Appodeal.REWARDED_VIDEO);
                    if (!Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                        Appodeal.show(mainActivity, Appodeal.REWARDED_VIDEO);
                    }

                }
            }.start();
        }
    }

    /**
     * Copies in 1024-byte chunks and writes only the count that read() returned, so a short last
     * chunk is handled. Example: a 2500-byte asset is written as 1024, 1024 and 452 bytes, then
     * read() returns -1. Both streams are closed only when the loop ends normally.
     */
    public final void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }

    /**
     * Allow closes the dialog and opens the folder picker; Cancel closes it with nothing written.
     */
    public final void showUseFolderDialog(){

        final Dialog dialog = new Dialog(mainActivity);
        LayoutInflater layoutInflater = (LayoutInflater) mainActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        dialog.setContentView(layoutInflater.inflate(R.layout.saf_use_this_folder_dailog, null));
        ((TextView)dialog.findViewById(R.id.tv)).setText("Please \"Use this folder\" when prompted");
        Button btnCancel = dialog.findViewById(R.id.cancelBtn);
        Button btnAllow = dialog.findViewById(R.id.allowBtn);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openDocumentTree();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.inset_for_dailog_bg);
    }

    // Opens the folder picker at Android/data on the primary storage volume
    private void openDocumentTree() {
        // Only acts on Android 10 and later, the only route that shows the folder dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StorageManager sm = (StorageManager) getContext().getSystemService(Context.STORAGE_SERVICE);

            // The intent's initial URI points at the volume root. Swapping "/root/" for
            // "/document/" and appending the encoded "Android/data" path opens the picker at that
            // folder. For example, .../root/primary becomes .../document/primary%3AAndroid%2Fdata.
            Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();

            Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
            String scheme = uri.toString();
            Log.d("ContentValues", "INITIAL_URI scheme: " + scheme);
            scheme = scheme.replace("/root/", "/document/");
            scheme += "%3A" + "Android/data".replace("/", "%2F");
            uri = Uri.parse(scheme);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            Log.d("ContentValues", "uri: " + uri.toString());
            folderPickerLauncher.launch(intent, null);
        }

    }
    public Uri treeUri;

    /**
     * Registered while the field is initialized, as the Activity Result API requires registration
     * before the fragment is started.
     */
    public ActivityResultLauncher<Intent> folderPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Only RESULT_OK is handled; a cancelled picker does nothing. Picking exactly the
            // Android/data tree persists read and write access, which startApply finds on a later
            // tap. Any other folder, or no data, brings back the dialog.
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (result.getData() != null) {
                    treeUri = result.getData().getData();


                    if (treeUri.toString().trim().equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata")) {
                        getActivity().getContentResolver().takePersistableUriPermission(result.getData().getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    } else {
                        showUseFolderDialog();
                    }
                }
                else {
                    showUseFolderDialog();
                }
            }
        }
    });
    
    /**
     * Takes a snapshot of the widgets at the moment of the call. Each spinner needs a selected
     * item, since toString() is called on it directly.
     */
    public final GfxSettings collectSettings() {

        GfxSettings settings = new GfxSettings();
        settings.resolution = resolutionSpinner.getSelectedItem().toString();
        settings.style = styleSpinner.getSelectedItem().toString();
        settings.graphics = graphicsSpinner.getSelectedItem().toString();
        settings.shadow = shadowSpinner.getSelectedItem().toString();
        settings.fps = fpsSpinner.getSelectedItem().toString();
        settings.graphicsApi = graphicsApiSpinner.getSelectedItem().toString();
        settings.ramOptimization = ramCheckBox.isChecked();
        settings.cpuCooling = cpuCheckBox.isChecked();
        settings.batteryOptimization = batteryCheckBox.isChecked();
        settings.rememberSettings = rememberCheckBox.isChecked();

       return settings;
    }

    /**
     * Hides the apply card for a fixed three seconds, then shows it as OPEN GAME and closes the
     * dialog; nothing here waits for the write thread.
     */
    public final void showSetupProgress(){
        final ProgressDialog pd = new ProgressDialog(mainActivity, R.style.customProgressDailogStyle);
        pd.setIndeterminate(false);
        pd.setMessage("Setting up selected settings for PUBG");
        pd.setCancelable(false);
        pd.show();
        applyCard.setVisibility(View.INVISIBLE);
        applyText.setText("");
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                applyCard.setCardBackgroundColor(openGameCardColor);
                applyCard.setVisibility(View.VISIBLE);
                applyText.setText("OPEN GAME");
                pd.cancel();
            }
        }.start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * INSTALL first tries the store app's market: link. If no activity handles it,
     * ActivityNotFoundException leads to the store's web page instead.
     */
    public void showGameNotFoundDialog(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("PUBG not found");
        builder.setMessage("PUBG Game application is not installed on this device. Please install the game from play store and try again.");
        builder.setInverseBackgroundForced(true);

        builder.setPositiveButton("INSTALL", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which)
                    {
                        dialog.dismiss();
                        // Open the game's page in the Play Store

                        try {
                            getActivity().startActivity(new Intent(
                                    Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + "com.tencent.ig"))
                            );
                        } catch (android.content.ActivityNotFoundException anfe) {
                            getActivity().startActivity(new Intent(
                                    Intent.ACTION_VIEW,    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.tencent.ig"))
                            );
                        }

                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which)
                    {
                        dialog.dismiss();
                    }
                });


        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog's buttons only exist after show(), which is why they are coloured afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.teal_200));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.teal_200));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 100 is the request code used in startApply. A grant repeats the pre-Android-10 write
        // path; a denial, or an empty result from an interrupted request, shows a toast.
        if(requestCode == 100){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSetupProgress();
                File permissionFile = new File(Environment.getExternalStorageDirectory(), "/Android/data");
                DocumentFile dataDir = DocumentFile.fromFile(permissionFile);
                writeSettingsFiles(dataDir, collectSettings());
            } else {
                Toast.makeText(getContext(), "Permission denaid", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the UserCustom.ini text. A ProfileValues made from the settings supplies four values:
     * quality, shadow switch, content scale factor and Vulkan and HDR settings. They are spliced
     * into two fixed profiles, and every line goes through ProfileLineFilter.filter before it is
     * added. The result is a [UserCustom DeviceProfile] section and a [BackUp DeviceProfile]
     * section.
     */
    public String buildConfigText(GfxSettings settings){
        ProfileValues values = new ProfileValues(settings);

        String userCustomProfile = "+CVars=r.UserQualitySetting="+values.qualitySetting+"\n+CVars=r.UserShadowSwitch="+values.shadowSwitch+"\n+CVars=r.ShadowQuality=1\n+CVars=r.MobileContentScaleFactor=" + values.contentScaleFactor + "\n+CVars=r.UserVulkanSetting="+values.vulkanSetting+"\n+CVars=r.MobileHDR=0.0\n+CVars=r.Mobile.SceneColorFormat=0.0\n+CVars=r.Mobile.EnablePPR=0.0\n+CVars=r.Shadow.MaxCSMResolution=1024\n+CVars=r.MaterialQualitySuperHigh=0.0\n+CVars=r.SkyAtmosphere=0.0\n+CVars=r.UserHDRSetting="+values.hdrSetting+"\n+CVars=r.ACESStyle=1\n+CVars=r.UserMSAASetting=0\n+CVars=r.UserMSAAValue=0\n+CVars=r.DefaultFeature.AntiAliasing=0.0\n+CVars=r.MobileMSAA=1.0\n+CVars=r.MSAACount=4.0\n+CVars=r.MaterialQualityLevel=1\n+CVars=r.Shadow.CSM.MaxMobileCascades=2\n+CVars=r.Shadow.DistanceScale=0.5\n+CVars=r.Mobile.DynamicObjectShadow=1\n+CVars=r.DepthOfFieldQuality=0\n+CVars=r.RefractionQuality=0\n+CVars=r.StaticMeshLODDistanceScale=0.8\n+CVars=foliage.LODDistanceScale=1.0\n+CVars=foliage.MinLOD=0\n+CVars=r.DetailMode=2\n+CVars=r.MaxAnisotropy=4\n+CVars=r.Streaming.PoolSize=300\n+CVars=r.EmitterSpawnRateScale=1.0\n+CVars=r.ParticleLODBias=0\n+CVars=r.MobileNumDynamicPointLights=1\n+CVars=diy.SetDecalBakingRTSizeInLobby=1024\n+CVars=r.PUBGVersion=5\n+CVars=r.MobileSimpleShader=0";
        String backupProfile = "+CVars=r.UserQualitySetting="+values.qualitySetting+"\n+CVars=r.MobileContentScaleFactor=" + values.contentScaleFactor + "\n+CVars=r.MaterialQualityLevel=1\n+CVars=r.ShadowQuality=1\n+CVars=r.Shadow.MaxCSMResolution=1024\n+CVars=r.Shadow.CSM.MaxMobileCascades=2\n+CVars=r.Shadow.DistanceScale=0.5\n+CVars=r.Mobile.DynamicObjectShadow=1\n+CVars=r.DepthOfFieldQuality=0\n+CVars=r.RefractionQuality=0\n+CVars=r.StaticMeshLODDistanceScale=0.8\n+CVars=foliage.LODDistanceScale=1.0\n+CVars=foliage.MinLOD=0\n+CVars=r.DetailMode=2\n+CVars=r.MaxAnisotropy=4\n+CVars=r.Streaming.PoolSize=300\n+CVars=r.EmitterSpawnRateScale=1.0\n+CVars=r.ParticleLODBias=0\n+CVars=r.MobileNumDynamicPointLights=1\n+CVars=diy.SetDecalBakingRTSizeInLobby=1024\n+CVars=r.PUBGVersion=5\n+CVars=r.UserHDRSetting="+values.hdrSetting+"\n+CVars=r.MobileHDR=0\n+CVars=r.Mobile.SceneColorFormat=0\n+CVars=r.BloomQuality=0\n+CVars=r.LightShaftQuality=0\n+CVars=r.Mobile.TonemapperFilm=0\n+CVars=r.Mobile.AlwaysResolveDepth=0\n+CVars=r.UserMSAASetting=0\n+CVars=r.MobileMSAA=1\n+CVars=r.DefaultFeature.AntiAliasing=0\n+CVars=r.MobileSimpleShader=0\n+CVars=r.UserVulkanSetting="+values.vulkanSetting;

        ProfileLineFilter profileLineFilter = new ProfileLineFilter();
        StringBuilder data = new StringBuilder();
        data.append("[UserCustom DeviceProfile]\n");

        String[] lines = userCustomProfile.split("\n");
        for (String line : lines) {
            data.append(profileLineFilter.filter(line));
            data.append("\n");
        }

        // Each line already ends in "\n", so these two add two blank lines before the second
        // header.
        data.append("\n\n");
        data.append("[BackUp DeviceProfile]");
        data.append("\n");

        String[] backupLines = backupProfile.split("\n");
        for (String line : backupLines) {
            data.append(profileLineFilter.filter(line));
            data.append("\n");
        }

        // Ends the file with a blank line after the last backup entry.
        data.append("\n");
        return data.toString();


    }

    /**
     * Checks a single fixed package name: the game counts as installed only when it has a launch
     * intent and at least one activity resolves it under MATCH_DEFAULT_ONLY.
     */
    public boolean isGameInstalled(){
        PackageManager packageManager = mainActivity.getPackageManager();
        Intent tryIntent = packageManager.getLaunchIntentForPackage("com.tencent.ig");
        if (tryIntent == null) {
            return false;
        }else {
            List<ResolveInfo> list = packageManager.queryIntentActivities(tryIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.isEmpty())
                return false;
            else
                return true;
        }
    }

    /**
     * Shows "Loading settings..." for four seconds. When that ends, it shows the setup progress,
     * closes this dialog, increments pendingCount, and starts both a three-second LaunchCountdown
     * that is given the closed dialog and a further four-second timer that requests a rewarded
     * video. The two timers run side by side.
     */
    public void showLoadingDialog(){
        final ProgressDialog pd = new ProgressDialog(mainActivity, R.style.customProgressDailogStyle);
        pd.setIndeterminate(false);
        pd.setMessage("Loading settings...");
        pd.setCancelable(false);
        pd.show();
        new CountDownTimer(4000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                showSetupProgress();
                pd.cancel();
                pd.dismiss();
                pendingCount++;
                new LaunchCountdown(GfxSettingsFragment.this, 3000, 1000, pd).start();

                new CountDownTimer(4000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // not used
                }

                public void onFinish() {
                    Appodeal.show(mainActivity, Appodeal.REWARDED_VIDEO);
                    if(!Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)){
                        Appodeal.show(mainActivity, Appodeal.REWARDED_VIDEO);
                    }

                }
            }.start();

            }
        }.start();

    }
}
