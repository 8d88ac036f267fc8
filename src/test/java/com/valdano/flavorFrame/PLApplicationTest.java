/*
 * Drives PLApplication through MainActivity under Robolectric and checks its static state: the
 * tracked activity and fragment manager, saved strings, the interstitial gate, the camera
 * permission flow, multi-permission requests and the scan of sister apps' content providers. Each
 * test launches a fresh activity from the real launch intent, after resetStatics clears the flags
 * the app keeps. Permission answers are fed by calling onRequestPermissionsResult directly.
 * Started activities, dialogs, requests and log lines are read back through Robolectric shadows.
 */
package com.valdano.flavorFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.valdano.flavorFrame.Fragments.MainWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PLApplicationTest
{
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Two entries, one for each permission in the two-permission arrays this is passed with.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /**
     * Robolectric creates the manifest's application class, so this cast holds only while the
     * manifest names PLApplication.
     */
    private final PLApplication app = (PLApplication) RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        // The app's statics outlive a test in Robolectric's sandbox.
        PLApplication.start_camera_after_permission_request = false;
        PLApplication.num_veces_permisos_preguntado = 0;
        PLApplication.can_show_ads = false;
    }

    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the launcher stops being MainActivity, which every test below depends on.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void clickCamera(Activity activity) {
        activity.findViewById(R.id.camera_button).performClick();
    }

    private void assertCameraStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the next one
        // or null.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void startShowsMainWindowAndTracksTheActivity() {
        Activity activity = launch();
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof MainWindow);
        assertSame(activity, PLApplication.get_current_activity());
        // The test expects the app to hand out the live activity's own fragment manager, not a
        // copy.
        assertSame(activity.getFragmentManager(), PLApplication.getFragmentManager());
        assertEquals("OK", PLApplication.getStringPL(R.string.ok));
    }

    @Test
    public void savedStringsReadBackAndUnknownNamesAreEmpty() {
        PLApplication.save_string("marco", "primavera");
        assertEquals("primavera", PLApplication.get_string("marco"));
        assertEquals("", PLApplication.get_string("nunca_guardado"));
    }

    @Test
    public void interstitialOnlyWhenAllowedAndAtMostOnceIn20Seconds() {
        PLApplication.show_interstitial();
        // With can_show_ads false, no interstitial is displayed, so its tag has no log line.
        assertEquals(0, ShadowLog.getLogsForTag("PLAdInterstitial").size());
        PLApplication.can_show_ads = true;
        PLApplication.show_interstitial();
        // This second call comes within 20 seconds of the first, so the count must stay at one.
        PLApplication.show_interstitial();
        assertEquals(1, ShadowLog.getLogsForTag("PLAdInterstitial").size());
        assertTrue(ShadowLog.getLogsForTag("PLAdInterstitial").get(0).msg.contains(BuildConfig.admob_id_interstitial));
    }

    @Test
    public void cameraButtonWithPermissionStartsCamera() {
        // Granted before launch, so the click finds the permission already held.
        shadowOf(app).grantPermissions(CAMERA);
        Activity activity = launch();
        clickCamera(activity);
        assertCameraStarted(activity);
    }

    @Test
    public void cameraButtonWithoutPermissionAsksAndAGrantStartsCameraOnce() {
        Activity activity = launch();
        clickCamera(activity);
        // Clears whatever launch and the click queued, so the later check sees only what the grant
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PLApplication.ALL_PERMISSIONS_REQUEST_CODE, request.requestCode);
        // Only CAMERA is requested, under the app's shared request code.
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(request.requestedPermissions));

        int[] granted = {PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertCameraStarted(activity);
        // The test expects the first grant to clear the start flag, so a repeated grant starts
        // nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraDenialWithoutRationaleOpensAppSettingsNotCamera() {
        Activity activity = launch();
        clickCamera(activity);
        shadowOf(activity).clearNextStartedActivities();
        // No rationale is set for CAMERA, so Robolectric reports false, the state of a permission
        // the user asked not to be asked about again.
        activity.onRequestPermissionsResult(PLApplication.ALL_PERMISSIONS_REQUEST_CODE, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // Read from the application's shadow, not the activity's, since that is where the settings
        // screen is expected to be started.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is a "package:" URI holding this app's package name, which opens its own
        // details page.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aLaterDenialWithRationaleAsksAgainThoughTheFirstWasGranted() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Activity activity = launch();
        // The first permission was granted, but the denied second one has a rationale, and that
        // alone must bring up the dialog.
        activity.onRequestPermissionsResult(PLApplication.ALL_PERMISSIONS_REQUEST_CODE, new String[]{CAMERA, STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void denialWithRationaleExplainsEachPermissionAndAsksAgainTwiceAtMost() {
        // A rationale only for CAMERA; the test expects the whole denied list to be asked for
        // again anyway.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        Activity activity = launch();
        String[] denied = {CAMERA, STORAGE};
        int asked = 0;
        for (int i = 0; i < 3; i++)
        {
            activity.onRequestPermissionsResult(PLApplication.ALL_PERMISSIONS_REQUEST_CODE, denied, DENIED);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The same explanation text is expected in every round.
            assertEquals("Permission is needed to take photos to frame, save your framed photos",
                    shadowOf(dialog).getMessage().toString());
            PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs anything the button handler posted to the main looper before the last request
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            PermissionsRequest after = shadowOf(activity).getLastRequestedPermission();
            // A new PermissionsRequest object means a new request was made; the same object means
            // none was.
            if ( after != before )
            {
                asked++;
                assertEquals(Arrays.asList(denied), Arrays.asList(after.requestedPermissions));
            }
        }
        // Three rounds give two new requests: rounds one and two ask again, and round three shows
        // the dialog but requests nothing.
        assertEquals(2, asked);
    }

    @Test
    public void multiplePermissionsAsksOnlyForThoseNotGiven() {
        Activity activity = launch();
        shadowOf(app).grantPermissions(CAMERA);
        // Returns false while STORAGE is missing and requests only STORAGE, leaving the granted
        // CAMERA out.
        assertEquals(false, PLApplication.checkForMultiplePermissions(new String[]{CAMERA, STORAGE}));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));

        shadowOf(app).grantPermissions(STORAGE);
        assertEquals(true, PLApplication.checkForMultiplePermissions(new String[]{CAMERA, STORAGE}));
        // With both permissions held, no new request is made, so the last request is still the
        // earlier object.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    // Stand-in for a sister app's provider: one file, no shared files, two shared folders.
    public static class SisterAppProvider extends ContentProvider
    {
        /**
         * Answers with one file_name column: one row for /files, two folder rows for
         * /share_images/folders and no rows for any other path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"file_name"});
            if ( uri.getPath().equals("/files") )
            {
                cursor.addRow(new Object[]{"flower.png"});
            } else if ( uri.getPath().equals("/share_images/folders") )
            {
                cursor.addRow(new Object[]{"tulips"});
                cursor.addRow(new Object[]{"roses"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /**
     * Registers a package whose only provider points at SisterAppProvider under the given
     * authority. A live provider instance is then bound to that authority, so resolver queries to
     * it reach query.
     */
    private void install(String packageName, String label, String authority) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The scan is expected to record this label as the app's folder name, as in "Autumn
        // Frames".
        info.applicationInfo.nonLocalizedLabel = label;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = authority;
        provider.packageName = packageName;
        provider.name = SisterAppProvider.class.getName();
        info.providers = new ProviderInfo[]{provider};
        shadowOf(app.getPackageManager()).installPackage(info);
        Robolectric.buildContentProvider(SisterAppProvider.class).create(authority);
    }

    @Test
    public void startScansSisterAppsSharedImages() {
        install("com.valdano.photo_frames.autumn", "Autumn Frames", "valdano.photo_frames.frames_autumn");
        install("com.valdano.photo_frames.spring_photo_frames", "Spring Photo Frames", "valdano.photo_frames.frames_spring");
        // Three packages are installed, but the expected lists hold only the autumn entries, so
        // the scan must pass over the other two.
        install("com.example.gallery", "Gallery", "com.example.gallery.files");
        // These lists are static and were filled when Robolectric first created the application,
        // so they are cleared before onCreate scans again.
        PLApplication.uri_content_list.clear();
        PLApplication.folders_list.clear();
        app.onCreate();

        assertEquals(Arrays.asList("content://valdano.photo_frames.frames_autumn/files",
                "content://valdano.photo_frames.frames_autumn/tulips/files",
                "content://valdano.photo_frames.frames_autumn/roses/files"), PLApplication.uri_content_list);
        assertEquals(Arrays.asList("Autumn Frames", "tulips", "roses"), PLApplication.folders_list);
    }
}
